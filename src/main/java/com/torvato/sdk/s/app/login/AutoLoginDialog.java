/*
 * Shows a non-cancellable dialog with the last account name and a switch button, and posts a
 * three-second task on the main handler when the dialog starts. If the task runs, it dismisses the
 * dialog and calls autoEnd. Tapping switch removes the task, dismisses and calls clickSwitch, so
 * the listener receives one of the two. Stopping the dialog also removes the task, so a dismiss
 * from outside calls neither.
 */
package com.torvato.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自动登录框：显示上次的账号，3秒后自动登录，点切换账号则改为打开账号窗口
 */
public class AutoLoginDialog extends Dialog {
    private static final long DELAY_MILLIS = 3000;

    public interface AutoLoginListener {
        void autoEnd();

        void clickSwitch();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView nameText;
    private AutoLoginListener listener;

    private final Runnable autoEndTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
            // listener is not null-checked, so setAutoLoginListener must be called before the
            // dialog is shown.
            listener.autoEnd();
        }
    };

    public AutoLoginDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close it, which leaves the switch button and the timer as
        // the listener's only triggers.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        nameText = new TextView(context);
        layout.addView(nameText);
        Button switchButton = new Button(context);
        switchButton.setText("切换账号");
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the task first keeps autoEnd from also firing after the user chose to
                // switch.
                handler.removeCallbacks(autoEndTask);
                dismiss();
                listener.clickSwitch();
            }
        });
        layout.addView(switchButton);
        setContentView(layout);
    }

    public void setAutoLoginListener(AutoLoginListener listener) {
        this.listener = listener;
    }

    public void showUserName(String name) {
        nameText.setText(name + "，正在登录...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting in onStart restarts the full three-second wait each time the dialog is shown
        // again.
        handler.postDelayed(autoEndTask, DELAY_MILLIS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(autoEndTask);
    }
}
