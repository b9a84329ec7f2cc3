/*
 * Orders TimedSpan objects by ascending startTime.
 */
package app.chat;

import java.util.Comparator;

public final class StartTimeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        TimedSpan firstSpan = (TimedSpan) first;
        TimedSpan secondSpan = (TimedSpan) second;
        long firstStart = firstSpan.startTime;
        long secondStart = secondSpan.startTime;
        // Uses comparisons rather than subtraction, so extreme values cannot overflow. For
        // example, starts 200 and 100 give 1, 100 and 200 give -1, and equal starts give 0.
        // Non-TimedSpan arguments throw ClassCastException.
        if (firstStart > secondStart) {
            return 1;
        }
        return firstStart < secondStart ? -1 : 0;
    }
}
