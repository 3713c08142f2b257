// Stand-in for the support library's MultiDex (shrunk name a): nothing to install where ART loads
// every dex file itself.
package android.support.d;

import android.content.Context;

public final class a_2 {
    public static void a(Context context) {
    }
}
