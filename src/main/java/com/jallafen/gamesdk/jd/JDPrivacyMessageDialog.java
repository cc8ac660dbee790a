/*
 * Shows a full-screen translucent consent dialog with agree and refuse buttons. Its agreement text
 * holds two tappable spans that open the full texts. onCreate inflates the layout by resource
 * name, then wires the spans and the buttons. The buttons only forward to listeners supplied
 * through the two setters, so the dialog never dismisses itself. Listeners are read at click time,
 * so they may be set before or after show().
 */
package com.jallafen.gamesdk.jd;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallafen.gamesdk.common.utils_base.utils.ResourceUtils;

public class JDPrivacyMessageDialog extends Dialog {
    private View view;
    private Context mContext;
    private TextView tvXieyi;
    private TextView tvAgree;
    private TextView tvRefuse;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    public JDPrivacyMessageDialog(Context context) {
        // The translucent fullscreen theme lets the caller's gravity and layout settings place the
        // content on a see-through window.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, ids and strings are looked up by name in the given context's resources through
        // ResourceUtils.
        view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "jd_privacy_message_dialog"), null, false);
        setContentView(view);
        // Neither Back nor an outside touch cancels: only agree or refuse closes the dialog.
        setCancelable(false);
        initView(view);
        initEvent();
    }

    private void initView(View view) {
        tvXieyi = findViewById(ResourceUtils.getId(mContext, "tv_xieyi"));
        tvAgree = findViewById(ResourceUtils.getId(mContext, "tv_agree"));
        tvRefuse = findViewById(ResourceUtils.getId(mContext, "tv_refuse"));

        String xieyi = mContext.getResources().getString(ResourceUtils.getStringId(mContext, "jd_user_xieyi"));
        SpannableStringBuilder style = new SpannableStringBuilder(xieyi);
        // Offsets are character positions in the jd_user_xieyi text and must match it. For
        // example, 42..48 marks indices 42 to 47, six characters. An end past the text length
        // makes setSpan throw. The true span opens the user agreement and the false span opens the
        // privacy text.
        style.setSpan(new TextClick(mContext, true, view), 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextClick(mContext, false, view), 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpans.
        tvXieyi.setMovementMethod(LinkMovementMethod.getInstance());
        tvXieyi.setText(style);
    }

    private void initEvent(){
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click before a listener is set does nothing.
                if(yesOnclickListener != null){
                    yesOnclickListener.onYesOnclick();
                }
            }
        });

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(noOnclickListener != null){
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public void setNoOnclickListener(JDPrivacyMessageDialog.onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(JDPrivacyMessageDialog.onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
