/*
 * Registers views and fragments under string tags and swaps the selected one into the input
 * panel's container before showing the panel. addPanel and setCurrentTag only select content into
 * pendingContent; showPanel then calls applyPendingContent, which places it and records it as
 * currentContent. The contentChanged flag marks that the pending selection is already in place, so
 * repeated showPanel calls skip the swap. Fragment handling needs the context to be a
 * FragmentActivity.
 */
package app.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import org.belrovo.libeasyemoji.R;

import api.EmojiPanelManager;
import api.InputPanel;

public class PanelManager implements EmojiPanelManager {
    private Map viewMap = new HashMap();
    private Map fragmentMap = new HashMap();
    InputPanel panel;
    private Context context;
    private Object currentContent;
    /**
     * Selected content that may not be in the container yet; null after the shown tag is removed.
     */
    private Object pendingContent;
    private String currentTag;
    /**
     * True once pendingContent has been placed; every new selection resets it to false.
     */
    private boolean contentChanged;
    private FragmentManager fragmentManager;

    private PanelManager(Context context, InputPanel panel) {
        this.panel = panel;
        this.context = context;
    }

    // Puts the selected view or fragment into the panel; returns false when there is nothing to show
    private boolean applyPendingContent() {
        if (contentChanged) {
            return true;
        }
        // With no container or nothing selected, returns false and showPanel leaves the panel as
        // it is.
        if (this.panel.getPanel() == null || this.pendingContent == null) {
            return false;
        }
        if (this.currentContent == this.pendingContent) {
            return true;
        }
        if (this.fragmentManager == null) {
            this.fragmentManager = ((FragmentActivity) this.context).getSupportFragmentManager();
        }
        Object old = this.currentContent;
        // Old fragments are hidden, not removed, so a later switch back finds them by tag and
        // shows them again.
        if (old instanceof Fragment) {
            this.fragmentManager.beginTransaction().hide((Fragment) old).commitAllowingStateLoss();
        }
        Object view = this.pendingContent;
        if (view instanceof View) {
            // A view replaces every child of the container, and it is first detached from any
            // earlier parent, since addView throws for a child that already has one.
            this.panel.getPanel().removeAllViews();
            Object parent = ((View) view).getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView((View) this.pendingContent);
            }
            this.panel.getPanel().addView((View) this.pendingContent);
        } else {
            if (view instanceof Fragment) {
                if (old instanceof View) {
                    this.panel.getPanel().removeView((View) old);
                }
                // Looked up by currentTag: a fragment added before is shown again, otherwise it is
                // added into the panel container under that tag.
                Fragment fragment = this.fragmentManager.findFragmentByTag(currentTag);
                if (fragment != null) {
                    this.fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
                } else {
                    this.fragmentManager.beginTransaction().add(R.id.panel_container, (Fragment) this.pendingContent, currentTag).commitAllowingStateLoss();
                }
            }
        }
        this.contentChanged = true;
        this.currentContent = this.pendingContent;
        return true;
    }

    public static PanelManager create(Context context, InputPanel panel) {
        return new PanelManager(context, panel);
    }

    private void selectTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            Object old;
            if (this.viewMap.containsKey(tag)) {
                Object view = this.viewMap.get(tag);
                old = view;
            } else {
                if (!this.fragmentMap.containsKey(tag)) {
                    // A tag must be registered through addPanel before it can be shown.
                    throw new IllegalArgumentException("no view or fragment add to panel, please invoke add first!");
                }
                Object fragment = this.fragmentMap.get(tag);
                old = fragment;
            }
            // Reselecting the content already pending keeps contentChanged, so showPanel does not
            // redo the swap.
            if (old != this.pendingContent) {
                this.currentTag = tag;
                this.pendingContent = old;
                this.contentChanged = false;
            }
        }
    }

    @Override
    public void removePanel(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            // Removing the shown tag hides the panel and clears the selection. showPanel then returns
            // without showing until another tag is picked.
            if (this.currentTag.equals(tag)) {
                this.panel.hide();
                this.currentTag = "";
                this.pendingContent = null;
                this.contentChanged = false;
            }
            // A fragment is also removed from the fragment manager, dropping any state kept while
            // it was hidden.
            if (this.viewMap.containsKey(tag)) {
                this.viewMap.remove(tag);
            } else if (this.fragmentMap.containsKey(tag)) {
                this.fragmentMap.remove(tag);
                if (this.fragmentManager == null) {
                    this.fragmentManager = ((FragmentActivity) this.context).getSupportFragmentManager();
                }
                Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    this.fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void hidePanel() {
        this.panel.hide();
    }

    @Override
    public void showPanel(String tag) {
        // An empty or null tag skips selection and shows whatever was selected last.
        if (!TextUtils.isEmpty(tag)) {
            selectTag(tag);
        }
        if (applyPendingContent()) {
            this.panel.show();
        }
    }

    @Override
    public void addPanel(String tag, Object object) {
        if (object instanceof View) {
            this.viewMap.put(tag, (View) object);
        } else if (object instanceof Fragment) {
            this.fragmentMap.put(tag, (Fragment) object);
        } else {
            throw new RuntimeException("panel不支持显示此的类型");
        }
        // Adding also selects the new entry: after adding "a" then "b", showPanel(null) shows "b".
        this.currentTag = tag;
        this.pendingContent = object;
        this.contentChanged = false;
    }

    @Override
    public String getCurrentTag() {
        return currentTag;
    }

    @Override
    public void setCurrentTag(String tag) {
        // Only selects; the content is placed on the next showPanel call.
        selectTag(tag);
    }
}
