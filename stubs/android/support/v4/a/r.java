// Stand-in for the support library's FragmentTransaction (shrunk name r): a() adds a dialog
// fragment, b() commits, which attaches each added fragment to the activity and shows its dialog.
package android.support.v4.a;

import java.util.ArrayList;
import java.util.List;

public class r {
    private final m manager;
    private final List<g> added = new ArrayList<>();

    r(m manager) {
        this.manager = manager;
    }

    public r a(g fragment, String tag) {
        added.add(fragment);
        return this;
    }

    public int b() {
        for (g fragment : added) {
            fragment.activity = manager.activity;
            fragment.c().show();
        }
        added.clear();
        return 0;
    }
}
