/*
 * Keeps one process-wide set of share fields (title, subtitle, link, uri, timestamp) reached
 * through getInstance. The nested holder class creates the instance on first access, and the
 * private constructor stops other instances. Fields are plain and unsynchronized, so callers share
 * whatever the last setter wrote.
 */
package app.share;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.action.ActionHandler;

public class ShareData {
    private String title;
    private String subtitle;
    private Uri uri;
    private String link;

    private long timestamp;

    abstract static class Holder {
        static final ShareData INSTANCE = new ShareData();}

        public static ShareData getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Clears the timestamp and uri; title, subtitle and link keep their values.
     */
    public void reset() {
        resetTimestamp();
        clearUri();
        clearTimestamp();
    }

    public void resetTimestamp() {
        this.timestamp = 0;
    }

    /**
     * Clear methods store an empty string rather than null; hasTitle, hasSubtitle and hasLink
     * report false for either.
     */
    public void clearTitle() {
        this.title = "";
    }

    public void clearUri() {
        this.uri = null;
    }

    public void clearTimestamp() {
        this.timestamp = 0L;
    }

    public void clearSubtitle() {
        this.subtitle = "";
    }

    public void clearLink() {
        this.link = "";
    }

    public String getTitle() {
        return this.title;
    }

    public ActionHandler getAction() {
        return null;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getLink() {
        return this.link;
    }

    public boolean canHandleIntent(Intent intent) {
        return false;
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so a never-set title also returns false.
     */
    public boolean hasTitle() {
        if (TextUtils.isEmpty(this.title)) {
            return false;
        }
        return true;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean hasSubtitle() {
        if (TextUtils.isEmpty(this.subtitle)) {
            return false;
        }
        return true;
    }

    public boolean hasLink() {
        if (TextUtils.isEmpty(this.link)) {
            return false;
        }
        return true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    private ShareData() {
    }
}
