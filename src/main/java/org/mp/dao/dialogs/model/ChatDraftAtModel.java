/*
 * Manages @-mentions in a chat input box. Adding a member writes a raw token of the form
 * "@(name:…,id:…)" at the cursor, and buildAtSpannable then rewrites every such token into the
 * visible text "@name " covered by an AtUserForegroundColorSpan that keeps the name, the id text
 * and the raw token. The atInfos list tracks the mentioned users alongside those spans: the add
 * methods create it lazily, setAtInfos can replace it, and removeDeletedAtSpans drops an entry
 * when an edit cuts into its span. Callers pass in their own TextWatcher, which is detached while
 * this code rewrites the text and reattached afterwards.
 */
package org.mp.dao.dialogs.model;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetix.aclib.foundation.bean.MPAtInfo;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.ui.widget.SelectionEditText;
import org.lanvizo.mpnet.MPRpcStructure;

public class ChatDraftAtModel {
    /**
     * Mentioned users, stored as MPAtInfo objects. The list stays null until an add method or
     * setAtInfos sets it, so clearAtInfos and getUniqueAtInfos check for null first. Adding the
     * same member twice stores two entries.
     */
    private List atInfos;

    private Context context;

    private SelectionEditText editText;

    public ChatDraftAtModel(Context context, SelectionEditText inputEditText) {
        this.context = context;
        this.editText = inputEditText;
    }

    /**
     * Does nothing unless the name is non-empty and the id is nonzero. It replaces the one
     * character just before the cursor with the raw token, so the cursor must sit after at least
     * one character. The callers create atInfos before this call.
     */
    private void insertAtMention(String nickName, long userId, TextWatcher textWatcher) {
        if (!TextUtils.isEmpty(nickName) && userId != 0) {
            editText.removeTextChangedListener(textWatcher);
            MPAtInfo atInfo = new MPAtInfo();
            atInfo.uin = userId;
            atInfo.nickname = nickName;
            atInfos.add(atInfo);
            String atContent = "@(name:" + nickName + ",id:" + userId + ")";
            int limit = editText.length();
            int cursor = editText.getSelectionEnd();
            editText.getText().replace(cursor - 1, cursor, atContent);
            // setText swaps in freshly highlighted content, which moves the cursor, so its
            // position is worked out again from the length change.
            editText.setText(highlightAt(editText.getText(), context.getResources().getColor(R.color.main_color)));
            // Example: the text is "hi @" (length 4) with the cursor at 4, and the user adds "Al"
            // with id 7. The token turns "@" into "@(name:Al,id:7)", which highlighting then
            // shrinks to "hi @Al " (length 7). The new cursor is 7 - 4 + 4 = 7, just after the
            // trailing space, so the cursor keeps its distance from the end of the text.
            int willSetSelect = editText.length() - limit + cursor;
            editText.setSelection(willSetSelect);
            editText.addTextChangedListener(textWatcher);
        }
    }


    /**
     * 插入一个群成员
     */
    public void addGroupMember(GroupMember groupMember, TextWatcher textWatcher) {
        if (groupMember == null) {
            return;
        }
        // Lazy creation here means insertAtMention can add to the list without a null check.
        if (atInfos == null) {
            atInfos = new ArrayList<>();
        }
        insertAtMention(groupMember.memberName, groupMember.memberUid, textWatcher);
    }

    /**
     * 插入一个频道成员
     */
    public void addGuildMember(MPRpcStructure.GuildMember guildMember, TextWatcher textWatcher) {
        if (guildMember == null) {
            return;
        }
        if (atInfos == null) {
            atInfos = new ArrayList<>();
        }
        insertAtMention(guildMember.getNickName(), guildMember.getUserId(), textWatcher);
    }


    /**
     * Detaching the watcher keeps the deletions made inside removeDeletedAtSpans from firing the
     * caller's watcher again.
     */
    public boolean handleTextDelete(Editable s, TextWatcher textWatcher, SpannableStringBuilder oldString, SpannableStringBuilder newString, int start, int count) {
        editText.removeTextChangedListener(textWatcher);
        boolean b = removeDeletedAtSpans(editText, oldString, newString, s, start, count);
        editText.addTextChangedListener(textWatcher);
        return b;
    }

    public void clearAtInfos() {
        if (this.atInfos != null) {
            this.atInfos.clear();
        }
    }

    /**
     * The LinkedHashSet drops repeats by MPAtInfo's own equals and hashCode and keeps first-seen
     * order. Each call returns a new list and leaves atInfos unchanged.
     */
    public ArrayList getUniqueAtInfos() {
        ArrayList atInfoObjects = new ArrayList();
        if (this.atInfos != null) {
            LinkedHashSet atInfoLinkedHashSet = new LinkedHashSet(this.atInfos);
            atInfoObjects.addAll(new ArrayList(atInfoLinkedHashSet));
        }
        return atInfoObjects;
    }


    public List getAtInfos() {
        return atInfos;
    }

