/*
 * Intent subclass whose setAction rewrites action names against a package name, taken once from
 * MPApplication.getChannel() and then cached in a static field that every instance shares.
 */
package org.mp.dao.common;

import android.content.Intent;
import android.text.TextUtils;

import org.mp.base.core.MPApplication;

public class BeCommonIntent extends Intent {
    private static String packageName;

    public BeCommonIntent(String action) {
        super(action);
    }

    private static String resolveName(String name) {
        if (name.startsWith("org.mp")) {
            if (TextUtils.isEmpty(packageName)) {
                packageName = MPApplication.getChannel();
            }
            // Replaces the text before the first dot at index 5 or later with packageName: in
            // "org.mp.foo.ACTION" that text is "org.mp", giving packageName + ".foo.ACTION".
            // String.replace swaps every occurrence of that text, not only the leading one.
            return name.replace(name.substring(0, name.indexOf(".", 5)), packageName);
        } else if (name.startsWith(".")) {
            if (TextUtils.isEmpty(packageName)) {
                packageName = MPApplication.getChannel();
            }
            return packageName + name;
        }
        return name;
    }

    @Override
    public Intent setAction(String action) {
        return super.setAction(BeCommonIntent.resolveName(action));
    }
}
