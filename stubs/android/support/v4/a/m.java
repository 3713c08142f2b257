// Stand-in for the support library's FragmentManager (shrunk name m): begins transactions.
package android.support.v4.a;

import android.app.Activity;

public class m {
    final Activity activity;

    m(Activity activity) {
        this.activity = activity;
    }

    public r a() {
        return new r(this);
    }
}
