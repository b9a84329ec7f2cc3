/*
 * Base for sticky-header list adapters in which a subclass supplies a sort key for each position.
 * The header text is the uppercased first character of that key. The header id is that character's
 * code, or 35 for a key that is a single space, so rows that share a first character share a
 * header. getPositionForSection scans the rows for the first one whose header letter matches a
 * section index, which is read as a character code.
 */
package app.list;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mindmatrix.mp.R;

import app.chat.text.SortKeys;
import app.chat4.AppUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public abstract class LetterIndexAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    protected String getPinyin(String name) {
        return SortKeys.firstLetterOf(name);
    }

    protected String getPinyinInitial(String name) {
        return SortKeys.sortKeyOf(name);
    }

    /**
     * An empty hook, called once when a header view is created, after the default styling, so
     * subclasses can override padding or text settings.
     */
    protected void styleHeader(TextView header) {

    }

    protected abstract String getSortKey(int position);

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Styling is applied only to new views; recycled headers keep it, and only their text is
        // reset below.
        if (convertView == null) {
            TextView header = new TextView(parent.getContext());
            convertView = header;
            header.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.chatListContent));
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            convertView.setBackgroundResource(R.drawable.header_background_with_divider);
            header.setPadding(AppUtils.dpToPx(16f), 0, 0, AppUtils.dpToPx(16f));
            header.setGravity(Gravity.TOP);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(30f));
            convertView.setLayoutParams(lp);
            styleHeader(header);
        }
        ((TextView) convertView).setText(getSortKey(position).substring(0, 1).toUpperCase());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        String key = getSortKey(position);
        if (key.equals(" "))
            return 35;  // just use '#'
        // For example, the key "Bob" gives 'B', so the header id is 66.
        return key.substring(0, 1).charAt(0);
    }

    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            // Lowercase ids are uppercased, and anything outside A–Z becomes '#'; for example, the
            // id of '3' maps to '#', so section index 35 finds the first such row.
            char picked = Character.toUpperCase((char) getHeaderId(i));
            if (picked > 'Z' || picked < 'A')
                picked = '#';
            if (picked == sectionIndex) {
                 return i;
            }
        }
        // Returns -1 when no row matches, including when the list is empty; each call is a linear
        // scan over all rows.
        return -1;
    }
}
