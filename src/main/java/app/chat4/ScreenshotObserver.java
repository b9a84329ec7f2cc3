/*
 * Detects new screenshots by watching a screenshot folder on external storage for created files
 * and the external image media store for changes, then passes each capture's full path to one
 * listener. Both watchers feed handleTakeScreenshot, which reduces every report to a bare file
 * name and filters repeats under a shared lock, so a capture seen by both watchers is dropped the
 * second time. Callers get the shared instance, call start with a listener, and call stop to
 * detach both watchers. The folder is chosen once, when the instance is built.
 */
package app.chat4;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.mp.base.core.MPApplication;
import org.mp.foundation.utils.LogUtil;

public class ScreenshotObserver {
    private  static final String TAG = "g";

    private boolean enabled = true;
    private ContentObserver contentObserver;
    private ContentResolver contentResolver;
    private FileObserver fileObserver;
    private OnScreenshotListener listener;

    private static ScreenshotObserver instance;
    /**
     * Static and filled in by the constructor; every candidate ends with "/" so FileObserver names
     * can be appended directly.
     */
    private static String screenshotDir = "";

    /**
     * True for 500 ms after a screenshot is reported; any report arriving in that window is
     * dropped, even for a different file.
     */
    private boolean processing = false;
    private String lastPath;
    private String lastFileName;
    private long lastTime;
    private final Object lock = new Object();
    /**
     * File names already reported, kept small by the cap in handleTakeScreenshot.
     */
    private final Set<String> processedFiles = new HashSet<>();

    /**
     * String prefix that onChange URIs must match before a media query is scheduled.
     */
    private static final String mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private static final String[] projection = new String[] {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };

    public interface OnScreenshotListener {
        void onScreenshotTaken(String path);
    }

