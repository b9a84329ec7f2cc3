/*
 * Shows the confirmation screen after a friend's password-recovery code has been accepted.
 * initView inflates the layout and wires the done button, and initData then fills the message from
 * the "name" and "result" arguments. The done button, the back press and the home menu item each
 * finish the hosting activity instead of returning to the previous fragment.
 */
package app.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.BaseFragment;

import ui.FriendConfirmSendCodeResultBinding;

public class CodeSentFragment extends BaseFragment {
    private FriendConfirmSendCodeResultBinding binding;
    private Button doneButton;
    private TextView messageView;

    private void onDoneClick(View view) {
        finishHost();
    }

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("send_success", R.string.send_success));
        String name;
        String result;
        Bundle arguments = getArguments();
        // Without an arguments bundle both values become empty strings. A bundle missing either
        // key yields null, which String.format prints as "null".
        if (arguments != null) {
            name = arguments.getString("name");
            result = arguments.getString("result");
        } else {
            name = "";
            result = "";
        }
        // Name fills the first format slot and result the second. messageView must already be
        // assigned by initView for this call to work.
        this.messageView.setText(String.format(LocaleTimeFormatter.getStringOrError("FriendConfirmSendCodeSuccessTips",
                R.string.FriendConfirmSendCodeSuccessTips), name, result));
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHideHeaderView(true);
        this.binding = FriendConfirmSendCodeResultBinding.inflate(layoutInflater, viewGroup, false);
        this.messageView = this.binding.tvFriendconfirmSendcodeResultTips;
        this.doneButton = this.binding.btnFriendconfirmSendcodeResultOk;
        this.doneButton.setOnClickListener(view -> CodeSentFragment.this.onDoneClick(view));
        return this.binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        // Returning true consumes the back press, so it goes no further once the activity is
        // finishing.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding once the view is gone so it does not keep the destroyed view hierarchy
        // alive.
        this.binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void finishHost() {
        getActivity().finish();
    }
}
