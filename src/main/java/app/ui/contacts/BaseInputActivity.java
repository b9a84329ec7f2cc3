/*
 * Base screen for editing one line of text. onCreate inflates the layout, binds the views, sets up
 * the toolbar and the input field, and only then calls the subclass's initData. A text watcher
 * enables the Finish menu item only while the trimmed text is non-empty, unless allowEmptySubmit
 * is overridden. Tapping Finish calls onSubmit, while toolbar back cancels. Each resume schedules
 * focus and the keyboard after 500 ms, and that timer is disposed on pause.
 */
package app.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.mp.base.core.BaseActivity;
import org.lanvizo.ui.Cells.InputCell;

import ui.SimpleEditTextBinding;

public abstract class BaseInputActivity extends BaseActivity {

  /**
   * Set in onCreate before any view is bound and cleared in onDestroy.
   */
  protected SimpleEditTextBinding binding;
  protected InputCell inputCell;
  protected TextView titleView;
  protected TextView hintView;
  protected Toolbar toolbar;
  /**
   * Stays null until onCreateOptionsMenu runs, which is why the text watcher checks for null.
   */
  protected MenuItem rightMenuItem;
  /**
   * The pending focus timer from onResume; onPause disposes it so a paused screen does not grab
   * focus or open the keyboard.
   */
  private Disposable focusDisposable;

  /**
   * Needs binding to be assigned first, since every view comes from it.
   */
  private void bindViews() {
    SimpleEditTextBinding binding1 = this.binding;
    toolbar = binding1.headerBar.toolbar;
    titleView = binding1.tvSimpleEdittextTips;
    inputCell = binding1.icSimpleEdittext;
    hintView = binding1.tvSimpleEdittextError;
  }

  /**
   * setSupportActionBar must run before getSupportActionBar, or the latter returns null. The title
   * view inside the toolbar is handed to the subclass's initTitle.
   */
  private void initToolbar() {
    toolbar.setNavigationIcon(R.drawable.main_chats_back);
    TextView title = toolbar.findViewById(R.id.tv_header_title);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    initTitle(title);
  }

  private void initInput() {
    inputCell.setMaxLengthBytes(32);
    InputCell inputCell = this.inputCell;
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        // When empty submits are allowed, the watcher leaves the item's state alone. Before the
        // menu exists the item is null and edits are skipped, since onCreateOptionsMenu sets the
        // first state itself.
        if (BaseInputActivity.this.allowEmptySubmit() || BaseInputActivity.this.rightMenuItem == null) {
          return;
        }
        // Whitespace counts as empty: "  " trims to "" and disables Finish.
        if (TextUtils.isEmpty(editable.toString().trim())) {
          BaseInputActivity.this.rightMenuItem.setEnabled(false);
        } else {
          BaseInputActivity.this.rightMenuItem.setEnabled(true);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }
    };
    inputCell.getWrapEditText().addTextChangedListener(textWatcher);
    Intent intent = getIntent();
    if (intent != null) {
      // Prefills from the "result" extra and moves the caret to the end. If rightMenuItem is still
      // null when setText fires the watcher, onCreateOptionsMenu recomputes the enabled state from
      // the text.
      String prefill = intent.getStringExtra("result");
      if (!TextUtils.isEmpty(prefill)) {
        inputCell.setText(prefill);
        this.inputCell.getWrapEditText().setSelection(this.inputCell.getText().length());
      }
    }
  }

  /**
   * Subclasses return true to keep Finish enabled even with empty input.
   */
  protected boolean allowEmptySubmit() {
    return false;
  }

  /**
   * A null or empty hint hides the view; nothing happens while hintView is null.
   */
  protected void setHintText(String hint) {
    if (this.hintView != null) {
      if (TextUtils.isEmpty(hint)) {
        this.hintView.setVisibility(View.GONE);
        return;
      }
      this.hintView.setText(hint);
      this.hintView.setVisibility(View.VISIBLE);
    }
  }

  protected abstract void initData();

  protected abstract void initTitle(TextView textView);

  /**
   * The order matters: binding before bindViews, views before the toolbar and input setup, and
   * initData last so subclasses see ready views and any prefilled text.
   */
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    SimpleEditTextBinding inflate = SimpleEditTextBinding.inflate(getLayoutInflater());
    this.binding = inflate;
    setContentView(inflate.getRoot());
    bindViews();
    initToolbar();
    initInput();
    initData();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The icon is cleared so the item shows the Finish title. It starts enabled if the trimmed
    // text is non-empty, and otherwise follows allowEmptySubmit.
    getMenuInflater().inflate(R.menu.header_right_btn, menu);
    this.rightMenuItem = menu.findItem(R.id.toolbar_right_icon);
    this.rightMenuItem.setIcon(null);
    this.rightMenuItem.setTitle(R.string.Finish);
    if (!TextUtils.isEmpty(this.inputCell.getText().trim())) {
      this.rightMenuItem.setEnabled(true);
    } else {
      this.rightMenuItem.setEnabled(allowEmptySubmit());
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.binding = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // Toolbar back cancels, the right item calls onSubmit, and every other item goes to the
    // superclass.
    int itemId = menuItem.getItemId();
    if (itemId != android.R.id.home) {
      if (itemId != R.id.toolbar_right_icon) {
        return super.onOptionsItemSelected(menuItem);
      }
      onSubmit();
      return true;
    }
    // Back from the toolbar returns no data.
    setResult(RESULT_CANCELED, null);
    finish();
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Waits 500 ms, then requests focus and shows the keyboard on the main thread.
    if (this.inputCell != null) {
      // Request focus and show the keyboard shortly after the screen resumes
      this.focusDisposable = Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
        @Override
        public void accept(Long l) {
          BaseInputActivity.this.inputCell.requestFocus();
          BaseInputActivity baseInputActivity = BaseInputActivity.this;
          baseInputActivity.showKeyboard(baseInputActivity.inputCell.getWrapEditText());
        }
      });
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (this.focusDisposable != null) {
      this.focusDisposable.dispose();
      this.focusDisposable = null;
    }
  }

  /**
   * Called when Finish is tapped; the subclass reads inputCell and decides the result.
   */
  protected abstract void onSubmit();
}
