/*
 * Collects a categorized feedback or complaint report with optional images and contact text,
 * uploads the images, then sends one feedback RPC. onCreate reads the launch intent before
 * building the screen, because setupTitle and setupTypes both branch on feedbackType: 1 is
 * feedback, 2 is complaint, 3 uses the plain labels, and any other value uses the default labels.
 * setupTypes fills typeCodes, which maps each label to a numeric code, and adds one selectable tag
 * per label, while selectTagView keeps a single tag selected. submit reads the selected tag's code
 * back through typeCodes, checks the content, uploads imagePaths, and sends the request only if
 * the upload returns one key per path.
 */
package org.mp.dao.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.ui.imagepicker.ImagePicker;
import org.mp.foundation.ui.imagepicker.bean.ImageItem;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.PermissionUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;
import org.lanvizo.ui.Components.ClearableEditText;
import org.lanvizo.ui.Components.CustomEditText;
import org.lanvizo.ui.Components.FlexBoxLayout;
import org.lanvizo.ui.Components.FullyGridLayoutManager;

import com.trello.rxlifecycle3.android.ActivityEvent;

import app.net.NetResponse;

import ui.FeedbackBinding;

import app.net.UniversalHttpManager;

import app.user.UserRpcRepository;

import android.text.TextUtils;

import adapter.ImagePickAdapter;

public class FeedBackActivity extends BaseActivity {

    /**
     * Cap given both to the adapter as its selectable count and to ImagePicker as its select
     * limit, so the grid and the picker agree on at most 3 images.
     */
    private int maxImageCount = 3;//允许选择图片最大数
    private FlexBoxLayout tagLayout;  //flex box layout
    private FeedbackBinding binding;
    private ImagePickAdapter imageAdapter;
    private TextView typeTitle;
    private TextView messageTitle;
    private CustomEditText contentEdit;
    private TextView contactTitle;
    private ClearableEditText contactEdit;
    private RecyclerView imageList;
    private TextView submitButton;
    private LinearLayout cancelLayout;
    /**
     * Category code from the launch intent, defaulting to 0; it picks the toolbar title, the
     * header texts, whether the contact field is shown, and which label set becomes tags.
     */
    private int feedbackType = 0;
    /**
     * Free-form string from the intent, sent as the request's extra only when non-empty;
     * getStringExtra can leave it null, and TextUtils.isEmpty treats null as empty.
     */
    private String extra = "";
    /**
     * Read from the "feed_back_obj_id" extra, which newIntent does not set, so it stays 0 and is
     * left out of the request unless a caller adds that extra itself.
     */
    private long objId;

    /**
     * Holds the ImageItem objects picked so far (not plain path strings); it is handed to the
     * adapter and to the picker, and a successful pick replaces its contents in place.
     */
    private List imagePaths = new ArrayList();

    /**
     * Maps each tag's displayed label to the numeric type sent to the server; submit looks the
     * code up by the selected tag's text, so two identical labels in one set would share whichever
     * code was put last.
     */
    HashMap typeCodes = new HashMap();

    /**
     * Labels used when the type is not 1, 2 or 3, coded 0 to 3 by index.
     */
    private String[] defaultTypeLabels = {
            LocaleTimeFormatter.getStringOrError("feedbackType0", com.mindmatrix.mp.R.string.feedbackType0),
            LocaleTimeFormatter.getStringOrError("feedbackType1", com.mindmatrix.mp.R.string.feedbackType1),
            LocaleTimeFormatter.getStringOrError("feedbackType2", com.mindmatrix.mp.R.string.feedbackType2),
            LocaleTimeFormatter.getStringOrError("feedbackType3", com.mindmatrix.mp.R.string.feedbackType3)
    };

