/*
 * Subclass of s_2 whose constructor always passes false to super.
 */
package coroutines.dispatch;

import app.base.s_2;

public final class UnconfinedScheduler extends s_2 {
    public UnconfinedScheduler() {
        super(false);
    }
}
