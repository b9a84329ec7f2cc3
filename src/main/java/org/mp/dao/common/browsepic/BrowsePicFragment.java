/*
 * Shows one image in a full-screen preview, with zoom, a fading background, rotation, long-press
 * saving, and share and rotate buttons. onCreateView inflates the binding and copies its views
 * into fields. It then calls the subclass's initData before attaching listeners, so initData can
 * use those fields. Taps on or outside the photo, the expired tip and the transform-out callback
 * all go through exitIfAtRest. exitIfAtRest asks the hosting BrowseImageActivity to close.
 * Dragging reports an alpha value that dims the black backdrop to match.
 */
package org.mp.dao.common.browsepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.teldetix.aclib.util.image.ACBitmapUtils;

import ui.BrowseImageBinding;
import ui.ChatFileExpiredTipBinding;

public abstract class BrowsePicFragment extends Fragment {

    private BrowseImageBinding binding;

    public SmoothImageView photoView;

    public  View exitView;
    public  TextView infoView;

    public ProgressBar progressBar;
    public ImageView saveButton,rotateButton;
    public InterceptView backgroundView;

    /**
     * Gates long-press saving; it starts false, so subclasses must turn it on.
     */
    protected boolean saveEnabled = false;


    /**
     * Copies views from the inflated binding into fields, including the two views of the nested
     * expired-tip layout, so subclasses reach them without touching the binding.
     */
    private void bindViews() {
        this.photoView = binding.image;
        this.progressBar = binding.progressBar;

        ChatFileExpiredTipBinding expiredTipBinding=binding.expiredLayout;
        this.exitView =expiredTipBinding.ll_chat_file_expired_tip;
        this.infoView=expiredTipBinding.tv_chat_file_expired_tip;

        this.saveButton = binding.saveButton;
        this.rotateButton = binding.rotateButton;
        this.backgroundView = binding.interceptView;
    }

    public void setBackground(int color) {
        backgroundView.setBackgroundColor(color);
    }

    /**
     * Opaque black is the resting backdrop that alpha dimming departs from.
     */
    protected void resetBackground() {
        backgroundView.setBackgroundColor(Color.BLACK);
    }

    /**
     * share photo
     *
     */
    protected abstract void shareImage(Context context);

    /**
     * save photo
     */
    protected abstract void saveImage();

    /**
     * Obtains a bitmap from the current drawable. A BitmapDrawable's own bitmap is used directly.
     * Any other drawable is drawn onto a new bitmap of its intrinsic size, using ARGB_8888 when
     * not opaque to keep transparency, else RGB_565. Each call adds a further quarter turn,
     * because the rotated bitmap becomes the shown image.
     */
    protected void rotatePhoto() {
        Drawable drawable = photoView.getDrawable();
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }

        // If rotation throws, the current image stays shown and only a garbage-collection hint is
        // issued.
        try {
            Bitmap correctBmp = ACBitmapUtils.adjustPhotoRotation(bitmap, 90);
            photoView.setImageBitmap(correctBmp);
        } catch (Exception e) {
            System.gc();
        }
    }

    protected abstract void initData();


    /**
     * Once the enter transition ends, the backdrop returns to opaque black, undoing any dimming.
     */
    public void setupEnterAnimation() {
        photoView.setEnterListener(new SmoothImageView.ExitListener() {
            @Override
            public void onAnimationEnd(SmoothImageView.TransitionInfo info) {
                resetBackground();
            }
        });
    }

    /**
     * Hides the progress, save and rotate controls so they don't float over the zoom-out; the null
     * checks tolerate views not yet bound.
     */
    public void exitWithAnimation(SmoothImageView.ExitListener listener) {
        if(progressBar !=null&& progressBar.getVisibility() == View.VISIBLE){
            progressBar.setVisibility(View.GONE);
        }
        if(saveButton!=null&&saveButton.getVisibility()== View.VISIBLE){
            saveButton.setVisibility(View.GONE);
        }
        if(rotateButton!=null&&rotateButton.getVisibility()== View.VISIBLE){
            rotateButton.setVisibility(View.GONE);
        }
        photoView.transformOut(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The root is not attached here because the fragment manager adds the returned view
        // itself.
        binding = BrowseImageBinding.inflate(inflater, container, false);


        bindViews();
        // Runs after bindViews so the view fields are set, and before any listener exists.
        initData();
        setupListeners();

        return binding.getRoot();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding once the view is destroyed; the public view fields keep their values.
        binding = null;
    }

    private void setupListeners() {
        // A minimum scale of 1.0 stops pinching from shrinking the image below its fitted size.
        photoView.setMinimumScale(1.0f);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                exitIfAtRest();
            }

            @Override
            public void onOutsidePhotoTap() {
                exitIfAtRest();
            }
        });

        photoView.setAlphaChangeListener(new SmoothImageView.AlphaChangeListener() {
            @Override
            public void onAlphaChanged(int alpha) {
                // Alpha arrives as 0–255 and becomes a fraction; for example, 128 gives about
                // 0.502, which becomes 0x80000000, half-transparent black.
                backgroundView.setBackgroundColor(withAlpha(alpha / 255f, Color.BLACK));
            }
        });

        photoView.setTransformOutListener(new SmoothImageView.TransformOutListener() {
            @Override
            public void onTransformOut() {
                exitIfAtRest();
            }
        });
        // Returning true consumes the long press whether or not saving is enabled, and failures in
        // saveImage are only printed.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(saveEnabled){
                    try {
                        saveImage();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        // The save button triggers shareImage, not saveImage.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(getActivity());
            }
        });
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotatePhoto();
            }
        });
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitIfAtRest();
            }
        });
    }

    /**
     * Exits only when photoView reports it is at rest; otherwise the request is ignored. The cast
     * assumes the host is a BrowseImageActivity.
     */
    private void exitIfAtRest() {
        if (photoView.isAtRest()) {
            BrowseImageActivity activity = (BrowseImageActivity) getActivity();

            activity.closeWithZoomOut();
        }
    }

    /**
     * Clamps alpha times 255 into 0–255 and moves it into the top byte. Adding it to the low 24
     * bits of baseColor acts as a bitwise OR, since the bits never overlap; for example, 0.5 gives
     * 0x7F000000 for black.
     */
    private int withAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }
}
