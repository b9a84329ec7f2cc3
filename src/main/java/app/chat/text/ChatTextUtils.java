/*
 * Turns plain chat text into a SpannableString with clickable spans for web addresses,
 * phone-number-like digit runs and @-mentions, and can also highlight one given substring. Each
 * linkify method runs a URL regex and then a phone regex over the same string, so one range can
 * carry both kinds of span. linkifyMessage also reads the message's deserialized at-info and adds
 * mention spans. A URL click opens WebViewActivity. A phone click opens an action dialog that can
 * lead on to the contact dialog. A mention click goes through openUserInfo, which picks the
 * profile page or the request page.
 */
package app.chat.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.bean.MPAtInfo;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.data.UserManager;
import app.user2.ContactsManager;
import org.mp.base.core.MPApplication;
import org.mp.dao.common.WebViewActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.ui.Cells.chat.ClickSpan;

/**
 * Holds only static helpers and nested span types; the class is abstract so it is never
 * instantiated.
 */
public abstract class ChatTextUtils {

    /**
     * Package-private entry point, so that PhoneSpan's "add to phone book" choice can open the
     * contact-choice dialog.
     */
    static void showContactDialog(Context context, String phone) {
        showAddContactDialog(context, phone);
    }


    /**
     * Shows a two-item dialog: create a new contact, or add the number to an existing one. Each
     * choice hands the number to the system contacts app through an Intent.
     */
    private static void showAddContactDialog(Context context, String phone) {
        ArrayList<String> list = new ArrayList<>();
        list.add(LocaleTimeFormatter.getStringOrError("create_new_contact", R.string.create_new_contact));
        list.add(LocaleTimeFormatter.getStringOrError("add_exist_contact", R.string.add_exist_contact));
        MPAlertDialog mpAlertDialog = new MPAlertDialog(context, list);
        mpAlertDialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
            @Override
            public void onItemClick(int position, String startStr) {
                // The tapped item is identified by its label text, not by its position, so both
                // labels are looked up again with the same keys used to build the list; if the
                // keys differ, neither branch runs.
                if (startStr.equals(LocaleTimeFormatter.getStringOrError("create_new_contact", R.string.create_new_contact))) {
                    // Insert.ACTION with the RawContacts content type opens the new-contact editor
                    // pre-filled with the number, and the number is tagged as a work phone.
                    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                    intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                    context.startActivity(intent);
                } else if (startStr.equals(LocaleTimeFormatter.getStringOrError("add_exist_contact", R.string.add_exist_contact))) {

                    // ACTION_INSERT_OR_EDIT on a contact item type lets the user pick an existing
                    // contact to add the number to.
                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                    context.startActivity(intent);
                }
            }
        });
        mpAlertDialog.show();
    }

    // Contacts and the current user open the profile page, everyone else the request page.
    public static void openUserInfo(Context context, long dialogId, boolean isContact, long userId, int conversationType) {
        Intent userIntent = new Intent();
        userIntent.putExtra("userId", userId);

        // The group lookup fills these only for group conversations; in every other conversation
        // type both stay null.
        MPLocalRPC.LGroupChatDialogDetail detail = null;
        GroupMember self = null;
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            // The cached detail for a group dialog must be an LGroupChatDialogDetail, or this cast
            // throws ClassCastException; a cache miss gives null, and then no member entry is
            // read.
            detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
            if (detail != null)
                self = detail.members.get(userId);
        }
        if (isContact || userId == UserManager.getInstance().getUin()) {
            // The member entry of userId in the group, if found, supplies the group alias shown on
            // the profile page.
            if (null != self)
                userIntent.putExtra("UserParams.GroupAlias", self.memberAlias);
            // The target class is bound through the application context, but the activity is
            // started from the caller's context.
            userIntent.setClass(MPApplication.getInstance().getApplicationContext(), UserInfoActivity.class);
            context.startActivity(userIntent);
        } else {
            if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                // Group source is marked with byte 2. The name, avatar and alias come from the
                // member entry and are sent only when that entry was found.
                userIntent.putExtra("from_where", (byte) 2);
                if (null != self) {
                    userIntent.putExtra("USER.KEY_NAME", self.memberName);
                    userIntent.putExtra("USER.KEY_AVATAR", self.memberSmallAvatarUrl);
                    userIntent.putExtra("extra", self.memberAlias);
                }
            } else {
                // Non-group source is marked with byte 1. The name comes from the dialog cache,
                // and the avatar falls back to an empty string when the user is not cached, so the
                // extra is always present.
                userIntent.putExtra("from_where", (byte) 1);
                userIntent.putExtra("USER.KEY_NAME", DialogCache.getInstance().getSenderName(dialogId, userId));
                MPLocalRPC.LUser user = DialogCache.getInstance().getCachedUser(userId);
                userIntent.putExtra("USER.KEY_AVATAR", user != null ? user.smallAvatarUrl : "");
            }
            userIntent.setClass(MPApplication.getInstance().getApplicationContext(), UserRequestActivity.class);
            context.startActivity(userIntent);
        }
    }


    /**
     * Makes only the first case-sensitive occurrence of clickString clickable. For example,
     * wholeString "Add Bob now" with clickString "Bob" gives a span over indices 4 to 7. If there
     * is no match, the text comes back without spans.
     */
    public static SpannableString linkifyWithCallback(String wholeString, String clickString, ClickCallback clickCallback) {
        SpannableString linkString = new SpannableString(wholeString);
        int startIndex = wholeString.indexOf(clickString);
        if (startIndex != -1) {
            int endIndex = startIndex + clickString.length();
            CallbackSpan callbackSpan = new CallbackSpan(clickString, clickCallback);
            linkString.setSpan(callbackSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return linkString;
    }

    /**
     * Colored, non-underlined span that reports its text to a ClickCallback; highlightText uses it
     * with a null callback, purely for coloring.
     */
    static class CallbackSpan extends ClickSpan {
        private ClickCallback listener;
        private String text;
        private long userId;
        /**
         * The color is read from application resources when the span is created, not when it is
         * drawn.
         */
        private int color = MPApplication.getInstance().getResources().getColor(R.color.text_assistant_addfriend_name);
        private boolean underline = false;

        public CallbackSpan(String text, ClickCallback clickCallback) {
            this.listener = clickCallback;
            this.text = text;
        }

        @Override
        public void handleClick(View v) {
            // Clears any tag set on the tapped view and does nothing else.
            Object tagView = v.getTag();
            if (tagView != null) {
                v.setTag(null);
            }
        }

        @Override
        public void onClick(View widget) {
            // A null listener, as set by highlightText, makes a tap do nothing.
            if (listener != null)
                listener.onClick(text, userId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base drawing state is applied first; the lines after it then override the color,
            // the background and the underline.
            super.updateDrawState(ds);
            ds.setColor(color);
            // A background color of 0 is fully transparent, so no highlight box is drawn behind
            // the text.
            ds.bgColor = 0;
            ds.setUnderlineText(underline);
        }
    }

    /**
     * Same as linkifyWithCallback, but the match ignores case and the span has no click action.
     */
    public static SpannableString highlightText(String wholeString, String clickString) {
        SpannableString linkString = new SpannableString(wholeString);
        // Both strings are lowercased only to find the index. For example, "Hello World" with
        // "world" finds index 6 and colors indices 6 to 11 of the original text.
        int startIndex = wholeString.toLowerCase().indexOf(clickString.toLowerCase());
        if (startIndex != -1) {
            int endIndex = startIndex + clickString.length();
            CallbackSpan callbackSpan = new CallbackSpan(clickString, null);
            linkString.setSpan(callbackSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return linkString;
    }

    public interface ClickCallback {
        void onClick(String text, long userId);
    }

    /**
     * Adds a span for every URL match and every phone match, each in the text_link_in color.
     * burnAfterReading decides whether the web page is opened with its menu.
     */
    public static CharSequence linkifyText(Context context, String text, boolean burnAfterReading) {
        Pattern pattern1 = Pattern
                .compile("((http|https|Http|Https|http|www)://)?(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,100})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,5})*(/[a-zA-Z0-9\\&#,!%_\\./$-~-]*)?");

        // Alternatives, tried in order at each position: 7 to 18 digits; 3 or 4 digits, a dash and
        // 7 to 18 digits; 5 or 6 digits, a dash and 3 to 6 digits; or 3 to 4 dash-joined groups of
        // 3 to 6 digits. For example, "010-12345678" fails the first alternative at "010" and then
        // matches the second.
        Pattern pattern2 = Pattern.compile("\\d{7,18}|\\d{3,4}-\\d{7,18}|\\d{5,6}-\\d{3,6}|(\\d{3,6}-){2,3}\\d{3,6}");

        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = pattern1.matcher(spannableString);

        while (matcher.find()) {
            String fstr = matcher.group();
            int startIndex = matcher.start();
            // The showAlert argument is the negation of burnAfterReading, so the web page for a
            // burn-after-reading message is opened without its menu.
            final UrlSpan urlSpan = new UrlSpan(context, fstr, ContextCompat.getColor(context, R.color.text_link_in), !burnAfterReading);
            spannableString.setSpan(urlSpan, startIndex,
                    startIndex + fstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The second pass scans the same text; digits inside a URL, such as a long number in a
        // path, also get a PhoneSpan over the URL span.
        matcher = pattern2.matcher(spannableString);
        while (matcher.find()) {
            String fstr = matcher.group();
            int startIndex = matcher.start();
            final PhoneSpan phoneSpan = new PhoneSpan(context, fstr, ContextCompat.getColor(context, R.color.text_link_in));
            spannableString.setSpan(phoneSpan, startIndex,
                    startIndex + fstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Opens the matched address in WebViewActivity, passing the showMenu flag given at
     * construction.
     */
    private static class UrlSpan extends ClickSpan {

        UrlSpan(Context context, String url, int color, boolean showAlert) {
            this.context = context;
            this.url = url;
            this.color = color;
            this.showMenu = showAlert;
        }

        @Override
        public void handleClick(View v) {
        }

        @Override
        public void onClick(View widget) {
            Log.e("rd96", "url \u70b9\u51fb\u4e8b\u4ef6\uff01\uff01\uff01\uff01");
            // The page is opened with a fixed title extra and a key.page byte of 3; the address
            // and the menu flag are added below.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "\u7f51\u9875");
            intent.putExtra("key.page", (byte) 3);
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            intent.putExtra("showMenu", showMenu);
            intent.putExtra("key.url", url);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set here; the span does not call the base method.
            ds.setColor(color);
        }

        private String url;
        private int color;
        private boolean showMenu;
        private Context context;
    }

    /**
     * Shows a dialog for a matched number with three choices: dial, copy to the clipboard, or add
     * to the phone book.
     */
    private static class PhoneSpan extends ClickSpan {

        PhoneSpan(Context context, String phone, int color) {
            this.context = context;
            this.phone = phone;
            this.color = color;
        }

        @Override
        public void handleClick(View v) {
        }

        @Override
        public void onClick(View widget) {
            Log.e("rd96", "\u624b\u673a\u53f7\u7801 \u70b9\u51fb\u4e8b\u4ef6\uff01\uff01\uff01\uff01");
            // The labels are built in the same order as the branches below, but each branch is
            // chosen by comparing label text.
            ArrayList<String> dialogList = new ArrayList<>();
            dialogList.add(LocaleTimeFormatter.getStringOrError("call_up", R.string.call_up));
            dialogList.add(LocaleTimeFormatter.getStringOrError("copy_phone", R.string.copy_phone));
            dialogList.add(LocaleTimeFormatter.getStringOrError("add_to_mobile_book", R.string.add_to_mobile_book));
            MPAlertDialog mpAlertDialog = new MPAlertDialog(context, dialogList);
            mpAlertDialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
                @Override
                public void onItemClick(int position, String startStr) {
                    if (startStr.equals(LocaleTimeFormatter.getStringOrError("call_up", R.string.call_up))) {
                        // ACTION_DIAL only opens the dialer with the number filled in; no call is
                        // placed. NEW_TASK lets the start succeed when the context is not an
                        // Activity.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (startStr.equals(LocaleTimeFormatter.getStringOrError("copy_phone", R.string.copy_phone))) {
                        // Puts the raw matched text, including any dashes, on the clipboard and
                        // confirms this with a short toast.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("label", phone);
                        cmb.setPrimaryClip(clipData);
                        Toast.makeText(context, LocaleTimeFormatter.getStringOrError("AlreadyCopy", R.string.AlreadyCopy), Toast.LENGTH_SHORT).show();
                    } else if (startStr.equals(LocaleTimeFormatter.getStringOrError("add_to_mobile_book", R.string.add_to_mobile_book))) {
                        // Opens a second dialog that asks whether to create a new contact or add
                        // to an existing one.
                        showContactDialog(context, phone);
                    }
                }
            });
            mpAlertDialog.show();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
        }

        private String phone;
        private int color;
        private Context context;
    }

    /**
     * Works like linkifyText, except that the caller supplies the link color and the menu flag,
     * and the URL pattern is narrower.
     */
    public static SpannableString linkifyWithColor(Context context, String text, int linkColor, boolean showAlert) {
        Resources res = context.getResources();
        // The only differences from the other URL pattern are the ending of 2 to 6 letters and the
        // port of 1 to 4 digits, so "host.example:12345" links only up to "host.example:1234".
        Pattern pattern1 = Pattern
                .compile("((http|https|Http|Https|http|www)://)?(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&#,!%_\\./$-~-]*)?");

        Pattern pattern2 = Pattern.compile("\\d{7,18}|\\d{3,4}-\\d{7,18}|\\d{5,6}-\\d{3,6}|(\\d{3,6}-){2,3}\\d{3,6}");

        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = pattern1.matcher(spannableString);

        while (matcher.find()) {
            String fstr = matcher.group();
            int startIndex = matcher.start();

            // linkColor and showAlert are passed through unchanged, so URL spans and phone spans
            // share one color.
            final UrlSpan urlSpan = new UrlSpan(context, fstr, linkColor, showAlert);

            spannableString.setSpan(urlSpan, startIndex,
                    startIndex + fstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        matcher = pattern2.matcher(spannableString);
        while (matcher.find()) {
            String fstr = matcher.group();
            int startIndex = matcher.start();

            final PhoneSpan phoneSpan = new PhoneSpan(context, fstr, linkColor);
            spannableString.setSpan(phoneSpan, startIndex,
                    startIndex + fstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    private static class AtMentionSpan extends ClickSpan {
        private String name;
        private int color;
        private Context context;
        private int conversationType;
        private long uid;
        private long dialogId;
        AtMentionSpan(Context context, String name, long uid, int color, int conversationType, long dialogId) {
            this.context = context;
            this.name = name;
            this.color = color;
            this.uid = uid;
            this.conversationType = conversationType;
            this.dialogId = dialogId;
        }

        @Override
        public void handleClick(View v) {

        }

        @Override
        public void onClick(View widget) {
            Log.e("rd96", "ChatATSpan \u70b9\u51fb\u4e8b\u4ef6\uff01\uff01\uff01\uff01");
            // The friend-or-blocked check decides whether the profile page or the request page
            // opens.
            boolean isContact = ContactsManager.getInstance().isFriendOrBlocked(uid);
            // Passes the stored dialog and conversation type, so that in a group the member's
            // alias, name and avatar can be attached.
            openUserInfo(context, dialogId,  isContact, uid,  conversationType);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
        }
    }

    /**
     * Adds URL and phone spans as linkifyText does, with the menu flag taken from the message. It
     * then adds mention spans for text messages that carry at-info.
     */
    public static CharSequence linkifyMessage(Context context, String text, LMessage message) {
        Pattern webUrlP = Pattern
                .compile("((http|https|Http|Https|http|www)://)?(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,100})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,5})*(/[a-zA-Z0-9\\&#,!%_\\./$-~-]*)?");
        Pattern PhoneP = Pattern.compile("\\d{7,18}|\\d{3,4}-\\d{7,18}|\\d{5,6}-\\d{3,6}|(\\d{3,6}-){2,3}\\d{3,6}");

        SpannableString spannableString = new SpannableString(text);
        Matcher webUrlM = webUrlP.matcher(spannableString);

        while (webUrlM.find()) {
            String fstr = webUrlM.group();
            int startIndex = webUrlM.start();

            // The message's burn-after-reading flag is negated to give the menu flag, as in
            // linkifyText.
            final UrlSpan urlSpan = new UrlSpan(context, fstr, ContextCompat.getColor(context, R.color.text_link_in), !message.burnAfterReadingFlag);

            spannableString.setSpan(urlSpan, startIndex,
                    startIndex + fstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher PhoneM = PhoneP.matcher(spannableString);
        while (PhoneM.find()) {
            String fstr = PhoneM.group();
            int startIndex = PhoneM.start();

            final PhoneSpan phoneSpan = new PhoneSpan(context, fstr, ContextCompat.getColor(context, R.color.text_link_in));
            spannableString.setSpan(phoneSpan, startIndex,
                    startIndex + fstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Mark every occurrence of each @-mentioned nickname
        if (message != null && message.mediaConstructor == ACMediaObject.CommonText.constructor) {
            // Any exception during deserialization or span creation is caught and printed, so the
            // URL and phone spans already added are still returned.
            try {
                // The stored media attribute bytes are decoded with the message's own constructor
                // id, then cast to CommonText to reach its at-info list.
                ACMediaObject.CommonText mo = (ACMediaObject.CommonText) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                if (mo != null && mo.atInfo != null && mo.atInfo.size() > 0) {
                    List<MPAtInfo> mpAts = mo.atInfo;
                    for (int index = 0; index < mpAts.size(); index++) {
                        // Entries with an empty nickname are skipped, so a bare "@" is never
                        // linked.
                        if (!TextUtils.isEmpty(mpAts.get(index).getNickName())) {
                            String atName = "@" + mpAts.get(index).getNickName();
                            // The search runs on the plain text, whose indices match those of the
                            // spannable. For example, "@Ann hi @Ann" with atName "@Ann" (length 4)
                            // finds index 0, then index 8, then -1.
                            int startIndex = text.indexOf(atName);
                            while (startIndex != -1) {
                                final AtMentionSpan atMentionSpan = new AtMentionSpan(context, atName, mpAts.get(index).getUni(), ContextCompat.getColor(context, R.color.main_color), message.conversationType, message.dialogId);
                                spannableString.setSpan(atMentionSpan, startIndex,
                                        startIndex + atName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                // Searching resumes after the end of the current match, so matches
                                // never overlap and the loop ends.
                                startIndex = text.indexOf(atName, startIndex + atName.length());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Mention spans are added after URL and phone spans, so a range can carry several span
        // types.
        return spannableString;
    }
}
