// Stand-in for androidx.appcompat.widget.SearchView (androidx.appcompat): a row of the child views
// that the real one inflates, under the same ids (search_mag_icon, search_src_text,
// search_close_btn, search_go_btn), the text field an AppCompatAutoCompleteTextView. Iconified, it
// shows the magnifier alone, and a tap on it opens the field; the listener hears each change of
// the text and each submit (the keyboard's action or the go button); the close button clears the
// text, or iconifies an empty field.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final ImageView magIcon;
    private final AppCompatAutoCompleteTextView queryText;
    private final ImageView closeButton;
    private final ImageView goButton;
    private OnQueryTextListener listener;
    private boolean iconifiedByDefault = true;
    private boolean iconified = true;
    private boolean submitEnabled;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // No drawables are set, so these icons draw empty, unlike the library's.
        magIcon = add(new ImageView(context), com.mindmatrix.mp.R.id.search_mag_icon);
        queryText = add(new AppCompatAutoCompleteTextView(context), com.mindmatrix.mp.R.id.search_src_text);
        queryText.setSingleLine(true);
        closeButton = add(new ImageView(context), com.mindmatrix.mp.R.id.search_close_btn);
        goButton = add(new ImageView(context), com.mindmatrix.mp.R.id.search_go_btn);
        magIcon.setOnClickListener(v -> setIconified(false));
        closeButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(queryText.getText()) && iconifiedByDefault) {
                setIconified(true);
            } else {
                queryText.setText("");
            }
        });
        goButton.setOnClickListener(v -> submit());
        queryText.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateViews();
                if (listener != null) {
                    // Called on every edit, even when the text is unchanged, such as when an empty
                    // field is cleared; the library skips unchanged text.
                    listener.onQueryTextChange(s.toString());
                }
            }
        });
        updateViews();
    }

    private <T extends View> T add(T child, int id) {
        child.setId(id);
        addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return child;
    }

    private void submit() {
        // Whitespace-only text is submitted here, which the library refuses, and the listener's
        // return value is ignored, so a false return brings no search intent or keyboard hiding.
        if (listener != null && !TextUtils.isEmpty(queryText.getText())) {
            listener.onQueryTextSubmit(queryText.getText().toString());
        }
    }

    private void updateViews() {
        boolean hasText = !TextUtils.isEmpty(queryText.getText());
        queryText.setVisibility(iconified ? GONE : VISIBLE);
        closeButton.setVisibility(iconified ? GONE : VISIBLE);
        goButton.setVisibility(!iconified && submitEnabled && hasText ? VISIBLE : GONE);
    }

    private void setIconified(boolean iconify) {
        iconified = iconify;
        if (iconify) {
            queryText.setText("");
        } else {
            queryText.requestFocus();
        }
        updateViews();
    }

    public void setIconifiedByDefault(boolean iconify) {
        iconifiedByDefault = iconify;
        // Clearing the text when iconifying differs from the library, whose setIconifiedByDefault
        // only updates the views.
        setIconified(iconify);
    }

    public void setSubmitButtonEnabled(boolean enabled) {
        submitEnabled = enabled;
        updateViews();
    }

    public void setQueryHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }
}
