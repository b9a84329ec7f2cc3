/*
 * Makes an activity translucent by reading its activity options through reflection and handing
 * them, with a null listener, to a conversion method on Activity. Every exception is swallowed, so
 * on failure the activity simply stays as it was.
 */
package app.translucent;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

public abstract class ActivityTranslucency {
    /**
     * Converts the activity to translucent through hidden {@link Activity} methods.
     *
     * @param activity the activity to convert
     */
    public static void makeTranslucent(Activity activity) {
        makeTranslucentReflective(activity);
    }

    private static void makeTranslucentReflective(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("getActivityOptions");
            method.setAccessible(true);
            // The current options are read before converting, so that the same object can be
            // passed back to the conversion call below.
            Object options = method.invoke(activity);
            Class<?> translucentConversionListenerClazz = null;

            //Retrieve the TranslucentConversionListener class object within Activity class object
            for(Class<?> clazz : Activity.class.getDeclaredClasses()) {
                // If several nested classes match, the last one in declaration order wins; if none
                // match, null is passed as the listener type to the lookup below.
                if(clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, options);
        } catch (Throwable t) {}
    }
}
