/*
 * Concrete fling scroller that advances the shared OverScroller, returning true while the fling is
 * still running.
 */
package widget.scroll;

import android.content.Context;

public class FlingScroller extends BaseFlingScroller {
	public FlingScroller(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}
}
