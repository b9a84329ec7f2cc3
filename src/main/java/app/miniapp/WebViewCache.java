/*
 * Keeps a process-wide LRU cache of weak references to CachedWebView, keyed by uuid and holding
 * five entries unless setMaxSize changes that. A view can be garbage-collected while still listed,
 * so lookups may return null. Whenever an entry leaves through remove, eviction, clear, resize or
 * replacement by put, the removal callback may release the old view.
 */
package app.miniapp;

import android.util.LruCache;

import java.lang.ref.WeakReference;

import webview.CachedWebView;

public final class WebViewCache {
    public static final WebViewCache INSTANCE = new WebViewCache();
    public static final WebViewLruCache cache;

    public final CachedWebView getWebView(String uuid) {
        WeakReference reference = (WeakReference)cache.get(uuid);
        return reference != null ? (CachedWebView)reference.get() : null;
    }

    public final void putWebView(String uuid, CachedWebView webView) {
        cache.put(uuid, new WeakReference(webView));
    }

    public final CachedWebView removeWebView(String uuid) {
        WeakReference reference = (WeakReference)cache.remove(uuid);
        return reference != null ? (CachedWebView)reference.get() : null;
    }

    public final void clear() {
        cache.evictAll();
    }

    public final void setMaxSize(int maxSize) {
        if (cache.maxSize() != maxSize) {
            // Shrinking evicts least recently used entries, and each one goes through the release
            // callback.
            cache.resize(maxSize);
        }
    }

    static {
        cache = new WebViewLruCache();
    }

    public static final class WebViewLruCache extends LruCache {
        public WebViewLruCache() {
            super(5);
        }

        // Releases a removed view when it reports that it can be released.
        public void onEntryRemoved(boolean evicted, String key, WeakReference oldValue, WeakReference newValue) {
            // A replacement that wraps the same view leaves it alive; only a different or absent
            // new value lets a releasable view be released.
            if ((WeakReference)oldValue != null) {
                Object removedView = ((WeakReference)oldValue).get();
                if (removedView != null && true == ((CachedWebView)removedView).isReleasable()
                        && (newValue == null || newValue.get() != removedView)) {
                    CachedWebView webView = (CachedWebView)((WeakReference)oldValue).get();
                    if (webView != null) {
                        webView.release();
                    }
                }
            }

        }

        @Override
        public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
            onEntryRemoved(evicted, (String) key, (WeakReference) oldValue, (WeakReference) newValue);
        }
    }
}