    /**
     * Lazily builds the one shared instance under a class lock; the constructor is private, so
     * this is the only way to get one.
     */
    public static ScreenshotObserver getInstance() {
        ScreenshotObserver localInstance = instance;
        if (localInstance == null) {
            synchronized (ScreenshotObserver.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ScreenshotObserver();
                }
            }
        }
        return localInstance;
    }

    private ScreenshotObserver() {
        // Candidates are tried in order and the first that exists or can be created wins, so later
        // entries matter only when earlier ones fail.
        String[] paths = new String[] {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Screenshots/",
                Environment.getExternalStorageDirectory() + "/Pictures/Screenshots/",
                Environment.getExternalStorageDirectory() + "/DCIM/Screenshots/",
                Environment.getExternalStorageDirectory() + "/Screenshots/"
        };
        
        // Try to find an existing screenshot path
        for (String path : paths) {
            File dir = new File(path);
            if (dir.exists() || dir.mkdirs()) {
                screenshotDir = path;
                LogUtil.d(TAG, "ScreenshotObserver using PATH: " + screenshotDir);
                break;
            }
        }
        
        // Fallback to default path if none found
        if (screenshotDir.isEmpty()) {
            // Reached only when no candidate could be found or created; this repeats the first
            // candidate's path.
            screenshotDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Screenshots/";
            LogUtil.d(TAG, "ScreenshotObserver using default PATH: " + screenshotDir);
        }
    }

    /**
     * Both watchers report here: FileObserver with a bare file name, ContentObserver with a full
     * path. Both are reduced to a file name so that the same capture matches across sources.
     * Checks run in a fixed order: the processed set first, then the case-insensitive 500 ms name
     * window, then the processing gate.
     */
    private void handleTakeScreenshot(String path, boolean fromFileObserver) {
        if (TextUtils.isEmpty(path)) return;
        
        synchronized (lock) {
            long now = System.currentTimeMillis();
            // For FileObserver, path is just the filename. Construct full path.
            // For ContentObserver, path is already the full path.
            String fullPath = fromFileObserver ? screenshotDir + path : path;
            
            // Extract filename for comparison
            String currentFileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
            
            LogUtil.d(TAG, "handleTakeScreenshotCallback: path='" + path + "', normalizedPath='" + fullPath + "', fileName='" + currentFileName + "', fromFileObserver=" + fromFileObserver);
            
            // Check if this file has already been processed
            if (processedFiles.contains(currentFileName)) {
                LogUtil.d(TAG, "Duplicate screenshot detected by filename in processed set, ignoring: " + currentFileName);
                return;
            }
            
            // Check if same file name as last time and within 500ms
            if (currentFileName.equalsIgnoreCase(lastFileName) && lastTime > 0 && (now - lastTime) < 500) {
                LogUtil.d(TAG, "Duplicate screenshot detected by filename and time, ignoring: " + currentFileName + ", timeDiff=" + (now - lastTime) + "ms");
                return;
            }
            
            // Check if currently processing
            if (processing) {
                LogUtil.d(TAG, "Already processing screenshot, ignoring: " + currentFileName);
                return;
            }
            
            processing = true;
            LogUtil.d(TAG, "Processing screenshot: " + currentFileName);
            
            // Add to processed files set; clear it when it grows beyond 10 entries
            processedFiles.add(currentFileName);
            // The eleventh distinct name clears the set and leaves only itself, so names reported
            // before the clear can be reported again.
            if (processedFiles.size() > 10) {
                processedFiles.clear();
                processedFiles.add(currentFileName);
            }
            
            lastPath = fullPath;
            lastFileName = currentFileName;
            lastTime = now;
            
            // The listener runs with the lock held, on the FileObserver event thread or, for
            // media-store reports, on the main thread.
            if (listener != null) {
                LogUtil.d(TAG, "Calling onScreenshotTaken with path: " + fullPath);
                listener.onScreenshotTaken(fullPath);
            }
            
            LogUtil.d(TAG, new StringBuilder()
                    .append(fromFileObserver ? "FileObserver:" : "ContentObserver:")
                    .append("Take a Screenshot").toString());

            // The gate is reopened 500 ms later on the main thread, taking the same lock as the
            // checks above.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        processing = false;
                    }
                }
            }, 500L);
        }
    }

    private void registerContentObserver() {
        if (contentResolver == null) {
            contentResolver = MPApplication.appContext.getContentResolver();
        }
        if (contentObserver == null) {
            LogUtil.d(TAG, "Creating ContentObserver");
            contentObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    LogUtil.d(TAG, "ContentObserver onChange: uri=" + uri + ", selfChange=" + selfChange);
                    // Changes caused by this observer itself are ignored.
                    if (selfChange) return;
                    
                    // Only URIs under the external images collection schedule the media query,
                    // which runs on the main thread 100 ms later.
                    if (uri.toString().startsWith(mediaUri)) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.removeCallbacks(contentRunnable);
                        handler.postDelayed(contentRunnable, 100L);
                    }
                    super.onChange(selfChange, uri);
                }
            };
        }

        // Descendant notifications are on, so URIs of single images, which extend this collection
        // URI, also arrive and pass the prefix check.
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
        LogUtil.d(TAG, "ContentObserver started watching");
    }
    
    private void startFileObserver() {
        if (fileObserver == null) {
            LogUtil.d(TAG, "Creating FileObserver for PATH: " + screenshotDir);
            // Watches only CREATE, and onEvent checks the event again; each name it receives is
            // relative to screenshotDir.
            fileObserver = new FileObserver(screenshotDir, FileObserver.CREATE) {
                @Override
                public void onEvent(int event, String path) {
                    LogUtil.d(TAG, "FileObserver onEvent: event=" + event + ", path=" + path);
                    // 只处理CREATE事件
                    if (path != null && event == FileObserver.CREATE && !path.startsWith(".")) {
                         LogUtil.d(TAG, "FileObserver detected screenshot: " + path);
                        handleTakeScreenshot(path, true);
                    } else {
                        LogUtil.d(TAG, "FileObserver ignoring: path=" + path + ", event=" + event);
                    }
                }
            };
        }
        fileObserver.startWatching();
        LogUtil.d(TAG, "FileObserver started watching");
    }

    private void unregisterContentObserver() {
        if (contentResolver != null && contentObserver != null) {
            contentResolver.unregisterContentObserver(contentObserver);
        }
    }
    
    private void stopFileObserver() {
        if (fileObserver != null) {
            fileObserver.stopWatching();
        }
    }

    /**
     * Stops any earlier session first, so the new listener replaces the old one and both watchers
     * are set up again. The observer objects are created once and reused on later starts.
     */
    public void start(OnScreenshotListener listener) {
        if (this.listener != null) {
            stop();
        }

        this.listener = listener;
        LogUtil.d(TAG, "Starting screenshot observer with PATH: " + screenshotDir);
        
        // 注册两种观察者
        startFileObserver();      // 文件系统观察者
        registerContentObserver(); // 媒体库观察者
    }

    /**
     * Acts only while a listener is set; clearing it also keeps handleTakeScreenshot from calling
     * out after stop.
     */
    public void stop() {
        if (listener != null) {
            listener = null;
            stopFileObserver();
            unregisterContentObserver();
        }
    }

    private Runnable contentRunnable = new Runnable() {
        @Override
        public void run() {
            Cursor cursor = null;
            try {
                // Sorted by DATE_ADDED descending, so only the newest image row is examined.
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                    String data = cursor.getString(dataIndex);
                    long dateAdded = cursor.getLong(dateIndex);
                    // DATE_ADDED is in seconds, so the current time is converted to seconds before
                    // comparing.
                    long currentTime = System.currentTimeMillis() / 1000;
                    
                    LogUtil.d(TAG, "ContentObserver found image: path=" + data + ", dateAdded=" + dateAdded + ", currentTime=" + currentTime);
                    
                    // The path must contain "screenshot" in any case, and the image must have been
                    // added within 10 s either way; e.g. dateAdded 1000 with now 1008 passes, and
                    // now 1011 fails.
                    if (data.toLowerCase().contains("screenshot") && Math.abs(currentTime - dateAdded) <= 10) {
                        LogUtil.d(TAG, "ContentObserver detected screenshot: " + data);
                        handleTakeScreenshot(data, false);
                    }
                }
            } catch (Exception e) {
                // Query or column failures are logged and the change is skipped.
                LogUtil.d(TAG, "ContentObserver open cursor fail: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };
}
