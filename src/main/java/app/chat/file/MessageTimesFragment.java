/*
 * Shows two timestamps passed as "extra" and "extra2", each as a pair of texts in the layout's
 * arrive and read views. A value of 0, which is also what a missing argument gives, hides that
 * pair's date view and puts a dash placeholder in its time view.
 */
package app.chat.file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.BaseFragment;

import ui.MsgDetailPrivateBinding;

public class MessageTimesFragment extends BaseFragment {

    private TextView firstTime;
    private TextView firstDate;
    private TextView secondTime;
    private TextView secondDate;

    private MsgDetailPrivateBinding binding;

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Zero doubles as "no timestamp", so a missing bundle or key leads to the placeholder
        // branch.
        long firstMillis = 0;
        long secondMillis = 0;
        if (arguments != null) {
            firstMillis = arguments.getLong("extra");
            secondMillis = arguments.getLong("extra2");
        }
        
        if (firstMillis == 0) {
            firstDate.setVisibility(View.GONE);
            firstTime.setText("— —");
        } else {
            // The time view gets the formatLastSeen output and the date view gets the
            // formatHourMinute output.
            firstTime.setText(LocaleTimeFormatter.formatLastSeen(firstMillis));
            firstDate.setText(LocaleTimeFormatter.formatHourMinute(firstMillis));
        }

        if (secondMillis == 0) {
            secondDate.setVisibility(View.GONE);
            secondTime.setText("— —");
        } else {
            secondTime.setText(LocaleTimeFormatter.formatLastSeen(secondMillis));
            secondDate.setText(LocaleTimeFormatter.formatHourMinute(secondMillis));
        }
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the notice screens, this screen keeps the base header visible.
        setHideHeaderView(false);
        binding = MsgDetailPrivateBinding.inflate(inflater, container, false);
        bindViews();
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so the back press is not consumed here.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

     private void bindViews() {
        firstTime = binding.arriveTime;
        firstDate = binding.arriveDate;
        secondTime = binding.readTime;
        secondDate = binding.readDate;
    }
}
