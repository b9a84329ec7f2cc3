/*
 * Singleton wrapper that compresses one image with Luban into a target directory and reports
 * results through the caller's listener.
 */
package app.ossconfig;

import android.text.TextUtils;

import org.mp.base.core.MPApplication;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageCompressor {
    private static volatile ImageCompressor instance;
    private int state = -1;
    private final Object lock = new Object();


    /**
     * Double-checked locking on the class; the volatile field makes the published instance visible
     * to other threads.
     */
    public static ImageCompressor getInstance() {
        if (instance == null) {
            synchronized (ImageCompressor.class) {
                if (instance == null) {
                    instance = new ImageCompressor();
                }
            }
        }
        return instance;
    }

    private ImageCompressor() {

    }


    /**
     * ignoreBy(100) leaves images of 100 KB or less uncompressed; the filter skips empty paths and
     * GIFs, with the extension checked case-insensitively, so PHOTO.GIF is skipped too.
     */
    public void compressImage(String image, String path, OnCompressListener listener) {

        Luban.with(MPApplication.getInstance()).load(image).ignoreBy(100)
                .setTargetDir(path)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String s) {
                        return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(listener).launch();
    }


}
