/*
 * Launch activity that starts a logo sound in onCreate. In onStart it asks for eight permissions
 * through Dexter on API 23 and up, while older versions play the splash at once.
 * PermissionListener calls back into playSplash or showPermissionSnackbar. When the logo animation
 * ends it opens main and finishes. The media player is paused in onPause and released in
 * onDestroy.
 */
package org.sylatia.StickmanCallWaitingTalker;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.internal.SnackbarContentLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

public class SplashScreen extends AppCompatActivity implements Animation.AnimationListener {
    MediaPlayer mediaPlayer;
    private MultiplePermissionsListener permissionListener;
    ImageView logo_view;
    Animation splashAnimation;

    /**
     * Called by PermissionListener once everything is granted, or directly from onStart below API
     * 23. Restarting the player resumes the sound after onPause.
     */
    public final void playSplash() {
        this.mediaPlayer.start();
        // The hardware layer lasts only while the animation runs and is dropped again in
        // onAnimationEnd.
        this.logo_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.logo_view.startAnimation(this.splashAnimation);
    }

    // Shows an indefinite snackbar whose action opens this app's system settings page.
    final void showPermissionSnackbar() {
        // The indefinite length keeps the snackbar up until it is dismissed or its action is
        // tapped.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_container), getString(R.string.we_need_permissions), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.action_settings), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setData(Uri.fromParts("package", SplashScreen.this.getPackageName(), null));
                SplashScreen.this.startActivity(intent);
            }
        });
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(Color.RED);
        snackbar.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.logo_view.setLayerType(View.LAYER_TYPE_NONE, null);
        // The activity finishes right after the launch, and onActivityResult only forwards to
        // super.
        startActivityForResult(new Intent(this, main.class), 101);
        finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash);
        this.mediaPlayer = MediaPlayer.create(this, R.raw.logosound);
        // Left channel at 0.1 and right at 0, so the sound plays quietly on the left only.
        this.mediaPlayer.setVolume(0.1f, 0.0f);
        this.splashAnimation = AnimationUtils.loadAnimation(this, R.anim.magnify_splash);
        this.splashAnimation.setAnimationListener(this);
        this.logo_view = (ImageView) findViewById(R.id.logo);
        this.mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mediaPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mediaPlayer.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runtime permissions exist only from API 23. onStart runs again on return from the
        // settings page, so the check repeats each time the activity becomes visible.
        if (Build.VERSION.SDK_INT >= 23) {
            this.permissionListener = new PermissionListener(this);
            // onSameThread makes Dexter deliver the listener callbacks on the thread that called
            // check.
            Dexter.withActivity(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO", "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.VIBRATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE").withListener(this.permissionListener).onSameThread().check();
        } else {
            playSplash();
        }
    }
}
