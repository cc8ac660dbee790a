/*
 * Runs a one-second countdown on a TextView through a Handler on the main looper. start saves the
 * current text, disables the view and schedules the tick. Each tick decrements and reschedules
 * itself, and stop restores the text and re-enables the view.
 */
package com.torvato.sdk.framework.view.common;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

/**
 * 发送验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数，结束后恢复原文字
 */
public class CountdownTimer {
    private final TextView textView;
    private final int seconds;
    private final Handler handler;
    private CharSequence originalText;
    private int left;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example with seconds = 3: the view shows 3s, then 2s, then 1s, and on the third tick
            // left reaches 0 and stop restores the text; seconds of 0 or less also ends on the
            // first tick.
            left--;
            if (left <= 0) {
                stop();
                return;
            }
            textView.setText(left + "s");
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownTimer(TextView textView, int seconds, Context context) {
        this.textView = textView;
        this.seconds = seconds;
        this.handler = new Handler(context.getMainLooper());
    }

    public void start() {
        // Stopping first cancels a pending tick and restores any running countdown's text before
        // it is saved again, so a restart never saves an "Ns" label as the original.
        stop();
        originalText = textView.getText();
        left = seconds;
        running = true;
        textView.setEnabled(false);
        textView.setText(left + "s");
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        // The running flag makes repeated stop calls harmless and keeps originalText from being
        // written back before any start.
        if (running) {
            running = false;
            textView.setText(originalText);
            textView.setEnabled(true);
        }
    }
}
