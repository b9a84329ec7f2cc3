/*
 * Checks whether the Xlog class loads by name and logs each native method it declares, plus their
 * count, under the ApplicationHolder tag. Failures are logged, not thrown. A nested holder class
 * supplies a single shared instance.
 */
package app.chat;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Checks that the Xlog class is present and logs its native methods.
 */
public final class NativeLibChecker {
    
    /**
     * Holder idiom: INSTANCE is created when this class is initialized, which happens on the first
     * access to INSTANCE.
     */
    public abstract static class InstanceHolder {
        public static final NativeLibChecker INSTANCE = new NativeLibChecker();
    }
    
    public Context context;
    
    public Context getContext() {
        return context;
    }
    
    public static void verifyNativeLibraries() {
        try {
            // Class.forName also initializes the class and runs its static initializers.
            Class<?> xlogClass = Class.forName("com.teldetix.tencent.mars.xlog.Xlog");
            Log.d("ApplicationHolder", "Xlog class found: " + xlogClass.getName());
            
            int methodCount = 0;
            // getDeclaredMethods lists only methods declared on Xlog itself, not inherited ones.
            for (Method method : xlogClass.getDeclaredMethods()) {
                if (Modifier.isNative(method.getModifiers())) {
                    methodCount++;
                    Log.d("ApplicationHolder", "Found native method: " + method.getName());
                }
            }
            Log.d("ApplicationHolder", "Total native methods found: " + methodCount);
            
        } catch (ClassNotFoundException e) {
            Log.e("ApplicationHolder", "Xlog class not found: " + e.getMessage());
        } catch (Exception e) {
            Log.e("ApplicationHolder", "Error verifying native libraries: " + e.getMessage());
        }
    }
}
