/*
 * Binds the views of an already inflated chat screen whose root is a LinearLayout. The static bind
 * method is the only way to build an instance. It looks up each required child by resource ID and
 * wraps the announcement and header includes in their own bindings. It stops at the first child
 * that is missing and throws. The result holds references only: stubs stay uninflated, and nothing
 * is shown, hidden or filled here. There is no inflate method, so the caller must inflate the
 * layout and pass its root view in.
 */
package ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ChatBinding implements ViewBinding {
    /**
     * A nested binding built by ContentTextBinding.bind from the view with ID
     * announcementContainer, so its fields reach the views inside that include.
     */
    public final ContentTextBinding announcementContainer;
    /**
     * The stub fields point at ViewStub placeholders. Inflating a stub replaces it in the
     * hierarchy with its layout, after which the field still refers to the detached stub and not
     * to the new view.
     */
    public final ViewStub announcementStub;
    public final RecyclerView chatList;
    public final ImageView chatBackground;
    public final ViewStub chatMenuStub;
    public final FrameLayout referLayout;
    public final LinearLayout banTalkLayout;
    public final FrameLayout frameLayout;
    public final FrameLayout miniAppLayout;
    /**
     * A nested binding for the included title bar, built from the view with ID header_bar.
     */
    public final TitleBarBinding headerBar;
    public final ViewStub moreBarStub;
    public final ViewStub downMsgStub;

    public final ImageView swapMenuImage;
    public final TextView banTalkText;

    public final LinearLayout contentLayout;  // root view (LinearLayout)

    public final ViewStub newMsgStub;
    /**
     * The same object as contentLayout, because bind passes the root view for both. getRoot and
     * contentLayout always return one view.
     */
    private final LinearLayout root;
    /**
     * Private, so instances come only from bind. The parameter order differs from the field order,
     * so any new view must be added to both the parameter list and the call in bind in matching
     * positions.
     */
    private ChatBinding(LinearLayout root, ContentTextBinding announcementContainer,
                        ViewStub announcementStud, RecyclerView chatList,
                        ViewStub downMsgStub, FrameLayout frameLayout,
                        TitleBarBinding headerBar, ImageView chatBackground, ImageView swapMenuImage,
                        FrameLayout referLayout, LinearLayout banTalkLayout,
                        FrameLayout miniAppLayout, ViewStub newMsgStub, LinearLayout contentLayout, ViewStub chatMenuStub,
                        ViewStub moreBarStub, TextView banTalkText) {
        this.root = root;
        this.announcementContainer = announcementContainer;
        this.announcementStub = announcementStud;
        this.chatList = chatList;
        this.downMsgStub = downMsgStub;
        this.frameLayout = frameLayout;
        this.headerBar = headerBar;
        this.chatBackground = chatBackground;
        this.swapMenuImage = swapMenuImage;
        this.referLayout = referLayout;
        this.banTalkLayout = banTalkLayout;
        this.miniAppLayout = miniAppLayout;
        this.newMsgStub = newMsgStub;
        this.contentLayout = contentLayout;
        this.chatMenuStub = chatMenuStub;
        this.moreBarStub = moreBarStub;
        this.banTalkText = banTalkText;
    }

    /**
     * Each lookup is nested inside the success of the one before it, so the first missing ID ends
     * the search. Lookups go through ViewBindings.findChildViewById, which returns null when no
     * view below the root has that ID. Views are found by ID only, so a view of another type with
     * a matching ID fails at the assignment with ClassCastException, not with the null path.
     */
    public static ChatBinding bind(View rootView) {
        // id is reassigned before every lookup, so when a lookup fails it still holds that ID for
        // the message at the end. If a new lookup is added, it must also set id first.
        int id = R.id.announcementContainer;
        View announcementContainerV = ViewBindings.findChildViewById(rootView, id);
        if (announcementContainerV != null) {
            ContentTextBinding announcementContainer = ContentTextBinding.bind(announcementContainerV);
            id = R.id.announcementStud;
            ViewStub announcementStud = ViewBindings.findChildViewById(rootView, id);
            if (announcementStud != null) {
                id = R.id.chat_list;
                RecyclerView chatList = ViewBindings.findChildViewById(rootView, id);
                if (chatList != null) {
                    id = R.id.down_msg_stub;
                    ViewStub downMsgStud = ViewBindings.findChildViewById(rootView, id);
                    if (downMsgStud != null) {
                        id = R.id.frame_layout;
                        FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
                        if (frameLayout != null) {
                            id = R.id.header_bar;
                            View headerBarV = ViewBindings.findChildViewById(rootView, id);
                            if (headerBarV != null) {
                                // The header view is bound as soon as it is found, before the
                                // remaining lookups run.
                                TitleBarBinding headerBar = TitleBarBinding.bind(headerBarV);
                                id = R.id.img_chat_bg;
                                ImageView chatBackground = ViewBindings.findChildViewById(rootView, id);
                                if (chatBackground != null) {
                                    id = R.id.img_swap_menu;
                                    ImageView swapMenuImage = ViewBindings.findChildViewById(rootView, id);
                                    if (swapMenuImage != null) {
                                        id = R.id.layout_refer;
                                        FrameLayout referLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (referLayout != null) {
                                            id = R.id.llBanTalk;
                                            LinearLayout llBanTalk = ViewBindings.findChildViewById(rootView, id);
                                            if (llBanTalk != null) {
                                                id = R.id.miniAppRecommend;
                                                FrameLayout miniAppLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (miniAppLayout != null) {
                                                    id = R.id.new_msg_stub;
                                                    ViewStub newmsgStud = ViewBindings.findChildViewById(rootView, id);
                                                    if (newmsgStud != null) {
                                                        // The root is cast, not looked up, so a root that is
                                                        // not a LinearLayout throws ClassCastException even
                                                        // though every child was found.
                                                        LinearLayout contentLayout = (LinearLayout) rootView;

                                                        id = R.id.stub_chat_menu;
                                                        ViewStub chatMenuStud = ViewBindings.findChildViewById(rootView, id);
                                                        if (chatMenuStud != null) {

                                                            id = R.id.stub_more_bar;
                                                            ViewStub moreBarStud = ViewBindings.findChildViewById(rootView, id);
                                                            if (moreBarStud != null) {
                                                                id = R.id.tvBanTalk;
                                                                TextView banTalkText = ViewBindings.findChildViewById(rootView, id);
                                                                if (banTalkText != null) {
                                                                    // contentLayout appears twice: first as root, and
                                                                    // again as the contentLayout field.
                                                                    return new ChatBinding(contentLayout, announcementContainer,
                                                                            announcementStud, chatList, downMsgStud, frameLayout, headerBar, chatBackground,
                                                                            swapMenuImage, referLayout, llBanTalk, miniAppLayout,
                                                                            newmsgStud, contentLayout, chatMenuStud, moreBarStud, banTalkText);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The message names the ID left in id. For
        // example, if chat_list is absent, getResourceName gives its full name in the form
        // package:id/chat_list.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }


    /**
     * Returns the root passed to bind, the same view as contentLayout.
     */
    @Override public LinearLayout getRoot() { return root; }
}
