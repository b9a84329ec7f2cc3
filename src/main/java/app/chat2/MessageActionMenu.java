/*
 * Builds a popup list of message actions in a chained style: each add call appends one localised
 * label and, if given, stores its callback under that label text. show then opens a dialog over
 * the labels in the order they were added and attaches the click listener if one was set. Callers
 * that need to respond to a tap look the callback up by label in the map from getItems.
 */
package app.chat2;

import android.content.Context;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.chat4.LocaleTimeFormatter;
import org.mp.foundation.ui.widget.MPAlertDialog;

public class MessageActionMenu {
    /**
     * Labels in insertion order; this order is the order shown in the dialog.
     */
    private ArrayList<String> items = new ArrayList();//菜单item列表
    /**
     * Keyed by label text, so two items with the same label share one entry and the later callback
     * replaces the earlier.
     */
    private Map<String, MenuItemCallback> itemCallbacks = new HashMap<>();
    Context context;
    MPAlertDialog dialog;

    private MPAlertDialog.DiaLogItemClick itemClickListener;

    public MessageActionMenu(Context context) {
        this.context = context;
    }

    /**
     * A null callback still adds the label to the menu, but no map entry is created, so a lookup
     * for that label returns null.
     */
    private void addItem(String item, MenuItemCallback callback) {
        items.add(item);
        if (callback != null) {
            itemCallbacks.put(item, callback);
        }
    }

    public MessageActionMenu addAudioPlaymodeA() {
        return addAudioPlaymodeA(null);
    }

    public MessageActionMenu addAudioPlaymodeA(MenuItemCallback callback) {
        // Each label comes from LocaleTimeFormatter.getStringOrError, with the string resource
        // given as the second argument.
        addItem(LocaleTimeFormatter.getStringOrError("audioPlaymodeA", R.string.audioPlaymodeA), callback);
        return this;
    }

    public MessageActionMenu addCollection(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("collection", R.string.collection), callback);
        return this;
    }

    public MessageActionMenu addCopy() {
        return addCopy(null);
    }

    public MessageActionMenu addCopy(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("Copy", R.string.Copy), callback);
        return this;
    }

    public MessageActionMenu addDelete() {
        return addDelete(null);
    }

    public MessageActionMenu addDelete(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete), callback);
        return this;
    }

    public MessageActionMenu addSpacer() {
        return addSpacer(null);
    }

    /**
     * Adds no item and ignores the callback, so a spacer does not change the menu.
     */
    public MessageActionMenu addSpacer(MenuItemCallback callback) {
        return this;
    }

    public MessageActionMenu setItemClickListener(MPAlertDialog.DiaLogItemClick listener) {
        this.itemClickListener = listener;
        return this;
    }

    public MessageActionMenu addDetail() {
        return addDetail(null);
    }

    public MessageActionMenu addDetail(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("Detail", R.string.Detail), callback);
        return this;
    }

    public MessageActionMenu addFeedback(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("feedback", R.string.feedback), callback);
        return this;
    }

    public MessageActionMenu addForward() {
        return addForward(null);
    }

    public MessageActionMenu addForward(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward), callback);
        return this;
    }

    public MessageActionMenu addMultiple() {
        return addMultiple(null);
    }

    public MessageActionMenu addMultiple(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("Multiple", R.string.Multiple), callback);
        return this;
    }

    public MessageActionMenu addRecall() {
        return addRecall(null);
    }

    public MessageActionMenu addRecall(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("Recall", R.string.Recall), callback);
        return this;
    }

    public MessageActionMenu addReply() {
        return addReply(null);
    }

    public MessageActionMenu addReply(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("Reply", R.string.Reply), callback);
        return this;
    }

    public MessageActionMenu addSaveExpression() {
        return addSaveExpression(null);
    }

    public MessageActionMenu addSaveExpression(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("SaveExpression", R.string.SaveExpression), callback);
        return this;
    }

    public MessageActionMenu addAudioPlaymodeB() {
        return addAudioPlaymodeB(null);
    }

    public MessageActionMenu addAudioPlaymodeB(MenuItemCallback callback) {
        addItem(LocaleTimeFormatter.getStringOrError("audioPlaymodeB", R.string.audioPlaymodeB), callback);
        return this;
    }

    public void show() {
        // A new dialog is created on every call from the current labels, so items added after show
        // only appear on the next show.
        dialog = new MPAlertDialog(context, items);
        // The listener is attached only when one was set before this call; without it the dialog
        // is shown with no item click listener from this class.
        if (itemClickListener != null) {
            dialog.setDiaLogItemClick(itemClickListener);
        }
        dialog.show();
    }

    /**
     * Returns the label-to-callback map itself, not the label list, and only labels added with a
     * non-null callback appear in it.
     */
    public Map<String, MenuItemCallback> getItems() {
        return itemCallbacks;
    }

    /**
     * Receives the context, the tapped position and the message the action applies to.
     */
    public interface MenuItemCallback {
        void onItemClick(Context context, int position, LMessage message);
    }
}
