// Stand-in for the old Android support library's Fragment (android.support.v4.app.Fragment), which
// Glide 3.7 names in its with(...) overloads and instanceof checks. The support library isn't
// served by any registry here and the app's screens are androidx ones, so no instance of this is
// ever made: Glide takes its android.app path.
package android.support.v4.app;

public class Fragment {
}
