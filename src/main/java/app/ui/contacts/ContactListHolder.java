/*
 * Wraps a sticky-header list, a letter side bar and its popup text view, all found in one root
 * view. setup configures the list and wires two listeners that work only when the adapter is a
 * ContactListAdapter. Touching a letter jumps to the first row whose sort key matches it, and
 * scrolling highlights the sort key of the top visible row. Both listeners shift positions by one
 * once addHeaderView has been called, and updateLetters fills the side bar from the adapter's
 * distinct sort keys.
 */
package app.ui.contacts;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mindmatrix.mp.R;

import java.util.TreeSet;

import org.mp.foundation.ui.widget.SideBar;

import app.list.ContactListAdapter;
import app.list.LetterIndexAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactListHolder {
  /**
   * Set only by addHeaderView and never reset here. It makes both listeners offset adapter indexes
   * by one list position.
   */
  public boolean hasHeaderView;
  /**
   * Stored by setup and read by the listeners at event time, not when they are created.
   */
  private LetterIndexAdapter adapter;
  public StickyListHeadersListView listView;
  public SideBar sideBar;
  public TextView sideDialog;

  private ContactListHolder(View view) {
    bindViews(view);
  }

  private void bindViews(View view) {
    listView = view.findViewById(R.id.lv_contact_stickyList);
    sideBar = view.findViewById(R.id.sidebar);
    sideDialog = view.findViewById(R.id.side_dialog);
  }

  public static ContactListHolder create(View view) {
    return new ContactListHolder(view);
  }

  public void addHeaderView(View view) {
    listView.addHeaderView(view);
    hasHeaderView = true;
  }

  /**
   * Call once after create, with the adapter whose sort keys drive both the side bar jumps and the
   * letter highlighting.
   */
  public void setup(Context context, LetterIndexAdapter letterIndexAdapter) {
    adapter = letterIndexAdapter;
    listView.setDrawingListUnderStickyHeader(true);
    listView.setAreHeadersSticky(true);
    listView.setDividerHeight(1);
    listView.setSelector(android.R.color.transparent);
    listView.setDivider(ContextCompat.getDrawable(context, R.drawable.list_divider));
    listView.setFastScrollEnabled(false);
    listView.setVerticalScrollBarEnabled(false);
    listView.setAdapter(letterIndexAdapter);
    sideBar.setTextView(sideDialog);
    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

      @Override
      public void onTouchingLetterChanged(String letter) {
        LetterIndexAdapter adapter = ContactListHolder.this.adapter;
        if (adapter != null && (adapter instanceof ContactListAdapter)) {
          ContactListAdapter adapter1 = (ContactListAdapter) ContactListHolder.this.adapter;
          int selectTitleIndex;
          int i;
          // Scans from the top and stops at the first match, so the jump lands on the first row of
          // that letter. "#" must match exactly; other keys are upper-cased and compared with the
          // letter as given. Example: keys [a, b, b, c] with a header and touched "B" match at
          // index 1, so the selection is 2. With no match the list stays put.
          for (i = 0; i < adapter1.getCount(); i++) {
            String hashTagTitle = adapter1.getSortKey(i);

            if (hashTagTitle != null) {
              if (letter.equals("#") && hashTagTitle.equals("#")) {
                selectTitleIndex = i;
                if (ContactListHolder.this.hasHeaderView) {
                  selectTitleIndex = i + 1;
                }
                listView.setSelection(selectTitleIndex);
                return;
              } else if (hashTagTitle.toUpperCase().equals(letter)) {
                selectTitleIndex = i;
                if (ContactListHolder.this.hasHeaderView) {
                  selectTitleIndex = i + 1;
                }
                listView.setSelection(selectTitleIndex);
                return;
              }

            }
          }
        }
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LetterIndexAdapter baseAdapter = ContactListHolder.this.adapter;
        if (baseAdapter != null) {
          if (baseAdapter instanceof ContactListAdapter) {
            ContactListAdapter contactListAdapter = (ContactListAdapter) ContactListHolder.this.adapter;
            // The header view shifts list positions by one
            if (hasHeaderView) {
              firstVisibleItem--;
            }
            // When the header row is at the top, firstVisibleItem becomes -1 and the update is
            // skipped.
            if (firstVisibleItem >= 0 && firstVisibleItem < contactListAdapter.getCount()) {
              String hashTagTitle = contactListAdapter.getSortKey(firstVisibleItem);

              // Null or empty sort keys leave the previous highlight in place.
              if (hashTagTitle != null && !hashTagTitle.isEmpty()) {
                sideBar.setSelectedLetter(hashTagTitle);
              }
            }
          }
        }
      }

      @Override
      public void onScrollStateChanged(AbsListView absListView, int scrollState) {
      }
    });
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    listView.setOnItemClickListener(onItemClickListener);
  }

  public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
    listView.setOnItemLongClickListener(onItemLongClickListener);
  }

  /**
   * A null or empty array is ignored, so the side bar keeps its previous letters.
   */
  public void setLetters(String[] strArr) {
    SideBar sideBar = this.sideBar;
    if (sideBar == null || strArr == null || strArr.length <= 0) {
      return;
    }
    sideBar.setLetters(strArr);
  }

  /**
   * Collects non-empty sort keys into a TreeSet, which removes duplicates and sorts them in
   * natural String order. Keys [b, a, a, #] become [#, a, b], because '#' sorts before letters.
   * Keys are not upper-cased here, and an adapter that is not a ContactListAdapter is ignored.
   */
  public void updateLetters(LetterIndexAdapter letterIndexAdapter) {
    if (letterIndexAdapter == null || !(letterIndexAdapter instanceof ContactListAdapter)) {
      return;
    }
    ContactListAdapter contactListAdapter = (ContactListAdapter) letterIndexAdapter;
    TreeSet treeSet = new TreeSet();
    for (int i = 0; i < contactListAdapter.getCount(); i++) {
      String hashTagTitle = contactListAdapter.getSortKey(i);

      if (hashTagTitle != null && !hashTagTitle.isEmpty()) {
        treeSet.add(hashTagTitle);
      }
    }
    setLetters((String[]) treeSet.toArray(new String[0]));
  }
}
