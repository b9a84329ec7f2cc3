/*
 * Loads images with Glide into ImageViews, custom targets, downloaded files or blocking Bitmap
 * results, from either a URL or path string or a CryptoImage model. Callers share one lazily built
 * instance from getInstance. Most overloads build a request in the same order: pick the model,
 * choose bitmap, GIF or drawable decoding and a disk cache strategy, attach placeholder, error and
 * shape transforms (circle, round or selected corners), then hand it to a view or target. Results
 * come back in one of four ways: Glide sets the view itself, a callback fires on DisplayListener,
 * OnImageLoadListener or LoadImageListener, or a future blocks until it finishes. The
 * asyncDisplayRoundImage pair runs the blocking private loadImage helpers on an RxJava io thread
 * and applies the result on the main thread. Static helpers also rewrite a GIF file at half size.
 */
package com.teldetix.aclib.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.transform.GlideCircleTransform;
import com.teldetix.aclib.util.image.transform.GlideRoundTransform;
import com.teldetix.aclib.util.image.transform.GlideRoundedCornersTransform;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.animation.GlideAnimation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 单例模式的图片加载工具
 */
public class ACImageLoader {
    /**
     * Holds the lazily created shared instance. It is volatile so that a thread which sees a
     * non-null value in getInstance's unlocked check also sees a fully built object.
     */
    private static volatile ACImageLoader instance = null;
    /**
     * Disk cache strategy for the URL and path overloads and for the CryptoImage sync loads. Most
     * other CryptoImage requests pass DiskCacheStrategy.NONE directly. Nothing in this class reassigns it, so it
     * stays SOURCE.
     */
    private DiskCacheStrategy mDiskCacheStrategy = DiskCacheStrategy.SOURCE;

    /**
     * Callback for the listener-based display methods. key is usually the CryptoImage cryptoPath
     * or the URL string, but displayImageFile passes the downloaded file's absolute path instead.
     * bitmap is null on the GIF paths and from displayImageFile.
     */
    public interface DisplayListener {

        void onLoadCompleted(String key, ImageView imageView, Bitmap bitmap);

        void onLoadFailed(String key, ImageView imageView);
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static ACImageLoader getInstance() {
        if (instance == null) {
            synchronized (ACImageLoader.class) {
                if (instance == null) {
                    instance = new ACImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 将一个GIF图片进行缩放
     *
     * @param sourceGifMovie gif
     * @param outPath        out path gif
     * @throws IOException
     */
    public static void gifZoom(final Context context, String sourceGifMovie, String outPath) throws IOException {
        // The decoder takes its frame bitmaps from Glide's bitmap pool and returns them to it, so
        // Glide must be reachable from the given context.
        com.bumptech.glide.gifdecoder.GifDecoder gifDecoder = new com.bumptech.glide.gifdecoder.GifDecoder(new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Glide.get(context).getBitmapPool().getDirty(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
                Glide.get(context).getBitmapPool().put(bitmap);
            }
        });
        File imageFile = new File(sourceGifMovie);
        // The decoder reads the whole stream and is told the expected size, which is the file
        // length cast to int. Any status other than 0 is turned into an IOException before any
        // output file is opened.
        int status = gifDecoder.read(new FileInputStream(imageFile),
                (int) imageFile.length());
        if (status != 0) {
            throw new IOException("read image " + sourceGifMovie + " error!");
        } else {
            com.bumptech.glide.gifencoder.AnimatedGifEncoder localAnimatedGifEncoder = new com.bumptech.glide.gifencoder.AnimatedGifEncoder();
            // start opens outPath as the output. Frames added afterwards are written there, and
            // finish completes the file.
            localAnimatedGifEncoder.start(outPath);
            ACLogUtil.e(outPath);
            // Copies the source loop count so the output repeats the same way as the input.
            localAnimatedGifEncoder.setRepeat(gifDecoder.getLoopCount());
            // For each index, the delay is set before addFrame, so it applies to the frame being
            // added. advance is called before getNextFrame, so the decoder is on the frame it
            // renders.
            for (int i = 0; i < gifDecoder.getFrameCount(); i++) {
                localAnimatedGifEncoder.setDelay(gifDecoder.getDelay(i));
                gifDecoder.advance();
                // Every frame is halved. For example, a 300x201 frame becomes 150x100, because the
                // int cast truncates 100.5.
                Bitmap bmp = zoomBitmap(gifDecoder.getNextFrame(), 0.5f);
                localAnimatedGifEncoder.addFrame(bmp);
            }
            localAnimatedGifEncoder.finish();
        }
    }
    /**
     * Scales width and height by the same factor with bilinear filtering. Each side is truncated,
     * so 101x51 at 0.5 gives 50x25. A factor small enough to truncate a side to 0 makes
     * createScaledBitmap throw IllegalArgumentException.
     */
    public static Bitmap zoomBitmap(Bitmap origin, float scale) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        return Bitmap.createScaledBitmap(origin, (int) (width * scale), (int) (height * scale), true);
    }

    /**
     * 获取bitmap对象，阻塞当前线程
     *
     * @param mContext
     * @param dataMode
     * @return
     */
    static Bitmap loadCryptoImageBitmap(ACImageLoader imageLoader, Context mContext, CryptoImage dataMode, int defaultIcon, int roundDp) {
        // Package-level static bridge to the private CryptoImage loadImage overload, used by the
        // async callable. It blocks until Glide finishes, so it must run off the main thread.
        return imageLoader.loadImage(mContext, dataMode, defaultIcon, roundDp);
    }

    /**
     * Static bridge to the private string loadImage overload, with the same blocking behaviour as
     * the CryptoImage bridge.
     */
    static Bitmap loadPathImageBitmap(ACImageLoader imageLoader, Context mContext, String path, int defaultIcon, int roundDp) {
        return imageLoader.loadImage(mContext, path, defaultIcon, roundDp);
    }

    /**
     * Loads on the io scheduler through the blocking loadImage, then switches to the main thread
     * before touching iv. Success sets the bitmap and calls onLoadSuccess. Failure, whether a null
     * result or an error in the stream, goes to showLoadFailed. The Disposable returned by
     * subscribe is not kept, so the caller cannot cancel the load.
     */
    public void asyncDisplayRoundImage(final Context mContext, final CryptoImage dataMode, final ImageView iv, final int defaultIcon, final int roundDp, final OnImageLoadListener listener) {
        // fromCallable delays the load until subscription, so the work starts on the io thread
        // chosen by subscribeOn.
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return loadCryptoImageBitmap(ACImageLoader.this, mContext, dataMode, defaultIcon, roundDp);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (bitmap != null) {
                            iv.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onLoadSuccess();
                            }
                        } else {
                            showLoadFailed(iv, defaultIcon, listener);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are not passed on. The listener sees onLoadFailed(null) whatever
                        // the cause.
                        showLoadFailed(iv, defaultIcon, listener);
                    }
                });
    }

