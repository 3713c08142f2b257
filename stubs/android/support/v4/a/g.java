// Stand-in for the support library's DialogFragment (shrunk name g): shown through a transaction,
// it makes its dialog in c() and knows its activity once added.
package android.support.v4.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

public class g {
    Activity activity;

    public void a(m manager, String tag) {
        manager.a().a(this, tag).b();
    }

    public Dialog c() {
        return new Dialog(activity);
    }

    public final Activity h() {
        return activity;
    }

    public void a(Intent intent) {
        activity.startActivity(intent);
    }
}
