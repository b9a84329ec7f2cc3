/*
 * Screen for managing the saved expressions in the gif_category category, shown in a four-column
 * grid whose first cell is an add button. Tapping the add cell opens ImagePicker with
 * single-image, no-crop settings. pickerCallback saves each picked path that is not already saved
 * for the current user. When a save completes, it replaces the adapter's list, leaves edit mode
 * and posts the new list on EventBus. The Edit button toggles edit mode, in which taps mark items
 * by setting their flag to 1 and counting them in selectedCount. Delete then asks the repository
 * to remove flagged items and refreshes the same way.
 */
package org.mp.dao.expression;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.Expression;
import org.mp.foundation.ui.imagepicker.ImagePicker;
import org.mp.foundation.ui.imagepicker.bean.ImageItem;
import org.mp.foundation.utils.LogUtil;

import app.expression.ExpressionRepository;

import org.greenrobot.eventbus.EventBus;

public class ExpressionManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ExpressionManagerActivity.class.getSimpleName();
    /**
     * Number of items marked in edit mode. Item taps update it, and it is reset to 0 whenever edit
     * mode is entered or left or the list is replaced. Delete only sends a request while it is
     * above 0.
     */
    private int selectedCount;
    /**
     * When true, item cells show check boxes and taps toggle selection. onBindViewHolder reads
     * this flag, so a change only shows after a rebind, which setAllChecked triggers through
     * notifyDataSetChanged.
     */
    private boolean editMode;
    TextView titleView;
    ImageView backButton;
    TextView editButton;
    RecyclerView recyclerView;
    TextView deleteButton;
    View deleteBar;
    ExpressionAdapter adapter;

    private ImagePicker.OnSelectResultCallback pickerCallback = new ImagePicker.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<ImageItem> list) {
            // b records whether any picked path was already saved. One dialog covers all such
            // paths and is shown after the loop, not once per path.
            boolean b = false;
            for (int i = 0; i < list.size(); i++) {
                if (ExpressionRepository.getInstance().isSaved(list.get(i).path, UserManager.getInstance().getUin(), "gif_category")) {
                    b = true;
                } else {
                    // Each new path starts its own save. Each result list arrives on the main
                    // thread and replaces the whole adapter list, so with several picks the save
                    // that completes last decides what is shown. On error only a stack trace is
                    // printed, and the grid and edit mode stay as they were.
                    ExpressionRepository.getInstance().saveExpression(list.get(i).path, null, UserManager.getInstance().getUin(), "gif_category")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<Expression>>() {
                                @Override
                                public void accept(List<Expression> expressions) {
                                    adapter.setItems(expressions);
                                    exitEditMode();
                                    // The same list is posted on the default EventBus for any
                                    // subscriber registered for it.
                                    EventBus.getDefault().post(expressions);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
            if (b) {
                showAlertDialog("", LocaleTimeFormatter.getStringOrError("expressionSaved", R.string.expressionSaved),
                        LocaleTimeFormatter.getStringOrError("OK", R.string.OK), null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expression_manager);
        initViews();
        initRecyclerView();
    }

    /**
     * Leaves edit mode without calling setAllChecked. Callers run it right after setItems, whose
     * notifyDataSetChanged redraws the cells without check boxes.
     */
    private void exitEditMode() {
        editMode = false;
        editButton.setText(R.string.Edit);
        deleteBar.setVisibility(View.GONE);
        selectedCount = 0;
    }

    private void initRecyclerView() {
        // Four columns, matching onCreateViewHolder, which sizes each cell to a quarter of the
        // screen width.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExpressionAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        titleView = (TextView) findViewById(androidx.media.R.id.title);
        backButton = findViewById(R.id.go_back);
        editButton = findViewById(R.id.edit);
        recyclerView = findViewById(R.id.recycler_view);
        deleteButton = findViewById(R.id.delete);
        deleteBar = findViewById(R.id.delete_bar_layout);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_back) {
            finish();
        } else if (id == R.id.edit) {
            if (editMode) {
                editMode = false;
                editButton.setText(R.string.Edit);
                deleteBar.setVisibility(View.GONE);
            } else {
                editMode = true;
                editButton.setText(R.string.Cancel);
                deleteBar.setVisibility(View.VISIBLE);
            }
            // In both directions all flags are cleared and every cell rebinds. Check boxes
            // therefore appear or vanish, and no earlier selection carries into a new edit
            // session.
            adapter.setAllChecked(false);
            selectedCount = 0;
        } else if (id == R.id.delete) {
            // Deletion is driven by the flags on the items, not by selectedCount. The count only
            // decides whether to send the request at all.
            if (selectedCount > 0) {
                // removes the expressions marked with flag 1
                ExpressionRepository.getInstance().deleteByFlag("gif_category", 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<Expression>>() {
                            @Override
                            public void accept(List<Expression> expressions) {
                                adapter.setItems(expressions);
                                exitEditMode();
                                EventBus.getDefault().post(expressions);
                            }
                        });
            }
        }
    }

    /**
     * Adapter whose position 0 is always the add cell, while positions 1 to n map to item indexes
     * 0 to n-1. It starts from the repository's current gif_category list and reads the screen
     * width once for sizing cells.
     */
    private class ExpressionAdapter extends RecyclerView.Adapter {
        List<Expression> items;
        int screenWidth;

        ExpressionAdapter() {
            items = ExpressionRepository.getInstance().getExpressions("gif_category");
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }

        public void setAllChecked(boolean checked) {
            // There is nothing to mark while the list is null; the grid then holds only the add
            // cell.
            if (items == null) return;
            for (Expression item : items) {
                // Flag 1 marks an item for deletion and 0 clears the mark. For example,
                // setAllChecked(false) on three items sets all three flags to 0.
                item.flag = checked ? 1 : 0;
            }
            notifyDataSetChanged();
        }

        public void setItems(List<Expression> expressions) {
            this.items = expressions;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra slot is counted for the add cell, so a null list gives 1 and a list of 5
            // gives 6.
            if (items == null) {
                return 1;
            } else
                return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the add cell and type 1 an expression. Both use the same layout and
            // holder.
            if (position == 0) return 0;
            else return 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewGroup view = (ViewGroup) ExpressionManagerActivity.this.getLayoutInflater().inflate(R.layout.item_expression_manager,
                    parent, false);
            // Cells are squares a quarter of the screen wide, replacing the params from inflation.
            // On a 1080 px screen each cell is 270 by 270 px.
            view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 4, screenWidth / 4));
            return new ExpressionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ExpressionViewHolder viewHolder = (ExpressionViewHolder) holder;
            // The add cell hides its check box and always opens the picker, even in edit mode.
            if (position == 0) {
                viewHolder.imageView.setImageResource(R.drawable.add_expression);
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Images only, single selection and no crop are set on every tap
                            // before the picker opens.
                            ImagePicker.getInstance().setOnlyImage(true);
                            ImagePicker.getInstance().setMultiMode(false);
                            ImagePicker.getInstance().setCrop(false);
                            ImagePicker.getInstance().openPhoto(ExpressionManagerActivity.this, pickerCallback);
                        } catch (Exception exception) {
                            // A failure to open the picker is only logged.
                            LogUtil.e(TAG, "error.=", exception);
                        }
                    }
                });
            } else {
                // Shifts past the add cell, so position 3 binds items.get(2).
                int index = position - 1;
                // Items with no local path are loaded from url as a GIF. Others are loaded from
                // the local file through a CryptoImage built with the item's encryptKey.
                if (TextUtils.isEmpty(items.get(index).localPath)) {
                    ACImageLoader.getInstance().displayGifImage(ExpressionManagerActivity.this, items.get(index).url, viewHolder.imageView, R.drawable.icon_default);
                } else {
                    CryptoImage defaultCryptoImage = CryptoImageAdapter.getDefaultCryptoImage(items.get(index).localPath, items.get(index).encryptKey);
                    ACImageLoader.getInstance().displayImageAsBitmap(defaultCryptoImage, viewHolder.imageView, R.drawable.icon_default);
                }

                // The check box state is taken from the flag on every bind, so a recycled holder
                // shows the selection of the item it now holds.
                if (editMode) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    if (items.get(index).flag == 1) {
                        viewHolder.checkBox.setChecked(true);
                    } else {
                        viewHolder.checkBox.setChecked(false);
                    }
                } else {
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
                if (editMode) {
                    // A new listener on each bind toggles the box, the item's flag and
                    // selectedCount together, so the three stay in step. It uses the index
                    // captured from this bind.
                    viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (viewHolder.checkBox.isChecked()) {
                                viewHolder.checkBox.setChecked(false);
                                items.get(index).flag = 0;
                                selectedCount--;
                            } else {
                                viewHolder.checkBox.setChecked(true);
                                items.get(index).flag = 1;
                                selectedCount++;
                            }
                        }
                    });
                } else viewHolder.itemLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Keeps the cell root as the click target, plus its check box and image, looked up by id once
     * per created cell.
     */
    private class ExpressionViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView imageView;
        ViewGroup itemLayout;

        ExpressionViewHolder(ViewGroup v) {
            super(v);
            itemLayout = v;
            checkBox = v.findViewById(com.teldetix.aclib.R.id.selected);
            imageView = v.findViewById(com.teldetix.aclib.R.id.image);
        }
    }
}
