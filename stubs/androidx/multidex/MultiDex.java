// Stand-in for androidx.multidex.MultiDex (multidex): on this runtime every dex of the app is loaded
// by the class loader already, so installing has nothing left to add.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
        if (context == null) throw new NullPointerException("context");
    }
}
