/*
 * Builds a plain vertical dialog in code: a message line, then a positive and a negative button
 * that stay hidden until their setter gives them text and a listener. Callers configure it and
 * then call show; a button click never dismisses the dialog by itself, so each listener must do
 * that.
 */
package com.torvato.sdk.confuse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、提示文字和最多两个按钮
 */
public class TipDialog extends Dialog {
    private final LinearLayout contentView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public TipDialog(Context context) {
        super(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, so the margin looks smaller on denser screens.
        contentView.setPadding(40, 40, 40, 40);
        messageView = new TextView(context);
        contentView.addView(messageView);
        positiveButton = addButton(context);
        negativeButton = addButton(context);
        setContentView(contentView);
    }

    /**
     * Each button is appended under everything already in contentView, so call order sets the
     * layout: positive sits above negative.
     */
    private Button addButton(Context context) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        contentView.addView(button);
        return button;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public View getView() {
        return contentView;
    }
}
