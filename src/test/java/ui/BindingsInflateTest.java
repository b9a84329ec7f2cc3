/*
 * Finds every class in the ui package whose name ends in Binding by listing the directory that
 * holds AboutBinding.class, and calls each one's static inflate method by reflection with a themed
 * inflater and a new FrameLayout as parent. The root cause of each failure is collected so that
 * one run reports every broken layout, and the test also fails if nothing was inflated.
 */
package ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Every view binding in the build inflates its layout and finds each view that it binds. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The app theme is applied so that layouts that read theme attributes resolve them as they
        // do in the app.
        ContextThemeWrapper context = new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), com.mindmatrix.mp.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // new File(dir.toURI()) needs the binding classes to be loose files in a directory, not
        // packed in a jar.
        URL dir = AboutBinding.class.getResource("AboutBinding.class");
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : new File(dir.toURI()).getParentFile().list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            // Drops the six characters of ".class", so "AboutBinding.class" loads ui.AboutBinding.
            Class<?> type = Class.forName("ui." + name.substring(0, name.length() - 6));
            if (!hasInflate(type)) {
                continue; // bound only through the binding of the layout that includes it
            }
            try {
                ViewBinding binding = inflate(type, inflater, new FrameLayout(context));
                assertNotNull(binding.getRoot());
                inflated++;
            } catch (Throwable e) {
                // Reflection and inflation wrap the real error, so the loop follows getCause()
                // down to the innermost one.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        // Stops the test from passing when the listing finds no bindings.
        assertTrue(inflated > 0);
    }

    private static boolean hasInflate(Class<?> type) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals("inflate")) {
                return true;
            }
        }
        return false;
    }

    private static ViewBinding inflate(Class<?> type, LayoutInflater inflater, ViewGroup parent)
            throws Exception {
        try {
            // The three-argument form is tried first, and the two-argument form is the fallback,
            // which attaches to the parent, as view binding generates for layouts with a merge
            // root.
            Method m = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            return (ViewBinding) m.invoke(null, inflater, parent, false);
        } catch (NoSuchMethodException e) {
            Method m = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
            return (ViewBinding) m.invoke(null, inflater, parent);
        }
    }
}
