// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (androidx.recyclerview, not served as a
// jar): the list's default animator settings.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
