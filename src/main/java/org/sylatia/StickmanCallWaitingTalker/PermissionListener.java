/*
 * Dexter callback owned by SplashScreen that turns the outcome of a permission check into one of
 * two screen actions. When all permissions are granted it plays the splash; denials or a rationale
 * request show the settings snackbar instead.
 */
package org.sylatia.StickmanCallWaitingTalker;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

final class PermissionListener implements MultiplePermissionsListener {
    final SplashScreen splashScreen;

    PermissionListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        this.splashScreen.showPermissionSnackbar();
        // Cancelling ends this request without showing a rationale, so the user must grant
        // permissions through the settings page.
        permissionToken.cancelPermissionRequest();
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            this.splashScreen.playSplash();
        } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied() || !multiplePermissionsReport.getDeniedPermissionResponses().isEmpty()) {
            this.splashScreen.showPermissionSnackbar();
        }
    }
}
