// Stand-in for the old Android support library's FragmentActivity (android.support.v4.app.FragmentActivity);
// see Fragment beside it.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
