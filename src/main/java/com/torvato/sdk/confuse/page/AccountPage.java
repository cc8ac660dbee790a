/*
 * A sign-in page that takes an account (a phone number) and a password, and can also request an
 * SMS code for that account through AuthRequester. initViews finds every view by resource name,
 * sends clicks to onClick, fills the account field through PageUtil and at once requests an SMS
 * code for the preset account. onClick matches the clicked view against the stored fields, and
 * submit checks its input before calling loginWithPassword. Every server reply passes through the
 * host's login handler checkResponse before the page acts on it. setAccount works before or after
 * initViews because it skips the field while the field is still null.
 */
package com.torvato.sdk.confuse.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

public class AccountPage extends BasePage implements View.OnClickListener {

    private ImageView backButton;
    private View dropdownAnchor;
    private EditText accountInput;
    private ImageView clearButton;
    private ImageView dropdownButton;

    private EditText passwordInput;
    private TextView sendCodeButton;
    private Button submitButton;
    private View checkContainer;
    private ImageView checkBox;
    private TextView agreementText;

    /**
     * Built in initViews on sendCodeButton with 60 as its length; requestSmsCode starts it and
     * both of its failure paths stop it.
     */
    private CountdownTimer countdown;
    /**
     * Kept between clicks and passed back to PageUtil.showAccountPopup, which returns the popup to
     * keep for the next open.
     */
    private PopupWindow accountPopup;
    /**
     * Written by setAccount and read by initViews, so a value set before the views exist still
     * reaches the field and the first SMS request.
     */
    private String selectedAccount = StringDecoder.decode("");

    private AuthRequester authRequester;

    public AccountPage(Activity activity, PageHost host, ViewGroup parent, SdkResultCallback callback) {
        super(activity, host, parent, callback);
        authRequester = new AuthRequester(activity);
    }

    /**
     * Stores the account and shows it once initViews has created the field; if called earlier, the
     * null check skips the view and initViews fills it in from selectedAccount.
     */
    public void setAccount(String account) {
        this.selectedAccount = account;
        if (accountInput != null) {
            accountInput.setText(selectedAccount);
        }
    }


    @Override
    protected String getLayoutName() {
        return StringDecoder.decode("");
    }

    @Override
    protected void initViews() {
        // Each id is looked up by name at run time through CommonUtil, so a layout without a view
        // of that name gives a missing view here.
        backButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        dropdownAnchor = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        accountInput = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        clearButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        dropdownButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        passwordInput = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        sendCodeButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        submitButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        checkContainer = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        checkBox = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementText = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        // Only these five views go to onClick; dropdownAnchor, checkContainer and agreementText
        // get no listener in this class.
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        dropdownButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // Nothing in this class makes the clear button visible again.
        clearButton.setVisibility(View.GONE);
        PageUtil.initAccountInput(activity, checkBox, accountInput, selectedAccount);
        // The countdown must exist before the next line, because requestSmsCode calls
        // countdown.start() and would hit a null field otherwise.
        countdown = new CountdownTimer(sendCodeButton, 60, activity);

        // Runs as soon as the page is built, with accountInput as the view used to hide the
        // keyboard; it sends even when selectedAccount is empty, since requestSmsCode does no
        // check of its own.
        requestSmsCode(accountInput, selectedAccount);

        //政策显示
        PageUtil.initAgreementView(activity, checkContainer, checkBox, agreementText);

    }

    /**
     * Left empty, so showing the page again keeps whatever the fields hold.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity; a click from any view not listed here does nothing.
        if (view == backButton) {
            host.goBack();
        } else if (view == clearButton) {
            // Clearing goes through setAccount so that selectedAccount and the text field stay the
            // same.
            setAccount(StringDecoder.decode(""));
        } else if (view == dropdownButton) {
            accountPopup = PageUtil.showAccountPopup(activity, accountPopup, dropdownAnchor, accountInput);
        } else if (view == submitButton) {
            //校验手机号
            String phone = accountInput.getText().toString().trim();
            // The checks run in order (account, password, agreement) and the first one that fails
            // shows a toast and returns; for example, an account of "  " trims to empty and stops
            // here.
            if (TextUtils.isEmpty(phone)) {
                showToast(CommonUtil.getStringByName(StringDecoder.decode(""), activity));
                return;
            }
            String password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                showToast(CommonUtil.getStringByName(StringDecoder.decode(""), activity));
                return;
            }
            // Consent is read from the checkbox's selected state; when it is not set, the box's
            // image is also replaced with a drawable looked up by name.
            if (!checkBox.isSelected()) {
                showToast(StringDecoder.decode(""));
                checkBox.setImageResource(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
                return;
            }
            loginWithPassword(phone, password);
        } else if (view == sendCodeButton) {
            //校验手机号
            String phone = accountInput.getText().toString().trim();
            // Sending a code needs only a non-empty trimmed account; the password is not checked.
            if (TextUtils.isEmpty(phone)) {
                showToast(StringDecoder.decode(""));
                return;
            }

            requestSmsCode(view, phone);
        }
    }

    /**
     * Hides the keyboard, then starts the countdown before the request goes out so it is already
     * running while the request is in flight. A transport failure or a reply rejected by
     * checkResponse shows the message and stops the countdown; an accepted reply leaves the
     * countdown running and shows a toast.
     */
    private void requestSmsCode(View view, String phone) {
        CommonUtil.hideSystemKeyBoard(activity, view);
        countdown.start();
        //请求验证码
        authRequester.sendSmsCode(phone, StringDecoder.decode(""), StringDecoder.decode(""), new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
                countdown.stop();
            }

            @Override
            public void onSuccess(String result) {
                // The raw reply is logged before it is checked.
                DebugLog.log(StringDecoder.decode("") + result);
                host.getLoginHandler().checkResponse(result, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                        countdown.stop();

                    }

                    @Override
                    public void onSuccess(String checkedResult) {
                        showToast(StringDecoder.decode(""));
                    }
                });
            }
        }, true);
    }

    /**
     * channelId is read from a string resource by name and sent with the login. The reply goes
     * through checkResponse twice, the second time on the output of the first, and onLoginSuccess
     * gets the host's callback only after both checks pass; any failure along the way only shows a
     * toast.
     */
    private void loginWithPassword(String phone, String password) {
        String channelId = CommonUtil.getStringByName(StringDecoder.decode(""), activity);
        authRequester.login(phone, password, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(final String result) {
                host.getLoginHandler().checkResponse(result, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(final String checkedResult) {
                        host.getLoginHandler().checkResponse(checkedResult, new HttpCallBack() {
                            @Override
                            public void onFail(int code, String msg) {
                                showToast(msg);
                            }

                            @Override
                            public void onSuccess(String result) {
                                host.getLoginHandler().onLoginSuccess(result, StringDecoder.decode(""), true, false, host.getCallback());
                            }
                        });
                    }
                });
            }
        }, false, channelId);
    }
}
