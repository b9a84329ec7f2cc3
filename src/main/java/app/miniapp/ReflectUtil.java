/*
 * Calls a static method by class and method name through reflection, making it accessible first so
 * non-public methods can be called. Any exception is logged under the tag ReflectUtil and yields
 * null.
 */
package app.miniapp;

import android.util.Log;

import java.lang.reflect.Method;

public abstract class ReflectUtil {
    public static Object invokeStaticMethod(String className, String methodName, Class[] parameterTypes, Object... args) {
        String tag = "ReflectUtil";
        try {
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
                // Passes a null receiver because the method is static. A void method also returns
                // null, the same result a failure gives.
                return declaredMethod.invoke(null, args);
            }
            return null;
        } catch (Exception e) {
            Log.e(tag, "invokeStaticMethod got Exception:", e);
            return null;
        }
    }
}
