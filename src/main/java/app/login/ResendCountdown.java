/*
 * Counts down from a given number of seconds, updating a countdown label once per second and
 * revealing the resend button when time runs out. start resets the remaining time and schedules a
 * TimerTask that runs at once and then every 1000 ms. Each run captures the remaining value,
 * lowers the shared counter by 1000, and hands the captured value to the main thread. There the
 * label is updated, and once the value minus 1000 is at most zero the task is cancelled and the
 * two views swap visibility. stop cancels the task and timer and drops both views.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

import app.chat4.LocaleTimeFormatter;

/**
 * Countdown that updates the countdown text every second and shows the resend button when it reaches zero
 */
public class ResendCountdown {
    private long totalMillis;
    /**
     * Written by start on the caller's thread and decremented on the timer thread.
     */
    private volatile long remainingMillis;
    private TextView resendButton;
    private TextView countdownText;

    private Timer timer;
    private TimerTask task;

    public ResendCountdown(TextView resendButton,TextView countdownText,int second) {
        this.resendButton = resendButton;
        this.countdownText = countdownText;
        // For example, 60 seconds gives 60000 ms.
        totalMillis = second*1000;
    }

    //外部调用stop方法停止计时
    public void stop() {
        if(task!=null){
            task.cancel();
            task = null;
        }
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        // With the views dropped, any callback still queued on the main thread skips its UI
        // updates.
        resendButton = null;
        countdownText = null;
    }

    //开始倒计时
    public void start() {
        // Resetting here means every start counts down from the full total.
        remainingMillis = totalMillis;
        // The timer is reused across starts and recreated only after stop has cancelled it.
        if(timer == null){
            timer = new Timer();
        }
        // A task that is still running is cancelled, so every start schedules a new task.
        if(task != null){
            task.cancel();
            task = null;
        }
        if(task == null){
            task = new TimerTask() {
                @Override
                public void run() {
                    //切换到主线程更新界面
                    Observable ob = Observable.just(remainingMillis);
                    // The value is captured before the decrement, so the first run shows the full
                    // total.
                    remainingMillis -= 1000;

                    ob.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long m) {

                            // The views may already be null if stop ran before this callback.
                            if (countdownText!=null) {
                                countdownText.setText(String.format(LocaleTimeFormatter.
                                                getStringRes(R.string.resendCodeCountdown), LocaleTimeFormatter.
                                        getInstance().toSeconds(m)));
                            }

                            //每次减1000，对应下面1000毫秒的调度间隔
                            long left = m - 1000;
                            // Trace with a 3-second total: the main thread receives 3000, 2000 and
                            // then 1000; at 1000 the difference is 0, so the resend button appears
                            // on the third tick, about 2 seconds after start.
                            if (left<=0) {
                                // Only the task is cancelled; the timer stays alive so a later
                                // start can schedule a new task on it.
                                if(task!=null){
                                    task.cancel();
                                    task = null;
                                }
                                if(resendButton!=null){
                                    resendButton.setVisibility(View.VISIBLE);
                                }
                                if (countdownText!=null) {
                                    countdownText.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });
                }
            };
        }

        //立即开始，每1000毫秒执行一次
        timer.schedule(task,0,1000);

    }
}