    /**
     * Same flow as the CryptoImage overload, but the model is a path or URL string loaded through
     * the string loadImage helper.
     */
    public void asyncDisplayRoundImage(final Context mContext, final String uri, final ImageView iv, final int defaultIcon, final int roundDp, final OnImageLoadListener listener) {
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return loadPathImageBitmap(ACImageLoader.this, mContext, uri, defaultIcon, roundDp);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (bitmap != null) {
                            iv.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onLoadSuccess();
                            }
                        } else {
                            showLoadFailed(iv, defaultIcon, listener);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showLoadFailed(iv, defaultIcon, listener);
                    }
                });
    }

    /** Shows the default icon and tells the listener that the round image did not load. */
    private static void showLoadFailed(ImageView iv, int defaultIcon, OnImageLoadListener listener) {
        // Sets the fallback icon before notifying, so the listener sees the view already showing
        // it.
        iv.setImageResource(defaultIcon);
        if (listener != null) {
            // The cause is not forwarded, so implementations must accept a null exception.
            listener.onLoadFailed(null);
        }
    }

    /**
     * Callback used by asyncDisplayRoundImage and the listener overload of displayRoundImage. Only
     * the latter passes Glide's exception; the async path always passes null.
     */
    public static interface OnImageLoadListener {

        void onLoadSuccess();

        void onLoadFailed(Exception e);
    }

    /**
     * Callback used by the loadImage overloads, loadCircleImage and the isCircle and radius
     * displayImage overloads. Several of them only ever call onLoadingComplete, so a failure can
     * produce no callback at all.
     */
    public interface LoadImageListener {

        void onLoadFailed(Exception e);

        void onLoadingComplete(Bitmap bitmap);
    }

    /**
     * 堆内存清理
     *
     * @param mContext
     */
    public void clearMemoryCache(Context mContext) {
        // Drops Glide's memory cache and bitmap pool contents. Glide requires this call on the
        // main thread.
        Glide.get(mContext).clearMemory();
    }

    /**
     * Uses DiskCacheStrategy.NONE instead of mDiskCacheStrategy. Placeholder resources are applied only when
     * defaultIcon is positive, because 0 means no icon.
     */
    public void displayGifImage(final Context mContext, final CryptoImage dataMode, final ImageView iv, int defaultIcon, final DisplayListener listener) {

        // The raw builder type lets placeholder and error be added conditionally afterwards. Glide
        // 3 builders change themselves and return this, so ignoring their return values still
        // applies the settings.
        GenericRequestBuilder requestBuilder = Glide.with(mContext)
                .load(dataMode).asGif().diskCacheStrategy(DiskCacheStrategy.NONE);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        }
        // Calling super first lets the view target set the drawable and start the GIF before the
        // listener runs. The listener always gets a null bitmap here.
        requestBuilder
                .into(new GlideDrawableImageViewTarget(iv) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (listener != null) {
                            listener.onLoadFailed(dataMode.cryptoPath, iv);
                        }
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        if (listener != null) {
                            listener.onLoadCompleted(dataMode.cryptoPath, iv, null);
                        }
                    }
                });
    }

    /**
     * Plain URL GIF with no callback. dontAnimate turns off the crossfade between the placeholder
     * and the GIF.
     */
    public void displayGifImage(Context context, String uri, ImageView iv, int defaultIcon) {
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(uri)
                .asGif().diskCacheStrategy(mDiskCacheStrategy).dontAnimate();
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        }
        requestBuilder.into(iv);
    }

    /**
     * The SimpleTarget is given width and height, so Glide decodes at that size instead of
     * measuring iv. Because the target never touches the view, the placeholder and error drawables
     * handed to it are not shown on iv.
     */
    public void displayGifImageResult(final Context mContext, final CryptoImage dataMode, final ImageView iv, int defaultIcon, int width, int height, final DisplayListener listener) {
        GenericRequestBuilder requestBuilder = Glide.with(mContext)
                .load(dataMode)
                .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        }
        requestBuilder
                .into(new SimpleTarget<GifDrawable>(width, height) {
                    @Override
                    public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> transition) {
                        // No view target starts the animation here, so it is started before the
                        // drawable is put on the view.
                        resource.start();
                        iv.setImageDrawable(resource);
                        if (listener != null) {
                            listener.onLoadCompleted(dataMode.cryptoPath, iv, null);
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Only calls super, so the placeholder passed in is dropped and iv keeps
                        // whatever it showed before.
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (listener != null) {
                            listener.onLoadFailed(dataMode.cryptoPath, iv);
                        }
                    }
                });
    }

    /**
     * Center-cropped bitmap from a CryptoImage with no callback. defaultIcon is used only for
     * errors, and only when positive.
     */
    public void displayImage(final Context mContext, final CryptoImage dataMode, final ImageView iv, int defaultIcon) {
        GenericRequestBuilder requestBuilder = Glide.with(mContext)
                .load(dataMode)
                .asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
        if (defaultIcon > 0) {
            requestBuilder.error(defaultIcon);
        }
        requestBuilder.into(iv);
    }

    public void displayImage(Context context, CryptoImage dataMode, ImageView iv, int defaultIcon, int roundDp) {
        // centerCrop runs first and then the round transform, so corners are cut from the cropped
        // image. The round transform is applied even when roundDp is 0.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new GlideRoundTransform(context, roundDp));
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        }
        requestBuilder.into(iv);
    }

    /**
     * 仅下载原图，不做展示
     */
    public void displayImageAsFile(final Context mContext, final CryptoImage dataMode, final ImageView iv, int defaultIcon,
                                   final int roundDp, final DisplayListener listener) {
        // downloadOnly fetches the source data and hands back a File. The empty callback throws it
        // away, so the only effect is the fetch and whatever Glide keeps in its caches.
        Glide.with(mContext)
                .load(dataMode)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                    }
                });
    }

    public void displayImageCustom(final Context mContext, final CryptoImage dataMode, final ImageView iv, int defaultIcon,
                                   final int roundDp, final DisplayListener listener) {
        // The bitmap goes only to the listener and is never set on iv, so the caller decides how
        // to show it. The placeholder is handed to the SimpleTarget and never reaches the view.
        GenericRequestBuilder requestBuilder = Glide.with(mContext)
                .load(dataMode)
                .asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon);
        }
        requestBuilder
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (listener != null) {
                            listener.onLoadFailed(dataMode.cryptoPath, iv);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (listener != null) {
                            listener.onLoadCompleted(dataMode.cryptoPath, iv, resource);
                        }
                    }
                });
    }

    /**
     * 将原始图片存入临时文件中，并返回文件路径
     *
     * @param mContext
     * @param dataMode
     * @param defaultIcon
     * @param roundDp
     * @param listener
     */
    public void displayImageFile(final Context mContext, final CryptoImage dataMode, final ImageView iv, int defaultIcon, final int roundDp, final DisplayListener listener) {
        // Downloads the source and reports its absolute path as the key with a null bitmap. The
        // listener is called without a null check, so it must be non-null. A failure produces no
        // callback.
        Glide.with(mContext)
                .load(dataMode)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                        listener.onLoadCompleted(resource.getAbsolutePath(), iv, null);
                    }
                });
    }

    public void displayImageForceBitmap(Context context, String uri, ImageView imageView, int defaultIcon) {
        // thumbnail(0.06F) starts a second load at 6% of the target size and shows it until the
        // full image arrives. For an 1000x800 target that is about 60x48.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(uri)
                .asBitmap().diskCacheStrategy(mDiskCacheStrategy).thumbnail(0.06F);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        }
        requestBuilder.into(imageView);
    }

    public void displayImageResult(final Context mContext, final CryptoImage dataMode, final ImageView iv, int defaultIcon, int width, int height, final DisplayListener listener) {
        // The bitmap is decoded center-cropped at width by height and passed to the listener.
        // Nothing is set on iv, and the placeholder and error drawables are not shown there
        // either.
        GenericRequestBuilder requestBuilder = Glide.with(mContext)
                .load(dataMode)
                .asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        }
        requestBuilder
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (listener != null) {
                            listener.onLoadFailed(dataMode.cryptoPath, iv);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (listener != null) {
                            listener.onLoadCompleted(dataMode.cryptoPath, iv, resource);
                        }
                    }
                });
    }

    public void pause(Context context) {
        // Pauses every request held by this context's request manager until resume is called with
        // the same context.
        Glide.with(context).pauseRequests();
    }

    public void resume(Context context) {
        // Restarts the requests paused by pause for this context.
        Glide.with(context).resumeRequests();
    }

    /**
     * Synchronous load. into(int, int) returns a future and get blocks until the load ends.
     * Integer.MIN_VALUE, Glide's original-size marker, is passed for both sides, so no downscaling
     * happens. Any failure or interruption is printed and turned into null. Corners are rounded
     * afterwards only for a positive roundDp and a non-null bitmap.
     */
    private Bitmap loadImage(Context mContext, CryptoImage dataMode, int defaultIcon, int roundDp) {
        try {
            Bitmap bitmap = Glide.with(mContext)
                    .load(dataMode)
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            if (roundDp > 0 && bitmap != null) {
                return new GlideRoundTransform(mContext, roundDp).roundCrop(bitmap);
            } else {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same blocking flow as the CryptoImage helper, but the model is a path or URL string. It also
     * ignores mDiskCacheStrategy and uses no disk cache.
     */
    private Bitmap loadImage(Context mContext, String path, int defaultIcon, int roundDp) {
        try {
            Bitmap bitmap = Glide.with(mContext)
                    .load(path)
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            if (roundDp > 0 && bitmap != null) {
                return new GlideRoundTransform(mContext, roundDp).roundCrop(bitmap);
            } else {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void loadImage(Context context, CryptoImage dataMode, int defaultIcon, final LoadImageListener listener) {
        // The listener gets both outcomes and must be non-null. onLoadFailed does not call super,
        // and SimpleTarget draws nothing, so the error drawable is never shown anywhere.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .asBitmap().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon);
            requestBuilder.error(defaultIcon);
        }
        requestBuilder
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        listener.onLoadFailed(e);
                    }

                    @Override
                    public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
                        listener.onLoadingComplete(arg0);
                    }
                });
    }

    public void loadImage(Context context, String uri, int defaultIcon, final LoadImageListener listener) {
        // Using the application context ties the request to the app's lifetime, so it is not
        // paused or cleared with an activity. skipMemoryCache(true) makes every call decode again
        // from the disk cache or the source.
        GenericRequestBuilder requestBuilder = Glide.with(context.getApplicationContext())
                .load(uri)
                .asBitmap().diskCacheStrategy(mDiskCacheStrategy).skipMemoryCache(true);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon);
            requestBuilder.error(defaultIcon);
        }
        requestBuilder
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
                        // There is no onLoadFailed override here, so a failed load never reaches
                        // the listener.
                        listener.onLoadingComplete(arg0);
                    }
                });
    }


    /**
     * defaultIcon goes to placeholder and errorIcon to error, each only when positive. As with
     * loadImage for a URI, only success reaches the listener.
     */
    public void loadCircleImage(final Context mContext, final String uri, final int defaultIcon, int errorIcon, final LoadImageListener listener) {
        // A circle crop is applied before delivery. The listener gets the already cropped bitmap,
        // and it must be non-null.
        GenericRequestBuilder requestBuilder = Glide.with(mContext.getApplicationContext())
                .load(uri)
                .asBitmap().diskCacheStrategy(mDiskCacheStrategy).skipMemoryCache(true)
                .transform(new GlideCircleTransform(mContext));

        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon);
        }
        if (errorIcon > 0) {
            requestBuilder.error(errorIcon);
        }
        requestBuilder
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
                        listener.onLoadingComplete(arg0);
                    }
                });
    }

    /**
     * 同步返回图片展示Bitmap对象
     *
     * @param context
     * @param dataMode
     * @return
     */
    public Bitmap loadImageSync(Context context, CryptoImage dataMode) {
        try {
            // Blocks until the image is decoded at its original size. Unlike most CryptoImage
            // calls it uses mDiskCacheStrategy, so the source may be written to disk. Exceptions
            // are printed and give null.
            return Glide.with(context.getApplicationContext())
                    .load(dataMode)
                    .asBitmap().diskCacheStrategy(mDiskCacheStrategy)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public Bitmap loadImageSyncSkipCache(Context context, CryptoImage dataMode) {
        try {
            // Same as loadImageSync, but skips the memory cache both for lookup and for storing.
            // Exceptions give null without being logged.
            return Glide.with(context.getApplicationContext())
                    .load(dataMode)
                    .asBitmap()
                    .diskCacheStrategy(mDiskCacheStrategy).skipMemoryCache(true)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap loadImageSync(Context context, String uri) {
        try {
            // Blocking URL load at original size using mDiskCacheStrategy. Any failure, including
            // being called on a thread where the future cannot wait, returns null silently.
            return Glide.with(context.getApplicationContext())
                    .load(uri)
                    .asBitmap().diskCacheStrategy(mDiskCacheStrategy)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap loadImageSyncSkipCache(Context context, String uri) {
        try {
            // Blocking URL load that bypasses the memory cache, so each call decodes again from
            // disk or network. Failures return null.
            return Glide.with(context.getApplicationContext())
                    .load(uri)
                    .asBitmap()
                    .diskCacheStrategy(mDiskCacheStrategy).skipMemoryCache(true)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            return null;
        }
    }

    public void preloadFile(Context context, CryptoImage dataMode) {
        // Starts a load with no target so the result is kept by Glide. With the disk cache off,
        // only the memory cache can hold it, and only a later request with a matching key (model,
        // size and options) will reuse it.
        Glide.with(context)
                .load(dataMode)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .preload();
    }

    public void displayRoundImage(Context context, CryptoImage dataMode, ImageView iv, int defaultIcon, int roundDp) {
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // defaultIcon is applied with no positive check here, unlike most overloads.
        requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        // Rounding is added only for a positive roundDp. At 0 the bitmap is shown uncut.
        if (roundDp > 0) {
            requestBuilder.transform(new GlideRoundTransform(context, roundDp));
        }
        requestBuilder.into(iv);
    }

    public void displayRoundImage(Context context, CryptoImage dataMode, final ImageView iv, final int defaultIcon, int roundDp,
                                  final OnImageLoadListener listener) {
        // Same request as the overload above, but delivered to a SimpleTarget so this code decides
        // what goes on iv.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        if (roundDp > 0) {
            requestBuilder.transform(new GlideRoundTransform(context, roundDp));
        }
        requestBuilder
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Listener first, then the view. Because no view target is used, the error
                        // drawable is replaced by a direct setImageResource call.
                        if (listener != null) {
                            listener.onLoadFailed(e);
                        }
                        iv.setImageResource(defaultIcon);
                    }

                    @Override
                    public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
                        // The listener is notified before the bitmap is set, so it cannot yet read
                        // the new image from iv.
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                        iv.setImageBitmap(arg0);
                    }
                });
    }


    /**
     * 圆角框相关
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultIcon
     * @param roundDp
     */
    public void displayRoundImage(Context context, String url, ImageView iv, int defaultIcon, int roundDp) {
        // Without asBitmap this builder keeps Glide's drawable path, so an animated GIF at the URL
        // can still animate.
        com.bumptech.glide.DrawableRequestBuilder builder = Glide.with(context)
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy);
        if (roundDp > 0) {
            builder.transform(new GlideRoundTransform(context, roundDp));
        }
        // placeholder and error get defaultIcon even when it is 0 or negative.
        builder.placeholder(defaultIcon)
                .error(defaultIcon)
                .into(iv);
    }

    /**
     * 图片相关
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultIcon
     */
    public void displayImage(Context context, String url, ImageView iv, int defaultIcon) {
        // No transform, and uses mDiskCacheStrategy. The placeholder and error are set only for a
        // positive defaultIcon.
        com.bumptech.glide.DrawableRequestBuilder builder = Glide.with(context)
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy);
        if (defaultIcon > 0) {
            builder.placeholder(defaultIcon)
                    .error(defaultIcon);
        }
        builder.into(iv);
    }

    /**
     * 图片相关带圆角框
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultIcon
     * @param roundDp
     */
    public void displayImage(Context context, String url, ImageView iv, int defaultIcon, int roundDp) {
        // The round transform is attached for any roundDp, including 0.
        GenericRequestBuilder builder = Glide.with(context)
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy)
                .transform(new GlideRoundTransform(context, roundDp));
        if (defaultIcon > 0) {
            builder.placeholder(defaultIcon)
                    .error(defaultIcon);
        }
        builder.into(iv);
    }

    /**
     * 图片相关带宽高设置
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultIcon
     * @param width
     * @param height
     */
    public void displayImage(Context context, String url, ImageView iv, int defaultIcon, int width, int height) {
        // defaultIcon is always applied, and width and height go to override as given.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .centerCrop()
                .override(width, height)
                .into(iv);
    }

    /**
     * 带宽高设置和圆角框设置
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultIcon
     * @param width
     * @param height
     * @param roundDp
     */
    public void displayImage(Context context, String url, ImageView iv, int defaultIcon, int width, int height,
                             int roundDp) {
        // override makes Glide decode at width by height whatever the view's size.
        Glide.with(context).load(url).transform(new GlideRoundTransform(context, roundDp))
                .diskCacheStrategy(mDiskCacheStrategy)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .centerCrop().override(width, height).into(iv);
    }

    /**
     * 带圆角框;多了一个参数占位图
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultIcon
     * @param roundDp
     */
    public void displayImage(Context context, final String url, final ImageView iv, int defaultIcon, int roundDp,
                             final DisplayListener listener) {
        // asBitmap plus the round transform means even a GIF URL arrives as a single rounded
        // bitmap. There is no error drawable, so a failed load leaves the placeholder or an empty
        // view.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(mDiskCacheStrategy)
                .transform(new GlideRoundTransform(context, roundDp));
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon);
        }
        requestBuilder
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(iv) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // super lets the view target apply the error drawable before the listener
                        // sees the failure with the URL as key.
                        super.onLoadFailed(e, errorDrawable);
                        if (listener != null) {
                            listener.onLoadFailed(url, iv);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // super sets the bitmap on iv first, so the listener runs after the view
                        // is already updated.
                        super.onResourceReady(resource, glideAnimation);
                        if (listener != null) {
                            listener.onLoadCompleted(url, iv, resource);
                        }
                    }
                });
    }


    /**
     * 带角框，可以任意设置几个圆角
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultIcon
     * @param roundDp
     */
    public void displayImage(final Context context, String url, final ImageView iv, final int defaultIcon, int roundDp,
                             final boolean topLT, final boolean topRT, final boolean bottomLT, final boolean bottomRT) {
        // Caches with DiskCacheStrategy.ALL instead of mDiskCacheStrategy. transform is final and shared with
        // the fallback request below, so a default icon gets the same selected corners as the
        // image.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        // setNeedCorner picks which of the four corners get rounded. For example (true, true,
        // false, false) rounds only the top edge.
        final GlideRoundedCornersTransform transform = new GlideRoundedCornersTransform(context, roundDp);
        transform.setNeedCorner(topLT, topRT, bottomLT, bottomRT);
        requestBuilder.transform(transform);
        // Both callbacks return false, so Glide still handles the outcome itself, showing the
        // resource on success.
        requestBuilder.listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFirstResource, boolean dataSource) {
                return false;
            }

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // On failure, a second request loads the default icon into the same view through
                // the same corner transform. This replaces the error drawable, which is never set
                // on the main request.
                if (defaultIcon > 0) {
                    Glide.with(context)
                            .load(defaultIcon)
                            .asBitmap().transform(transform).into(iv);
                }
                return false;
            }
        });
        requestBuilder.into(iv);
    }

    /**
     * 带角框，可以任意设置几个圆角
     *
     * @param context
     * @param dataMode
     * @param iv
     * @param defaultIcon
     * @param roundDp
     */
    public void displayImage(Context context, CryptoImage dataMode, ImageView iv, int defaultIcon, int roundDp,
                             boolean topLT, boolean topRT, boolean bottomLT, boolean bottomRT) {
        // CryptoImage version of the selected-corners load. There is no disk cache and no fallback
        // request; the icon is a plain placeholder and error, used only when positive.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .asBitmap().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        GlideRoundedCornersTransform transform = new GlideRoundedCornersTransform(context, roundDp);
        transform.setNeedCorner(topLT, topRT, bottomLT, bottomRT);
        requestBuilder.transform(transform);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        }
        requestBuilder.into(iv);
    }

    /**
     * 图片相关带是否圆形
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultIcon
     * @param isCircle
     */
    public void displayImage(Context context, String url, ImageView iv, int defaultIcon, boolean isCircle) {
        // Circle crop, or a fixed round transform of 3 when isCircle is false.
        com.bumptech.glide.DrawableRequestBuilder builder = Glide.with(context)
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy);
        if (isCircle) {
            builder.transform(new GlideCircleTransform(context));
        } else {
            builder.transform(new GlideRoundTransform(context, 3));
        }
        builder.placeholder(defaultIcon).error(defaultIcon).into(iv);
    }

    /**
     * 图片相关带是否圆形
     *
     * @param context
     * @param dataMode
     * @param iv
     * @param defaultIcon
     * @param isCircle
     */
    public void displayImage(Context context, CryptoImage dataMode, ImageView iv, int defaultIcon, boolean isCircle) {
        // CryptoImage version of the isCircle overload. It decodes as a bitmap with no disk cache,
        // and the icons are guarded by a positive check.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .asBitmap().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        }
        if (isCircle) {
            requestBuilder.transform(new GlideCircleTransform(context));
        } else {
            requestBuilder.transform(new GlideRoundTransform(context, 3));
        }
        requestBuilder.into(iv);
    }

    /**
     * 图片相关带圆角框
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultIcon
     * @param radius
     */
    public void displayImage(Context context, String url, ImageView iv, int defaultIcon, boolean isCircle, int radius) {
        // Like the isCircle overload above, but the caller's radius replaces the fixed 3 when
        // isCircle is false.
        com.bumptech.glide.DrawableRequestBuilder builder = Glide.with(context)
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy);
        if (isCircle) {
            builder.transform(new GlideCircleTransform(context));
        } else {
            builder.transform(new GlideRoundTransform(context, radius));
        }
        builder.placeholder(defaultIcon).error(defaultIcon).into(iv);
    }

    /**
     * 图片相关带圆角框
     *
     * @param context
     * @param dataMode
     * @param iv
     * @param defaultIcon
     * @param radius
     */
    public void displayImage(Context context, CryptoImage dataMode, ImageView iv, int defaultIcon, boolean isCircle, int radius) {
        // CryptoImage version of the isCircle and radius overload. It adds the positive-icon guard
        // and turns off disk caching.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .asBitmap().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        }
        if (isCircle) {
            requestBuilder.transform(new GlideCircleTransform(context));
        } else {
            requestBuilder.transform(new GlideRoundTransform(context, radius));
        }
        requestBuilder.into(iv);
    }

    /**
     * 判断是圆形还是圆角框
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultIcon
     * @param isCircle
     * @param radius
     * @param listener
     */
    public void displayImage(Context context, String url, final ImageView iv, final int defaultIcon, boolean isCircle, int radius,
                             final LoadImageListener listener) {
        // This URL overload turns off disk caching instead of using mDiskCacheStrategy, so every
        // call fetches from the network unless the memory cache hits.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(url)
                .asBitmap().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        }
        if (isCircle) {
            requestBuilder.transform(new GlideCircleTransform(context));
        } else {
            requestBuilder.transform(new GlideRoundTransform(context, radius));
        }

        requestBuilder
                .into(new SimpleTarget<Bitmap>() {

                    // The listener gets the transformed bitmap first, then it is set on iv by
                    // hand, since SimpleTarget does not touch views.
                    @Override
                    public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
                        if (listener != null) {
                            listener.onLoadingComplete(arg0);
                        }
                        iv.setImageBitmap(arg0);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFailed(e);
                        }
                        // Falls back by setting defaultIcon directly, without a positive check.
                        iv.setImageResource(defaultIcon);
                    }
                });

    }

    /**
     * 判断是圆形还是圆角框
     *
     * @param context
     * @param dataMode
     * @param iv
     * @param defaultIcon
     * @param isCircle
     * @param radius
     * @param listener
     */
    public void displayImage(Context context, CryptoImage dataMode, final ImageView iv, final int defaultIcon, boolean isCircle, int radius,
                             final LoadImageListener listener) {
        // Same as the URL overload, except defaultIcon goes to placeholder and error even when it
        // is not positive.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .asBitmap().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Unlike the URL overload, there is no positive check, so 0 is also passed to placeholder
        // and error.
        requestBuilder.placeholder(defaultIcon).error(defaultIcon);
        if (isCircle) {
            requestBuilder.transform(new GlideCircleTransform(context));
        } else {
            requestBuilder.transform(new GlideRoundTransform(context, radius));
        }

        requestBuilder
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
                        if (listener != null) {
                            listener.onLoadingComplete(arg0);
                        }
                        iv.setImageBitmap(arg0);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFailed(e);
                        }
                        iv.setImageResource(defaultIcon);
                    }
                });

    }

    /**
     * 图片相关，主要是图片Bitmap
     *
     * @param context
     * @param url
     * @param iv
     * @param defaultBitmap
     * @param isCircle
     */
    public void displayImage(Context context, String url, ImageView iv, BitmapDrawable defaultBitmap,
                             boolean isCircle) {
        // A BitmapDrawable replaces the resource icon, and the non-circle radius is fixed at 8.
        com.bumptech.glide.DrawableRequestBuilder builder = Glide.with(context)
                .load(url)
                .diskCacheStrategy(mDiskCacheStrategy);
        if (isCircle) {
            builder.transform(new GlideCircleTransform(context));
        } else {
            builder.transform(new GlideRoundTransform(context, 8));
        }
        builder.placeholder(defaultBitmap)
                .error(defaultBitmap)
                .into(iv);
    }

    /**
     * 图片相关，主要是图片Bitmap
     *
     * @param context
     * @param dataMode
     * @param iv
     * @param defaultBitmap
     * @param isCircle
     */
    public void displayImage(Context context, CryptoImage dataMode, ImageView iv, BitmapDrawable defaultBitmap,
                             boolean isCircle) {
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .asBitmap().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // The default drawable is added only when it is non-null. The URL overload adds it
        // unconditionally.
        if (defaultBitmap != null) {
            requestBuilder.placeholder(defaultBitmap).error(defaultBitmap);
        }
        if (isCircle) {
            requestBuilder.transform(new GlideCircleTransform(context));
        } else {
            requestBuilder.transform(new GlideRoundTransform(context, 8));
        }
        requestBuilder.into(iv);
    }

    public void displayImage(final String uri, final ImageView imageView, int defaultIcon, final DisplayListener listener) {
        // The request manager comes from the view's application context, so the load is not tied
        // to the activity's lifecycle.
        GenericRequestBuilder requestBuilder = Glide.with(imageView.getContext().getApplicationContext())
                .load(uri)
                .asBitmap().diskCacheStrategy(mDiskCacheStrategy);
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon);
            requestBuilder.error(defaultIcon);
        }
        requestBuilder
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // super puts the error drawable on the view before the listener gets the
                        // URL as key.
                        super.onLoadFailed(e, errorDrawable);
                        if (listener != null) {
                            listener.onLoadFailed(uri, imageView);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // super sets the bitmap on imageView before the listener receives it.
                        super.onResourceReady(resource, glideAnimation);
                        if (listener != null) {
                            listener.onLoadCompleted(uri, imageView, resource);
                        }
                    }
                });
    }

    /**
     * 图片相关，主要是图片Bitmap
     *
     * @param uri
     * @param imageView
     * @param defaultIcon
     */
    public void displayImageAsBitmap(CryptoImage uri, ImageView imageView, int defaultIcon) {
        // defaultIcon goes only to error, and only when positive.
        GenericRequestBuilder requestBuilder = Glide.with(imageView.getContext().getApplicationContext())
                .load(uri)
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE);
        // Loaded through the view's application context, with disk caching turned off for the
        // CryptoImage model.
        if (defaultIcon > 0) {
            requestBuilder.error(defaultIcon);
        }
        requestBuilder.into(imageView);
    }

    /**
     * 返回bitmap，以便操作
     *
     * @param uri
     * @param imageView
     * @param defaultIcon
     * @param listener
     */
    public void displayImageAsBitmap(final CryptoImage uri, final ImageView imageView, int defaultIcon, final DisplayListener listener) {
        // Center-cropped bitmap from a CryptoImage. Only success is reported, with cryptoPath as
        // key; a failure just shows the error drawable when defaultIcon is positive.
        GenericRequestBuilder requestBuilder = Glide.with(imageView.getContext().getApplicationContext())
                .load(uri)
                .asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
        if (defaultIcon > 0) {
            requestBuilder.error(defaultIcon);
        }
        requestBuilder
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        if (listener != null) {
                            listener.onLoadCompleted(uri.cryptoPath, imageView, resource);
                        }
                    }
                });
    }

    public void displayImageAsBitmap(final Context context, String uri, ImageView imageView, int defaultIcon) {
        // Bitmap-only URL load using the given context's request manager and mDiskCacheStrategy.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(uri)
                .asBitmap().diskCacheStrategy(mDiskCacheStrategy);
        if (defaultIcon > 0) {
            requestBuilder.error(defaultIcon);
        }
        requestBuilder.into(imageView);
    }

    /**
     * 自定义监听各种
     *
     * @param context       the context
     * @param dataMode      图片地址model id
     * @param view          显示的ImageView
     * @param defaultIcon   默认/错误占位图
     * @param roundDp       圆角大小
     * @param displayListen 展示监听
     */
    public void displayImage(final Context context, final CryptoImage dataMode, final ImageView view, int defaultIcon
            , final int roundDp, final DisplayListener displayListen) {
        // GlideRoundTransform is applied for any roundDp, including 0. defaultIcon goes only to
        // placeholder.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .asBitmap().centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(context, roundDp));
        // Without an error drawable, a failed load leaves the placeholder on view, and the
        // listener is still told of the failure.
        if (defaultIcon > 0) {
            requestBuilder.placeholder(defaultIcon);
        }
        requestBuilder
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(view) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // super handles the view first, then the listener gets the failure with
                        // cryptoPath as key.
                        super.onLoadFailed(e, errorDrawable);
                        if (displayListen != null) {
                            displayListen.onLoadFailed(dataMode.cryptoPath, view);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // super sets the bitmap on view, then the listener gets the same bitmap
                        // with cryptoPath as key.
                        super.onResourceReady(resource, glideAnimation);
                        if (displayListen != null) {
                            displayListen.onLoadCompleted(dataMode.cryptoPath, view, resource);
                        }
                    }
                });
    }

    /**
     * 自定义监听各种
     *
     * @param context       the context
     * @param dataMode      图片地址model id
     * @param view          显示的ImageView
     * @param defaultIcon   错误占位图
     * @param displayListen 展示监听
     */
    public void displayImage(final Context context, final CryptoImage dataMode, final ImageView view, int defaultIcon
            , final DisplayListener displayListen) {
        // defaultIcon goes only to error, and only when positive.
        GenericRequestBuilder requestBuilder = Glide.with(context)
                .load(dataMode)
                .asBitmap().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // With no placeholder, nothing is put on view by this code until the load finishes.
        if (defaultIcon > 0) {
            requestBuilder.error(defaultIcon);
        }
        requestBuilder
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(view) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // super applies the error drawable, when one was set, before the listener
                        // is told.
                        super.onLoadFailed(e, errorDrawable);
                        if (displayListen != null) {
                            displayListen.onLoadFailed(dataMode.cryptoPath, view);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The view already shows the center-cropped bitmap when the listener
                        // receives it.
                        super.onResourceReady(resource, glideAnimation);
                        if (displayListen != null) {
                            displayListen.onLoadCompleted(dataMode.cryptoPath, view, resource);
                        }
                    }
                });
    }

}
