/*
 * Fragment that shows one page of expressions from the style set by setPageStyle, in a grid whose
 * column count comes from that style. The style must be set before onCreateView, because
 * initRecyclerView reads its span count and the adapter reads its item list on every count and
 * bind. The view binding and the RecyclerView are dropped in onDestroyView, so each new view
 * starts with a freshly inflated binding and a new adapter.
 */
package org.mp.dao.expression;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import app.emoji.page.BaseEmojiFragment;

import org.mp.foundation.db.greendao.bean.Expression;
import org.mp.foundation.utils.CommonUtil;
import org.belrovo.libeasyemoji.emoji.interfaces.PageEmojiStyle;

import org.greenrobot.eventbus.EventBus;

import ui.GifCategoryBinding;

/**
 * Grid page of expressions taken from a GifPageEmojiStyle. Items with a positive resouceId open
 * ExpressionManagerActivity when tapped, and all others are posted to EventBus.getDefault().
 */
public class GifEmojiFragment<T extends Expression> extends BaseEmojiFragment {
    private GifPageEmojiStyle style;
    private RecyclerView recyclerView;
    private GifCategoryBinding binding;

    public static GifEmojiFragment newInstance() {
        return new GifEmojiFragment();
    }


    @Override
    public void setPageStyle(PageEmojiStyle style) {
        // Casts to GifPageEmojiStyle, so any other PageEmojiStyle passed here throws
        // ClassCastException.
        this.style = (GifPageEmojiStyle) style;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GifCategoryBinding.inflate(inflater, container, false);
        recyclerView = binding.recycler;
        initRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        recyclerView = null;
    }

    private void initRecyclerView() {
        // GifPageEmojiStyle returns a span count of 4, so the grid has 4 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), style.getSpanCount());
        recyclerView.setLayoutManager(layoutManager);

        GifEmojiAdapter gifEmojiAdapter = new GifEmojiAdapter();
        recyclerView.setAdapter(gifEmojiAdapter);
    }

    private class GifEmojiAdapter extends RecyclerView.Adapter {
        /**
         * A 10 dp margin on each side of a cell, converted to pixels once per adapter.
         */
        private int itemMargin = CommonUtil.dip2px(getActivity(), 10.0F);

        @Override
        public int getItemCount() {
            // Reads the style's list each time and keeps no copy, so the count follows whatever
            // list the style holds now.
            return style.getItems().size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GifImageView itemView = (GifImageView) holder.itemView;
            final Expression expression = (Expression) style.getItems().get(position);
            // A positive resouceId is shown directly as a drawable resource. Otherwise the item
            // loads from url as a GIF when localPath is empty, or from the local file through a
            // CryptoImage built with its encryptKey.
            if (expression.resouceId > 0) {
                itemView.setImageResource(expression.resouceId);
            } else {
                if (TextUtils.isEmpty(expression.localPath)) {
                    ACImageLoader.getInstance().displayGifImage(getContext(), expression.url, itemView, R.drawable.icon_default);
                } else {
                    CryptoImage defaultCryptoImage = CryptoImageAdapter.getDefaultCryptoImage(expression.localPath, expression.encryptKey);
                    ACImageLoader.getInstance().displayImageAsBitmap(defaultCryptoImage, itemView, R.drawable.icon_default);
                }

            }
            // The listener is replaced on every bind and captures this position's expression, so a
            // recycled view acts on the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expression.resouceId > 0) {
                        Intent intent = new Intent(getContext(), ExpressionManagerActivity.class);
                        getContext().startActivity(intent);
                    } else {
                        EventBus.getDefault().post(expression);
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GifImageView view = new GifImageView(getActivity());
            // CENTER_INSIDE keeps the image centred and scales it down only when it is larger than
            // the cell.
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = itemMargin;
            layoutParams.topMargin = itemMargin;
            layoutParams.rightMargin = itemMargin;
            layoutParams.bottomMargin = itemMargin;
            view.setLayoutParams(layoutParams);
            return new GifEmojiViewHolder(view);
        }

        /**
         * The holder adds nothing; onBindViewHolder works on itemView directly.
         */
        class GifEmojiViewHolder extends RecyclerView.ViewHolder {

            public GifEmojiViewHolder(View view) {
                super(view);
            }
        }
    }

    class GifImageView extends AppCompatImageView {
        public GifImageView(Context context) {
            super(context);
        }

        // square cell: height follows the available width
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height spec is ignored. For example, a width of 250 px gives a cell measured at
            // 250 by 250.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        }
    }

}
