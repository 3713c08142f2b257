// Stand-in for the support library's FragmentActivity (shrunk name i): an Activity that hands out
// its fragment manager.
package android.support.v4.a;

import android.app.Activity;

public class i extends Activity {
    private final m fragmentManager = new m(this);

    public final m d() {
        return fragmentManager;
    }
}
