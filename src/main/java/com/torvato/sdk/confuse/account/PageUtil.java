/*
 * Shared helpers that set up account page widgets: prefilled account inputs, an agreement checkbox
 * whose accepted state persists in the torvato_account preferences, a popup with the saved phone
 * number, clear and show-password buttons, and shortcuts that drive PageHost navigation. The
 * agreement flag is written only by acceptAgreement and read only when the checkbox is set up.
 * Several methods, such as fillPhoneLogin and setupAgreement, only forward to another helper.
 */
package com.torvato.sdk.confuse.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvato.sdk.confuse.config.GameInfo;

/**
 * 账号页面共用的控件设置
 */
public class PageUtil {
    private static final String PREFS_NAME = "torvato_account";
    private static final String KEY_AGREED = "agreement_accepted";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 输入框填入账号 */
    public static void initAccountInput(Activity activity, ImageView checkBox, EditText input, String account) {
        // A null or empty account leaves the input untouched; otherwise the cursor moves to the
        // end, so "abc" puts it at 3.
        if (!TextUtils.isEmpty(account)) {
            input.setText(account);
            input.setSelection(account.length());
        }
    }

    public static void fillPhoneLogin(Activity activity, ImageView checkBox, EditText input, String phone) {
        initAccountInput(activity, checkBox, input, phone);
    }

    /** 协议勾选：已同意过则默认勾选，点击切换 */
    public static void initAgreementView(Activity activity, View container, final ImageView checkBox, TextView agreementText) {
        // Starts selected only if the saved flag is true; tapping does not write the flag, so the
        // state resets on the next page unless acceptAgreement has run.
        checkBox.setSelected(prefs(activity).getBoolean(KEY_AGREED, false));
        // The whole container toggles the box, not only the image.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setSelected(!checkBox.isSelected());
            }
        });
        // LinkMovementMethod makes clickable spans in the agreement text respond to taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setupAgreement(Activity activity, View container, ImageView checkBox, TextView agreementText) {
        initAgreementView(activity, container, checkBox, agreementText);
    }

    /** 在输入框下方列出保存的账号，点击填入；再次点击收起 */
    public static PopupWindow showAccountPopup(Activity activity, PopupWindow popup, View anchor, final EditText input) {
        // Calling again while the popup shows closes it and returns the same window, so callers
        // keep the returned value and pass it back on the next call.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return popup;
        }
        // Only one entry is listed: the single saved phone number.
        final String account = GameInfo.getPhoneNumber(activity);
        TextView item = new TextView(activity);
        item.setPadding(20, 20, 20, 20);
        item.setText(account);
        // The width matches the anchor, and the final true makes the window focusable.
        final PopupWindow window = new PopupWindow(item, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText(account);
                window.dismiss();
            }
        });
        window.showAsDropDown(anchor);
        return window;
    }

    /** 有输入时显示清除按钮 */
    public static void bindClearButton(EditText input, final ImageView clearButton) {
        // Sets the initial state before any typing, so a prefilled input shows the button at once.
        clearButton.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the final length matters, so deleting the last character hides the button.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** 眼睛按钮切换密码明文/密文，selected 表示明文 */
    public static void bindPasswordToggle(Activity activity, boolean hidden, final ImageView eyeButton, final EditText passwordInput) {
        // When hidden is true the text starts masked; the eye's selected state alone records which
        // mode is active.
        setPasswordVisible(eyeButton, passwordInput, !hidden);
        eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the eye's current selection, so each tap alternates between masked and
                // plain text.
                setPasswordVisible(eyeButton, passwordInput, !eyeButton.isSelected());
            }
        });
    }

    private static void setPasswordVisible(ImageView eyeButton, EditText passwordInput, boolean visible) {
        eyeButton.setSelected(visible);
        passwordInput.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // The cursor is put back at the end after the transformation changes, so typing continues
        // where it was.
        passwordInput.setSelection(passwordInput.length());
    }

    /** 同意协议后返回上一页 */
    public static void acceptAgreement(Activity activity, PageHost host) {
        // Saves acceptance before popping, so the next initAgreementView starts checked.
        prefs(activity).edit().putBoolean(KEY_AGREED, true).apply();
        host.goBack();
    }

    public static void acceptProtocol(Activity activity, PageHost host) {
        acceptAgreement(activity, host);
    }

    /** 用保存的手机号直接进入验证码登录 */
    public static void startQuickLogin(Activity activity, PageHost host) {
        // Reads the saved phone from GameInfo and pushes an AccountPage prefilled with it.
        host.submitPhone(GameInfo.getPhoneNumber(activity));
    }

    public static void startOtherLogin(Activity activity, PageHost host) {
        host.showMoreOptions();
    }
}
