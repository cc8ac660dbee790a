/*
 * Builds a simple progress dialog in code: a spinner and a fixed label in a horizontal row, with
 * no title bar. Unlike AutoLoginDialog it keeps the default cancelable setting, so the back key
 * can close it.
 */
package com.torvato.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 登录中提示框
 */
public class LoginDialog extends Dialog {

    public LoginDialog(Context context) {
        super(context);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在登录...");
        text.setPadding(30, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
