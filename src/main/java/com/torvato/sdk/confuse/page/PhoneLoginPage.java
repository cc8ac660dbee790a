/*
 * A page for resetting a password by phone: the user enters a number, receives an SMS code, and
 * then submits that code with a new password. The send-code button depends on the phone field.
 * While it is empty, requestCode looks up the typed number with queryPhone, stores the number the
 * server returns, masks the input and sends the SMS. Later clicks resend the SMS directly.
 * submitPassword needs the stored phone, a code and a password of 6 to 20 characters, and on
 * success returns to the login page. refresh clears this state so the flow can start again.
 */
package com.torvato.sdk.confuse.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.confuse.log.DebugLog;
import com.torvato.sdk.confuse.request.AuthRequester;
import com.torvato.sdk.confuse.account.PageHost;
import com.torvato.sdk.confuse.account.PageUtil;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.view.common.CountdownTimer;

public class PhoneLoginPage extends BasePage implements View.OnClickListener {

    EditText phoneInput;
    ImageView clearButton;
    /**
     * Set to the number the user typed once the lookup succeeds.
     */
    String loginData;

    private ImageView backButton;

    private EditText passwordInput;
    private ImageView eyeButton;
    private EditText codeInput;
    private TextView sendCodeButton;
    private Button submitButton;
    private CountdownTimer countdown;

    private AuthRequester authRequester;

    /**
     * The number returned by the server lookup, not the typed text. While it is empty, the
     * send-code button runs the lookup and submitPassword refuses to continue.
     */
    String phone;


    public PhoneLoginPage(Activity activity, PageHost host, ViewGroup parent, SdkResultCallback callback) {
        super(activity, host, parent, callback);
        StringDecoder.decode("");
        phone = StringDecoder.decode("");
        authRequester = new AuthRequester(activity);
    }

    /**
     * Validates the typed number, then chains queryPhone, checkResponse and parseResult; a failure
     * at any stage only shows its message.
     */
    private void requestCode() {
        final String phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(CommonUtil.getStringByName(StringDecoder.decode(""), activity));
            return;
        }

        authRequester.queryPhone(phoneNumber, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                host.getLoginHandler().checkResponse(result, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String checkedResult) {
                        host.getLoginHandler().parseResult(checkedResult, new SdkResultCallback() {
                            @Override
                            public void onFail(final String msg) {
                                showToast(msg);
                            }

                            @Override
                            public void onSuccess(final Bundle result) {
                                // View changes are posted to the UI thread because Android views
                                // may only be changed from that thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loginData = phoneNumber;
                                        phone = result.getString(StringDecoder.decode(""));
                                        // Keeps the first three and last three characters with the
                                        // decoded separator between them, so 13812345678 shows as
                                        // 138, the separator, then 678; phone must have at least
                                        // three characters for these substrings.
                                        String desensitizedNumber = phone.substring(0, 3) + StringDecoder.decode("") + phone.substring(phone.length() - 3);
                                        phoneInput.setText(desensitizedNumber);
                                        // The field is locked and its clear button hidden so the
                                        // masked text cannot be edited; refresh turns the field
                                        // back on.
                                        phoneInput.setEnabled(false);
                                        clearButton.setVisibility(View.GONE);

                                        loginByPhone();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Sends the SMS to the stored phone, because the field now holds only the masked text. Unlike
     * AccountPage, the countdown starts only after checkResponse accepts the reply.
     */
    final void loginByPhone() {
        if (TextUtils.isEmpty(phone)) {
            showToast(StringDecoder.decode(""));
            return;
        }

        authRequester.sendSmsCode(phone, StringDecoder.decode(""), StringDecoder.decode(""), new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
                countdown.stop();

            }

            @Override
            public void onSuccess(String result) {
                DebugLog.log(StringDecoder.decode("") + result);
                host.getLoginHandler().checkResponse(result, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                        countdown.stop();

                    }

                    @Override
                    public void onSuccess(String checkedResult) {
                        countdown.start();
                        showToast(CommonUtil.getStringByName(StringDecoder.decode(""), getActivity()));
                    }
                });
            }
        }, true);
    }

    /**
     * Checks run in order (stored phone, code, password), and the first one that fails shows a
     * toast and returns.
     */
    private void submitPassword() {

        if (TextUtils.isEmpty(phone)) {
            showToast(StringDecoder.decode(""));
            return;
        }

        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(CommonUtil.getStringByName(StringDecoder.decode(""), activity));
            return;
        }

        final String password = passwordInput.getText().toString().trim();
        // The trimmed length must be from 6 to 20 inclusive: "abc12" (5) is rejected, "abc123" (6)
        // passes, and 21 characters is rejected.
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            showToast(CommonUtil.getStringByName(StringDecoder.decode(""), getActivity()));
            return;
        }

        authRequester.resetPassword(phone, password, code, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                host.getLoginHandler().checkResponse(result, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String checkedResult) {
                        // Returns to the login page first and then shows the success toast.
                        host.backToLogin();
                        showToast(StringDecoder.decode(""));
                    }
                });
            }
        }, true);

    }

    @Override
    public void onClick(View view) {
        // Back goes to the login page through backToLogin, not the host's goBack.
        if (view == backButton) {
            host.backToLogin();
        }
        else if (view == clearButton) {
            phoneInput.setText(StringDecoder.decode(""));
        }
        else if (view == submitButton) {
            submitPassword();
        }
        else if (view == sendCodeButton) {
            // An empty phone means no lookup has succeeded yet, so the lookup runs first;
            // otherwise the code is sent again for the stored number.
            if (TextUtils.isEmpty(phone)) {
                requestCode();
            } else {
                //直接验证码重新发起短信验证码
                loginByPhone();
            }
        }

    }


    @Override
    protected String getLayoutName() {
        return StringDecoder.decode("");
    }

    @Override
    protected void initViews() {
        backButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        phoneInput = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        clearButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        passwordInput = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        eyeButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        codeInput = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        sendCodeButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        submitButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // Clear-button and password-visibility behaviour are attached through PageUtil, and the
        // countdown runs on the send-code button.
        PageUtil.bindClearButton(phoneInput, clearButton);
        PageUtil.bindPasswordToggle(activity, true, eyeButton, passwordInput);
        countdown = new CountdownTimer(sendCodeButton, 60, activity);
    }

    /**
     * Resets phone and re-enables the phone field, which undoes requestCode's lock so the next
     * send-code click starts a new lookup; the password field and countdown are left as they are.
     */
    @Override
    public void refresh() {
        StringDecoder.decode("");
        phone = StringDecoder.decode("");
        phoneInput.setText(StringDecoder.decode(""));
        phoneInput.setEnabled(true);
        codeInput.setText(StringDecoder.decode(""));
    }
}