    /**
     * Acts only when both snapshots are non-empty SpannableStringBuilders and the new text is
     * shorter. It looks for mention spans in the old snapshot, compares start and count with each
     * span's bounds, and deletes the rest of any hit span from the live Editable s. If start is at
     * or before a span and count reaches its end, it returns false at once and leaves any spans
     * after it untouched. Otherwise it returns true if at least one span was removed.
     */
    public boolean removeDeletedAtSpans(EditText editText, CharSequence oldString, CharSequence newString, Editable s, int start, int count) {
        if (!TextUtils.isEmpty(newString) && !TextUtils.isEmpty(oldString) && newString instanceof SpannableStringBuilder && oldString instanceof SpannableStringBuilder && newString.length() < oldString.length()) {
            SpannableStringBuilder spanable = (SpannableStringBuilder) oldString;
            boolean findDeleteAtSpan = false;
            AtUserForegroundColorSpan[] spans = spanable.getSpans(0, spanable.length(), AtUserForegroundColorSpan.class);
            for (AtUserForegroundColorSpan span : spans) {
                int spanStart = spanable.getSpanStart(span);
                int spanEnd = spanable.getSpanEnd(span);
                // Example: a span "@Al " at 3..7 with start = count = 7 deletes 3..6 from s.
                if (start == count && count == spanEnd) {
                    s.delete(spanStart, spanEnd - 1);
                } else {
                    if (start <= spanStart && count >= spanEnd) {
                        return false;
                    }
                    if (start <= spanStart && count > spanStart) {
                        s.delete(start, spanEnd - count);
                    } else {
                        // Spans that the start/count range does not overlap are skipped, so their
                        // text and atInfos entries stay.
                        if (start >= spanEnd || count < spanEnd) {
                            continue;
                        }
                        s.delete(spanStart, start);
                    }
                }
                // The span is removed from the old snapshot only. Then the first atInfos entry
                // whose uin equals the span's id is removed, one entry per span.
                spanable.removeSpan(span);
                if (!atInfos.isEmpty() && !TextUtils.isEmpty(span.uinText)) {
                    // The token pattern allows letters in the id, and such an id makes parseLong
                    // throw NumberFormatException.
                    long uid = Long.parseLong(span.uinText);
                    int index = -1;
                    for (int i = 0; i < atInfos.size() && index == -1; i++) {
                        Object info = atInfos.get(i);
                        if (info instanceof MPAtInfo && ((MPAtInfo) info).uin == uid) {
                            index = i;
                        }
                    }
                    if (index != -1) {
                        atInfos.remove(index);
                    }
                }
                findDeleteAtSpan = true;
            }
            return findDeleteAtSpan;
        } else {
            return false;
        }
    }

    public CharSequence highlightAt(CharSequence str, int color) {
        return buildAtSpannable(str, color, null);
    }

    /**
     * Returns empty input unchanged. Otherwise it matches tokens in the original str but edits a
     * copy, so each match position is shifted back by the characters that earlier replacements
     * removed. A color of 0 adds no color span, and a null listener adds no click span.
     */
    public CharSequence buildAtSpannable(CharSequence str, final int color, AtSpanListener listener) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(str);
        // The name part is lazy and may include newlines; it ends at the first ",id:". The id must
        // be one or more ASCII letters or digits.
        Matcher matcher = Pattern.compile("@\\(name:([\\s\\S]*?),id:([A-Za-z0-9]+)\\)").matcher(str);
        int count = 0;//已替换造成的字符偏移量
        while (matcher.find()) {
            String name = matcher.group(1);
            final String uin = matcher.group(2);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(uin)) {
                final String showStr = "@" + name + " ";
                int start = matcher.start() - count;
                int end = start + showStr.length();
                span.replace(matcher.start() - count, matcher.end() - count, showStr);
                // Example: "a@(name:Al,id:7)b" matches 1..16, so the 15-character token becomes
                // "@Al " (4 characters) and count grows by 11. A later match at original index 20
                // then lands at 9 in the copy.
                count += (matcher.end() - matcher.start()) - showStr.length();
                if (color != 0) {
                    AtUserForegroundColorSpan colorSpan = new AtUserForegroundColorSpan(color);
                    colorSpan.nickname = name;
                    colorSpan.uinText = uin;
                    colorSpan.rawText = matcher.group();
                    // EXCLUSIVE_EXCLUSIVE means text typed at either edge of the mention does not
                    // join the span.
                    span.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (listener != null) {
                    ClickableSpan clickable = new ClickableSpan() {

                        @Override
                        public void onClick(View view) {
                            TextView textView = (TextView) view;
                            Selection.removeSelection((Spannable) textView.getText());//去掉点击后的选中状态
                            if (TextUtils.isEmpty(uin)) {
                                return;
                            }
                            throw new NullPointerException();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // These settings override ClickableSpan's default link look: the
                            // span's own color, no underline, no fake bold.
                            ds.setColor(color);

                            ds.setUnderlineText(false);
                            ds.setFakeBoldText(false);
                        }
                    };
                    span.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }

    /**
     * Mention spans get their own type so removeDeletedAtSpans can find them and leave other
     * ForegroundColorSpans alone. The fields are filled by buildAtSpannable. As an inner class,
     * each span holds a reference to its model.
     */
    public class AtUserForegroundColorSpan extends ForegroundColorSpan {
        public String rawText;
        public String nickname;
        public String uinText;

        public AtUserForegroundColorSpan(int color) {
            super(color);
        }
    }

    /**
     * Has no methods; buildAtSpannable only checks whether a listener is null.
     */
    public interface AtSpanListener {
    }

    /**
     * Keeps the caller's list itself, so later adds and removes change that same list.
     */
    public void setAtInfos(List atInfos) {
        this.atInfos = atInfos;
    }
}
