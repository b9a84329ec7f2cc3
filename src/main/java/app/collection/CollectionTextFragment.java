/*
 * Displays a saved text item with its links coloured, and offers copying on long press. initData
 * sets the linkified text when the item exists, then always attaches a long-press listener that
 * opens a one-entry copy menu and a span touch listener. The menu is built once and reused.
 */
package app.collection;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mindmatrix.mp.R;

import java.util.ArrayList;

import org.mp.base.core.MPApplication;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

import app.chat.text.ChatTextUtils;
import app.chat4.LocaleTimeFormatter;
import org.lanvizo.ui.Cells.chat.ClickableSpanTouchListener;

public class CollectionTextFragment extends CollectionDetailFragment {
    EmojiconTextView textView;
    /**
     * Created on the first long press and reused afterwards, so the copy handler is registered
     * only once.
     */
    private MPAlertDialog copyDialog;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.collection_emoji_textview, parent, false);
        textView = convertView.findViewById(R.id.emoji_textView);
        return convertView;
    }

    @Override
    public void initData() {
        super.initData();
        if (collection != null) {
            // Link colour comes from the text_link_in resource, and the formatted text replaces
            // anything set before.
            textView.setText(ChatTextUtils.linkifyWithColor(getContext(), collection.getMsgContent(), ContextCompat.getColor(getContext(), R.color.text_link_in), true));
        }

        // Listeners are attached even when there is no collection, so copying then works on
        // whatever text the view holds.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                triggerCopyMenu(CollectionTextFragment.this);
                return true;
            }
        });

        textView.setOnTouchListener(new ClickableSpanTouchListener(true));

    }

    /**
     * Lets the anonymous listener reach the private dialog method through the fragment instance.
     */
    static void triggerCopyMenu(CollectionTextFragment fragment){
        fragment.showCopyDialog();
    }

    private void showCopyDialog(){
        if(copyDialog == null) {
            ArrayList<String> items = new ArrayList<>();
            items.add(getString(R.string.Copy));
            copyDialog = new MPAlertDialog(getActivity(), items);
            copyDialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
                @Override
                public void onItemClick(int position, String text) {
                    if(getString(R.string.Copy).equals(text)){
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // toString drops the link spans, so the clipboard gets plain text with
                        // leading and trailing whitespace removed.
                        ClipData data = ClipData.newPlainText("label", textView.getText().toString().trim());
                        // A null clipboard service shows the failure toast instead of copying.
                        if (null != cm) {
                            cm.setPrimaryClip(data);
                            Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("AlreadyCopy", R.string.AlreadyCopy), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("copy_fail_try_later", R.string.copy_fail_try_later), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
        copyDialog.show();
    }

}
