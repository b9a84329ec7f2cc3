/*
 * Contract for a named log collector that MonitorManager fills, checks for a finished state and
 * drains. recycle hands back its builder so it can be pooled.
 */
package org.mp.foundation.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Tag {
    Tag addLog(String log);

    Tag copy(@NonNull String tag, @Nullable String tagReport, @NonNull StringBuilder logs);

    String getLogs();

    String getReportTag();

    String getTag();

    void setBegan();

    void setEnd();

    boolean isFinish();

    StringBuilder recycle();
}