    /**
     * Labels for type 1, coded 10 to 14 by index.
     */
    private String[] feedbackTypeLabels = {
            LocaleTimeFormatter.getStringOrError("feedbackType10", com.mindmatrix.mp.R.string.feedbackType10),
            LocaleTimeFormatter.getStringOrError("feedbackType11", com.mindmatrix.mp.R.string.feedbackType11),
            LocaleTimeFormatter.getStringOrError("feedbackType12", com.mindmatrix.mp.R.string.feedbackType12),
            LocaleTimeFormatter.getStringOrError("feedbackType13", com.mindmatrix.mp.R.string.feedbackType13),
            LocaleTimeFormatter.getStringOrError("feedbackType14", com.mindmatrix.mp.R.string.feedbackType14)
    };

    /**
     * Labels for type 3, looked up by resource id alone rather than the key-plus-id lookup the
     * other sets use; every one of them is coded 30.
     */
    private String[] plainTypeLabels = {
            LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.feedbackType30),
            LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.feedbackType31),
            LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.feedbackType32),
            LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.feedbackType33),
            LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.feedbackType34),
            LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.feedbackType35),
            LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.feedbackType36)
    };

    /**
     * Labels for type 2, coded 20 to 24 by index.
     */
    private String[] complaintTypeLabels = {
            LocaleTimeFormatter.getStringOrError("feedbackType20", com.mindmatrix.mp.R.string.feedbackType20),
            LocaleTimeFormatter.getStringOrError("feedbackType21", com.mindmatrix.mp.R.string.feedbackType21),
            LocaleTimeFormatter.getStringOrError("feedbackType22", com.mindmatrix.mp.R.string.feedbackType22),
            LocaleTimeFormatter.getStringOrError("feedbackType23", com.mindmatrix.mp.R.string.feedbackType23),
            LocaleTimeFormatter.getStringOrError("feedbackType24", com.mindmatrix.mp.R.string.feedbackType24)
    };

    /**
     * Caches views from the binding and wires the cancel and submit clicks, so it must run after
     * the binding is inflated in onCreate.
     */
    private void bindViews() {


        tagLayout = binding.flexBoxLayout;

        typeTitle = binding.tvComplaintReason;
        messageTitle = binding.tvFeedbackMessage;
        contentEdit = binding.feedBackContent;

        contactTitle = binding.feedBackEmailTv;
        contactEdit = binding.feedBackEmailEt;

        imageList = binding.feedBackRecycleView;
        submitButton = binding.feedBackSubmit;
        cancelLayout = binding.feedBackLl;

        cancelLayout.setOnClickListener(this::onCancelClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Builds one tag whose text colour and background come from selector resources, so its look
     * follows its selected state; a click goes to selectTagView to make it the only selected tag.
     */
    private TextView createTagView(String text) {

        TextView tag = new TextView(this);
        tag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tag.setText(text);
        tag.setPadding(32, 16, 32, 16);
        tag.setTextColor(ContextCompat.getColorStateList(this, com.mindmatrix.mp.R.color.text_color_selector));
        tag.setBackgroundResource(com.mindmatrix.mp.R.drawable.text_border_selector);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTagView(tag);
            }
        });
        return tag;

    }

    /**
     * Builds the launch intent with the two extras that readIntent reads back under the same keys;
     * type picks the category as described for feedbackType.
     */
    public static Intent newIntent(Context context, int type, String extra) {

        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("feed_back_type", type);
        intent.putExtra("feed_back_extra", extra);
        return intent;
    }

    /**
     * Sets the header texts, contact visibility and tag set from feedbackType. For each label it
     * records label to code in typeCodes and adds a tag, selecting index 0 so that submit finds a
     * selection. Example: type 2 gives five tags coded 20 to 24, with the first one (code 20)
     * selected.
     */
    private void setupTypes() {

        tagLayout.setHorizontalSpace(10);
        tagLayout.setVerticalSpace(10);

        contentEdit.setMaxCharacterCount(1000);
        contentEdit.setShowClearButton(false);

        // Complaint wording is the default; only type 1 switches the type header and the message
        // header to feedback wording.
        int descKeyId = com.mindmatrix.mp.R.string.complainType;
        String descKey = "complainType";

        if (feedbackType == 1) {

            descKeyId = com.mindmatrix.mp.R.string.feedbackType;
            descKey = "feedbackType";
        }

        String desc = LocaleTimeFormatter.getStringOrError(descKey, descKeyId);
        typeTitle.setText(desc);

        if (feedbackType == 1) {

            descKeyId = com.mindmatrix.mp.R.string.feedbackMessage;
            descKey = "feedbackMessage";
        } else {

            descKeyId = com.mindmatrix.mp.R.string.complainMessage;
            descKey = "complainMessage";
        }

        desc = LocaleTimeFormatter.getStringOrError(descKey, descKeyId);
        messageTitle.setText(desc);

        // The contact title and input are made visible only for types 1 to 3; for any other type
        // they keep the visibility set by the layout.
        if (feedbackType == 1) {

            contactTitle.setVisibility(View.VISIBLE);
            contactEdit.setVisibility(View.VISIBLE);

            for (int i = 0; i < feedbackTypeLabels.length; i++) {

                typeCodes.put(feedbackTypeLabels[i], 10 + i);
                TextView tag = createTagView(feedbackTypeLabels[i]);
                if (i == 0)
                    tag.setSelected(true);
                tagLayout.addView(tag);
            }
        } else if (feedbackType == 2) {

            contactTitle.setVisibility(View.VISIBLE);
            contactEdit.setVisibility(View.VISIBLE);

            for (int i = 0; i < complaintTypeLabels.length; i++) {

                int type = 20 + i;
                typeCodes.put(complaintTypeLabels[i], type);
                TextView tag = createTagView(complaintTypeLabels[i]);
                if (i == 0)
                    tag.setSelected(true);
                tagLayout.addView(tag);
            }
        } else if (feedbackType == 3) {

            contactTitle.setVisibility(View.VISIBLE);
            contactEdit.setVisibility(View.VISIBLE);

            for (int i = 0; i < plainTypeLabels.length; i++) {

                // Each plain label gets code 30, so whichever tag is picked, submit sends 30.
                int type = 30;
                typeCodes.put(plainTypeLabels[i], type);
                TextView tag = createTagView(plainTypeLabels[i]);
                if (i == 0)
                    tag.setSelected(true);
                tagLayout.addView(tag);
            }
        } else {

            for (int i = 0; i < defaultTypeLabels.length; i++) {

                // Default codes equal the index, so the third default tag sends 2.
                typeCodes.put(defaultTypeLabels[i], i);
                TextView tag = createTagView(defaultTypeLabels[i]);
                if (i == 0)
                    tag.setSelected(true);
                tagLayout.addView(tag);
            }
        }
    }

    /**
     * Uses the complaint title only for type 2; every other type, including 0 and 3, shows the
     * feedback title with the toolbar's back arrow enabled.
     */
    private void setupTitle() {

        int descKeyId = com.mindmatrix.mp.R.string.Feedback;
        String descKey = "Feedback";

        if (feedbackType == 2) {

            descKeyId = com.mindmatrix.mp.R.string.complain;
            descKey = "complain";
        }
        String desc = LocaleTimeFormatter.getStringOrError(descKey, descKeyId);

        initToolbar(desc, true);
    }

    /**
     * Three-column grid of picked images; the adapter gets the shared imagePaths list and the same
     * cap as the picker, and its add-picture tap goes to imagePickListener.
     */
    private void setupImageList() {

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imageList.setLayoutManager(manager);

        imageAdapter = new ImagePickAdapter(this, imagePickListener);
        imageAdapter.setList(imagePaths);
        imageAdapter.setSelectMax(maxImageCount);
        imageList.setAdapter(imageAdapter);
    }

    /**
     * Handles the add-picture tap by asking for photo permission; only when it is granted does it
     * open the multi-select picker, limited to maxImageCount and given the current imagePaths. A
     * denial does nothing.
     */
    private ImagePickAdapter.OnAddPicClickListener imagePickListener = new ImagePickAdapter.OnAddPicClickListener() {

        @Override
        public void onAddPicClick() {

            PermissionUtil.checkPhotoPermission(FeedBackActivity.this, new PermissionUtil.PermissionResultCallBack() {
                @Override
                public void result(boolean permission) {

                    if (permission) {
                        ImagePicker.getInstance().setMultiMode(true);
                        ImagePicker.getInstance().setSelectLimit(maxImageCount);
                        ImagePicker.getInstance().setOnlyImage(false);//是否只是选择图片 true 只能选择图片 false都能选择
                        ImagePicker.getInstance().openPhoto(FeedBackActivity.this, new ImagePicker.OnSelectResultCallback() {

                            @Override
                            public void onSelectSuccess(List imageItemArrayList) {

                                // A non-null result replaces the whole selection instead of
                                // appending to it; the adapter is created in setupImageList during
                                // onCreate, before any tap can arrive.
                                if (imageItemArrayList != null && imageAdapter != null) {

                                    imagePaths.clear();
                                    imagePaths.addAll(imageItemArrayList);
                                    imageAdapter.notifyDataSetChanged();
                                }
                            }
                        }, imagePaths);
                    }
                }
            });
        }
    };

    /**
     * Both click handlers only adapt the View.OnClickListener signature to the public cancel and
     * submit methods.
     */
    private void onCancelClick(View view) {

        cancel();
    }

    private void onSubmitClick(View view) {

        submit();
    }

    /**
     * Makes selection single-choice by walking every child and marking only the given tag as
     * selected, clearing all the others.
     */
    private void selectTagView(TextView tag) {

        for (int i = 0; i < tagLayout.getChildCount(); i++) {

            View view = tagLayout.getChildAt(i);

            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView == tag)
                    textView.setSelected(true);
                else
                    textView.setSelected(false);
            }
        }
    }

    /**
     * Loads type, extra and objId; without an intent each field keeps its initializer, so
     * feedbackType stays 0.
     */
    private void readIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            feedbackType = intent.getIntExtra("feed_back_type", 0);
            extra = intent.getStringExtra("feed_back_extra");
            objId = intent.getLongExtra("feed_back_obj_id", 0);
        }
    }

    /**
     * Sends feedback in two stages: it uploads the picked images, then sends FeedbackReq with the
     * keys the upload returns. Empty content shows a toast and returns before the loading
     * indicator is shown.
     */
    public void submit() {

        // Stays 0 if no tag is selected; setupTypes preselects the first tag, so the loop normally
        // finds one.
        int type = 0;

        for (int i = 0; i < tagLayout.getChildCount(); i++) {

            View view = tagLayout.getChildAt(i);

            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.isSelected()) {

                    String key = textView.getText().toString();
                    // Turns the tag's visible text back into its code; for type 2, selecting the
                    // third tag gives 22.
                    type = (int) typeCodes.get(key);
                    break;
                }
            }
        }

        final String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {

            Toast.makeText(FeedBackActivity.this, LocaleTimeFormatter.getStringOrError("pleaseFeedbackProblem", com.mindmatrix.mp.R.string.pleaseFeedbackProblem), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only each ImageItem's local path is uploaded; with no images this list is empty, and the
        // size check below then expects zero keys.
        List paths = new ArrayList();
        Iterator iterator = imagePaths.iterator();
        while (iterator.hasNext()) {

            ImageItem item = (ImageItem) iterator.next();
            paths.add(item.path);
        }

        showLoading(LocaleTimeFormatter.getStringOrError("feedBacking", com.mindmatrix.mp.R.string.feedBacking));
        // Copied into an effectively final local so the anonymous consumer can capture it.
        int finalType = type;
        // The upload is bound to the activity's DESTROY event, so its result is dropped if the
        // screen is destroyed first.
        UserRpcRepository.getInstance().uploadChatImages(UserManager.getInstance().getUserInfo().getUin(), paths)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer() {

                    @Override
                    public void accept(Object result) {

                        List originalKeys = (List) result;
                        // Any mismatch between returned keys and sent paths, for example 2 keys
                        // for 3 images, stops with the failure toast and sends no request.
                        if (originalKeys == null || originalKeys.size() != paths.size()) {

                            hideLoading();
                            Toast.makeText(FeedBackActivity.this, LocaleTimeFormatter.getStringOrError("feedbackFailTip", com.mindmatrix.mp.R.string.feedbackFailTip), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        MPUserRpc.FeedbackReq.Builder builder = MPUserRpc.FeedbackReq.newBuilder();
                        builder.setType(finalType);
                        builder.setContent(content);
                        builder.setOs("android");
                        // The app version is turned into a string by concatenating it with an
                        // empty string.
                        builder.setAppVersion("" + CommonUtil.getAppVersion(FeedBackActivity.this));
                        builder.setOsVersion(CommonUtil.getMobileVersion());
                        // Contact, extra and objId are optional request fields, each set only when
                        // present.
                        if (!TextUtils.isEmpty(contactEdit.getText().toString()))
                            builder.setContact(contactEdit.getText().toString());

                        if (!TextUtils.isEmpty(extra))
                            builder.setExtra(extra);

                        if (objId != 0) builder.setObjId(objId);

                        // Each upload result is a map whose "originalKey" entry names one uploaded
                        // image; the names are collected in upload order.
                        List picNames = new ArrayList();
                        for (int i = 0; i < originalKeys.size(); i++) {

                            Map map = (Map) originalKeys.get(i);
                            String name = (String) map.get("originalKey");
                            picNames.add(name);
                        }

                        // Pictures are attached only when at least one image was uploaded.
                        if (originalKeys.size() > 0)
                            builder.addAllPic(picNames);

                        // Toasts and finish are posted through runOnUiThread, so this callback
                        // does not need to run on the main thread.
                        UniversalHttpManager.getInstance().sendRequest(builder.build(), MPUserRpc.FeedbackResp.class, new NetCallback() {

                            @Override
                            public void callback(NetResponse resp) {

                                // On success the activity shows the success toast and closes
                                // itself.
                                if (resp.code == ErrorCode.SUCCESS.getErrorCode()) {

                                    //成功

                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            Toast.makeText(FeedBackActivity.this, LocaleTimeFormatter.getStringOrError("feedbackSuccessTip", com.mindmatrix.mp.R.string.feedbackSuccessTip), Toast.LENGTH_SHORT).show();

                                            FeedBackActivity.this.finish();
                                        }
                                    });

                                } else {

                                    // On a server error code the form stays open with its input
                                    // kept, so the user can submit again.
                                    hideLoading();
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            Toast.makeText(FeedBackActivity.this, LocaleTimeFormatter.getStringOrError("feedbackFailTip", com.mindmatrix.mp.R.string.feedbackFailTip), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {

                    // An upload error hides the loading indicator and shows the failure toast; no
                    // feedback request is sent.
                    @Override
                    public void accept(Throwable throwable) {

                        hideLoading();
                        Toast.makeText(FeedBackActivity.this, LocaleTimeFormatter.getStringOrError("feedbackFailTip", com.mindmatrix.mp.R.string.feedbackFailTip), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Order matters here: the binding must exist before bindViews, readIntent must run before
     * setupTitle and setupTypes because both branch on feedbackType, and setupImageList needs
     * imageList from bindViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = FeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindViews();
        readIntent();
        setupTitle();
        setupTypes();
        setupImageList();
    }

    /**
     * Releases the binding reference after the base class has finished its teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    /**
     * The toolbar's up arrow finishes the activity, and the base class still gets the item
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves through BaseActivity's goBack rather than calling finish directly.
     */
    public void cancel() {

        goBack();
    }
}
