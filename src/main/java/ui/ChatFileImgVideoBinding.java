/*
 * Binds the views of the chat-files image and video layout, whose root is a LinearLayout. inflate
 * builds the view tree and hands it to bind. bind looks up six required children in a fixed order
 * and throws on the first one that is missing. The binding only keeps references to the views it
 * finds.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for fragment_chatfile_imgvideo.xml
 */
public final class ChatFileImgVideoBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView deleteImage;       // iv_chatfile_imgvideo_delete
    public final ImageView forwardImage;      // iv_chatfile_imgvideo_forward
    public final LinearLayout optionLayout;   // layout_chatfile_imgvideo_option
    /**
     * A child FrameLayout with ID rootview. It is a different view from root, which is the
     * LinearLayout returned by getRoot.
     */
    public final FrameLayout rootFrame;       // rootview
    public final RecyclerView chatFilesList;  // rv_chat_files
    /**
     * A LinearLayout, even though its ID begins with tv_. The layout must declare a LinearLayout
     * here, or the lookup fails with ClassCastException.
     */
    public final LinearLayout emptyLayout;    // tv_chat_files_empty

    private ChatFileImgVideoBinding(LinearLayout root, ImageView deleteImage, ImageView forwardImage,
                                    LinearLayout optionLayout, FrameLayout rootFrame,
                                    RecyclerView chatFilesList, LinearLayout emptyLayout) {
        this.root = root;
        this.deleteImage = deleteImage;
        this.forwardImage = forwardImage;
        this.optionLayout = optionLayout;
        this.rootFrame = rootFrame;
        this.chatFilesList = chatFilesList;
        this.emptyLayout = emptyLayout;
    }

    /**
     * Inflates without attaching, so the parent supplies only layout params, and then adds the
     * view by hand when attach is true. With attach true, parent must not be null, or addView
     * throws. With attach false, parent may be null.
     */
    public static ChatFileImgVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(R.layout.fragment_chatfile_imgvideo, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    /**
     * Looks up the delete icon, forward icon, option bar, rootview frame, list and empty view in
     * that order. id tracks the current lookup so the exception names the first ID that was not
     * found.
     */
    public static ChatFileImgVideoBinding bind(View rootView) {
        int id = R.id.iv_chatfile_imgvideo_delete;
        ImageView delete = ViewBindings.findChildViewById(rootView, id);
        if (delete != null) {
            id = R.id.iv_chatfile_imgvideo_forward;
            ImageView forward = ViewBindings.findChildViewById(rootView, id);
            if (forward != null) {
                id = R.id.layout_chatfile_imgvideo_option;
                LinearLayout option = ViewBindings.findChildViewById(rootView, id);
                if (option != null) {
                    id = R.id.rootview;
                    FrameLayout rootFrame = ViewBindings.findChildViewById(rootView, id);
                    if (rootFrame != null) {
                        id = R.id.rv_chat_files;
                        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
                        if (list != null) {
                            id = R.id.tv_chat_files_empty;
                            LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
                            if (empty != null) {
                                // The root is cast to LinearLayout only after all six children are
                                // found.
                                return new ChatFileImgVideoBinding((LinearLayout) rootView, delete, forward,
                                        option, rootFrame, list, empty);
                            }
                        }
                    }
                }
            }
        }
        // The message carries the full resource name of the ID that failed.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override public LinearLayout getRoot() { return root; }
}
