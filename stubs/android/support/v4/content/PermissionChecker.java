// Stand-in for the support library's PermissionChecker, as Dexter calls it: hands on to the
// platform's permission check for this process.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
