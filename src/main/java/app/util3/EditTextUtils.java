/*
 * Static helpers for text fields and screen sizes: reading a field's length limit, inserting text
 * at the cursor within that limit, sending a delete key, converting dp to pixels and checking for
 * the main thread.
 */
package app.util3;

import android.content.Context;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

public abstract class EditTextUtils {

  /**
   * Returns the max of the last LengthFilter among the field's filters, or 0 when there is none.
   */
  public static int getMaxLength(EditText editText) {
    int maxLength = 0;
    InputFilter [] filters = editText.getFilters();
    for (InputFilter filter: filters) {
      if (filter instanceof InputFilter.LengthFilter) {
        maxLength = ((InputFilter.LengthFilter) filter).getMax();
      }
    }
    return maxLength;
  }

  /**
   * With no cursor, the text is appended without the limit check. Otherwise it replaces the
   * selection, in either direction, only when no limit is set or the cursor start plus the
   * inserted length stays within it. For example, with limit 10 and cursor 7, inserting 4
   * characters does nothing.
   */
  public static void insertText (EditText editText, String insertText) {
    if (editText == null || TextUtils.isEmpty(insertText)) return;
    int cursorIndex = editText.getSelectionStart();
    int cursorEndIndex = editText.getSelectionEnd();
    if (cursorIndex < 0) {
      editText.append(insertText);
    } else {
      int maxLength = getMaxLength(editText);
      if (maxLength <= 0 || insertText.length() + cursorIndex <= maxLength) {
        editText.getText().replace(Math.min(cursorIndex, cursorEndIndex), Math.max(cursorIndex, cursorEndIndex), insertText, 0, insertText.length());
        if (editText.getText().length() < cursorIndex + insertText.length()) {
          editText.getText().delete(Math.min(cursorIndex, cursorEndIndex), editText.getText().length());
        }
      }
    }
  }

  public static void clearLastChar(EditText editText) {
    // Sends only a key-down delete, which removes the character before the cursor as a backspace
    // does.
    editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6));
  }


  public static int dpToPx(Context context, int dp) {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (int) (dp * density + 0.5);
  }

  public static boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }
}
