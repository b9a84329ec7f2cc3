/*
 * Shows the picked list as a grid, with one extra "add" cell while the list is shorter than
 * selectMax. getItemCount decides whether that cell exists, and getItemViewType finds it at the
 * position just past the last picture. Cells are plain ImageViews built in code, with a height of
 * a third of the width. onBindViewHolder either wires the add cell to the listener or draws a
 * thumbnail of the item's path. Neither setter notifies the view, so callers must notify after
 * changing the list or the limit.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;

import org.mp.foundation.ui.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import image.BitmapUtil;

/**
 * The grid of picked pictures of a form: a square thumbnail for each, then an "add" cell while
 * fewer than the most allowed are picked; the add cell asks the listener to pick more.
 */
public class ImagePickAdapter extends RecyclerView.Adapter<ImagePickAdapter.PickHolder> {
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    /** Told when the add cell is tapped. */
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    private final Context context;
    private final OnAddPicClickListener listener;
    private List<ImageItem> list = new ArrayList<>();
    /**
     * Nine unless setSelectMax changes it; at zero or below, the add cell never shows.
     */
    private int selectMax = 9;

    public ImagePickAdapter(Context context, OnAddPicClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The picked items; the adapter shows this list itself, so later changes show on notify. */
    public void setList(List<ImageItem> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9: three items give four cells (three pictures and the add cell), and
        // nine items give nine cells with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // position equals list.size() only when getItemCount added the extra cell, so a full list
        // never yields TYPE_ADD.
        return position == list.size() ? TYPE_ADD : TYPE_IMAGE;
    }

    @Override
    public PickHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The parent's width is 0 before its first layout, so the screen width stands in; on a
        // 1080-pixel screen each cell is 360 pixels tall.
        int side = parent.getWidth() > 0 ? parent.getWidth() / 3
                : context.getResources().getDisplayMetrics().widthPixels / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        return new PickHolder(view);
    }

    @Override
    public void onBindViewHolder(PickHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        if (getItemViewType(position) == TYPE_ADD) {
            view.setImageResource(R.drawable.add);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddPicClick();
                }
            });
            return;
        }
        // Holders are recycled across both view types, so a former add cell must lose its listener
        // here or a tap on a picture would ask to add more.
        view.setOnClickListener(null);
        ImageItem item = list.get(position);
        // The side is the height set in onCreateViewHolder; Math.max keeps the decode target at
        // least one pixel.
        int side = Math.max(view.getLayoutParams().height, 1);
        // Items of type 2 get a frame from ThumbnailUtils in the mini size; the rest are decoded
        // by BitmapUtil, sampled toward side by side pixels.
        Bitmap thumbnail = item.type == 2
                ? ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Images.Thumbnails.MINI_KIND)
                : BitmapUtil.decodeSampledBitmap(item.path, side, side);
        view.setImageBitmap(thumbnail);
    }

    static class PickHolder extends RecyclerView.ViewHolder {
        PickHolder(View itemView) {
            super(itemView);
        }
    }
}
