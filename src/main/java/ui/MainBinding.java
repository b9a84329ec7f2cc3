/*
 * Wraps the main screen layout, whose root is a RelativeLayout, and exposes fifteen typed child
 * views: a debug card, frame and linear containers, four tab icons, a program widget, a pull view
 * group and a ViewPager2. Callers either inflate the layout through one of the two inflate
 * methods, which end in bind, or pass an already inflated tree to bind directly. bind resolves
 * every child by ID and constructs the binding only when all are found, so a returned instance
 * never holds a null field.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.mindmatrix.mp.R;

import org.mp.lite.components.widget.programPullView.MPMainPullViewGroup;
import org.mp.lite.components.widget.programPullView.MPProgram;

/**
 * ViewBinding for {@code activity_main.xml}.
 * Holds the main activity containers, react container, program widget, pull view group, and a ViewPager2 with tab icons.
 */
public final class MainBinding implements ViewBinding {

    /**
     * Returned through getRoot with the narrowed RelativeLayout type; it is the same object that
     * was passed to bind.
     */
    private final RelativeLayout root;
    /** Debug card view. */
    public final CardView debugCard;
    /** Frame container. */
    public final FrameLayout flContainer;
    /** Chat tab icon. */
    public final ImageView chatIcon;
    /** Contacts tab icon. */
    public final ImageView contactsIcon;
    /** Discover tab icon. */
    public final ImageView discoverIcon;
    /** Me tab icon. */
    public final ImageView meIcon;
    /** Chat tab container. */
    public final LinearLayout chatContainer;
    /** Contacts tab container. */
    public final LinearLayout contactsContainer;
    /** Me tab container. */
    public final LinearLayout meContainer;
    /** Wallet tab container. */
    public final LinearLayout walletContainer;
    /** Main container. */
    public final LinearLayout mainContainer;
    /** Program widget. */
    public final MPProgram program;
    /** Pull view group. */
    public final MPMainPullViewGroup pullView;
    /** React Native root view container. */
    public final FrameLayout reactContainer;
    /** ViewPager2 for main tabs. */
    public final ViewPager2 viewPager;

    /**
     * Private, so instances come only from bind, after every argument has passed its null check.
     */
    private MainBinding(RelativeLayout root, CardView debugCard, FrameLayout flContainer,
            ImageView chatIcon, ImageView contactsIcon, ImageView discoverIcon, ImageView meIcon,
            LinearLayout chatContainer, LinearLayout contactsContainer,
            LinearLayout meContainer, LinearLayout walletContainer,
            LinearLayout mainContainer, MPProgram program, MPMainPullViewGroup pullView,
            FrameLayout reactContainer, ViewPager2 viewPager) {
        this.root = root;
        this.debugCard = debugCard;
        this.flContainer = flContainer;
        this.chatIcon = chatIcon;
        this.contactsIcon = contactsIcon;
        this.discoverIcon = discoverIcon;
        this.meIcon = meIcon;
        this.chatContainer = chatContainer;
        this.contactsContainer = contactsContainer;
        this.meContainer = meContainer;
        this.walletContainer = walletContainer;
        this.mainContainer = mainContainer;
        this.program = program;
        this.pullView = pullView;
        this.reactContainer = reactContainer;
        this.viewPager = viewPager;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Binds the given root view to a new {@link MainBinding}.
     *
     * @param rootView the root view from {@code activity_main.xml}
     * @return new binding instance
     */
    public static MainBinding bind(View rootView) {
        // Written just before each lookup and read only after the labeled block, where it
        // identifies the view whose lookup returned null.
        int id;

        // Any null result breaks out of this block. The block ends in a return, so reaching the
        // code after it always means a view was missing.
        missingView:
        {
            // Lookups run in a fixed order and stop at the first absence, so only one missing ID
            // is reported even if several are gone. For example, with both ivMe and pullView
            // missing, the message names ivMe.
            id = R.id.debug;
            CardView debugCard = ViewBindings.findChildViewById(rootView, id);
            if (debugCard == null) break missingView;

            id = R.id.flContainer;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) break missingView;

            id = R.id.ivChat;
            ImageView chatIcon = ViewBindings.findChildViewById(rootView, id);
            if (chatIcon == null) break missingView;

            id = R.id.ivContacts;
            ImageView contactsIcon = ViewBindings.findChildViewById(rootView, id);
            if (contactsIcon == null) break missingView;

            id = R.id.ivDiscover;
            ImageView discoverIcon = ViewBindings.findChildViewById(rootView, id);
            if (discoverIcon == null) break missingView;

            id = R.id.ivMe;
            ImageView meIcon = ViewBindings.findChildViewById(rootView, id);
            if (meIcon == null) break missingView;

            id = R.id.llChatContainer;
            LinearLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
            if (chatContainer == null) break missingView;

            id = R.id.llContactsContainer;
            LinearLayout contactsContainer = ViewBindings.findChildViewById(rootView, id);
            if (contactsContainer == null) break missingView;

            id = R.id.llMeContainer;
            LinearLayout meContainer = ViewBindings.findChildViewById(rootView, id);
            if (meContainer == null) break missingView;

            id = R.id.llWalletContainer;
            LinearLayout walletContainer = ViewBindings.findChildViewById(rootView, id);
            if (walletContainer == null) break missingView;

            id = R.id.main_container;
            LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) break missingView;

            // findChildViewById returns a generic type, so a view found under this ID but of
            // another class fails with ClassCastException on assignment.
            id = R.id.mpProgram;
            MPProgram program = ViewBindings.findChildViewById(rootView, id);
            if (program == null) break missingView;

            id = R.id.pullView;
            MPMainPullViewGroup pullView = ViewBindings.findChildViewById(rootView, id);
            if (pullView == null) break missingView;

            id = R.id.react_rootview_container;
            FrameLayout reactContainer = ViewBindings.findChildViewById(rootView, id);
            if (reactContainer == null) break missingView;

            id = R.id.vp_main_view;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) break missingView;

            // All fifteen views are non-null here; the cast requires the layout's top element to
            // be a RelativeLayout.
            return new MainBinding((RelativeLayout) rootView, debugCard, flContainer,
                    chatIcon, contactsIcon, discoverIcon, meIcon,
                    chatContainer, contactsContainer, meContainer, walletContainer,
                    mainContainer, program, pullView, reactContainer, viewPager);
        }
        // getResourceName yields the package:type/entry form, so the message ends with something
        // like id/ivMe, naming the layout element that was not found.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the layout and binds it.
     *
     * @param inflater LayoutInflater
     * @return bound MainBinding instance
     */
    public static MainBinding inflate(LayoutInflater inflater) {
        // A null parent means the root gets no parent-derived layout params and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it.
     *
     * @param inflater       LayoutInflater
     * @param parent         optional parent ViewGroup
     * @param attachToParent whether to attach to parent immediately
     * @return bound MainBinding instance
     */
    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value the layout's own root, which bind requires; with
        // true the inflater would return the parent instead.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Attaching happens before bind, so a missing view throws after the root has already been
        // added to parent. A non-null parent is required whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
