/*
 * Backs a ViewPager for full-size image preview. Each page inflates a layout holding a progress
 * bar and a pinch-zoom image view, then loads that entry's original key through ChatHelper. The
 * spinner is hidden when the load either succeeds or fails. A tap on the image goes to the single
 * registered OnImageClickListener, if one is set. The constructor keeps the caller's list
 * reference, so getCount reports that list's current size.
 */
package org.mp.dao.common.browsepic.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import app.chat4.ChatHelper;

import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.mindmatrix.mp.R;

import java.util.List;

import org.mp.foundation.photoViewer.PinchImageView;

/**
 * <p/>
 * 类说明：大图预览适配器
 */
public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private List images;
    private OnImageClickListener listener;

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public ImagePagerAdapter(Context context, List images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without attaching, then added by hand, because instantiateItem must
        // put the page into the container itself and return it as the page key.
        View item = LayoutInflater.from(container.getContext()).inflate(R.layout.preview_image_adapter_item, container, false);
        container.addView(item);

        final ProgressBar progressBar = item.findViewById(R.id.pb_browse);
        progressBar.setVisibility(View.VISIBLE);

        // The id comes from the library's R class, and onClick compares against that same id, so
        // both places must stay in step.
        PinchImageView iv = item.findViewById(com.teldetix.aclib.R.id.image);
        iv.setOnClickListener(this);

        // The list is untyped and each element is cast to ImageInfo, so an entry of any other type
        // throws ClassCastException here.
        ChatHelper.loadRoundAvatar(iv, ((ImageInfo) images.get(position)).getOriginalKey(),
                R.drawable.nophotos,
                0, new ACImageLoader.OnImageLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception exception) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes the earlier
        // addView.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.teldetix.aclib.R.id.image) {
            // Taps made before a listener is registered are ignored.
            if (null != listener) {
                listener.onImageClick();
            }
        }
    }

    public interface OnImageClickListener {
        void onImageClick();
    }
}
