// Plain stand-in for Fabric's entry point (shrunk name c): starts the kits; nothing is reported.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public final class c {
    public static void a(Context context, Object... kits) {
        for (Object kit : kits) {
            // The context is ignored and each kit is only logged, whereas Fabric's with method
            // initializes every kit it is given.
            Log.d("Fabric", "Started kit " + kit.getClass().getName());
        }
    }
}
