/*
 * Builds a phone-number entry panel inside a page host. bindViews looks up each view by resource
 * name and sends all clicks to onClick. It also fills in the stored number when the saved state
 * says the last login was by phone, and decides which extra login entries, advanced area and hint
 * to show. onClick checks the entered number and the agreement box, then hands the trimmed number
 * to the PageHost. The other entries go to host navigation or to PageUtil login flows, and the
 * help popup is kept between taps so each tap can reuse it.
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

import com.torvato.open.utils.IiCc;
import com.torvato.sdk.confuse.account.PageHost;
import com.torvato.sdk.confuse.account.PageUtil;
import com.torvato.sdk.confuse.config.GameInfo;
import com.torvato.sdk.confuse.state.SdkStateUtil;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.utils.BuildInfo;

public class BindPhonePanel extends BasePage implements View.OnClickListener {
    private View advancedButton;
    private View advancedLayout;
    private View anchorView;
    /**
     * An image view used as a checkbox: its selected state is what the submit, quick-login and
     * other-login paths check before going on.
     */
    private ImageView agreementCheckBox;
    private TextView agreementText;
    private ImageView clearButton;
    private View footerLayout;
    private View forgotPasswordView;
    private ImageView helpButton;
    private View hintLayout;
    private View hintView;
    private View otherLoginView;
    private EditText phoneInput;
    /**
     * Null until the first help tap; each tap passes the current instance to
     * PageUtil.showAccountPopup and stores whatever it returns.
     */
    private PopupWindow popupWindow;
    private View protocolView;
    private View quickLoginView;
    private View registerView;
    private Button submitButton;
    private View switchLayout;

    public BindPhonePanel(Activity activity, PageHost accountDialog, ViewGroup container, SdkResultCallback loginCallback) {
        super(activity, accountDialog, container, loginCallback);
    }

    @Override
    protected String getLayoutResName() {
        return IiCc.ee("");
    }

    @Override
    public void bindViews() {
        // Each view must be present in the inflated layout, because the setOnClickListener and
        // setVisibility calls below use the results without null checks.
        this.anchorView = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.phoneInput = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.clearButton = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.helpButton = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.submitButton = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.hintLayout = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.forgotPasswordView = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.registerView = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.switchLayout = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.quickLoginView = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.protocolView = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.otherLoginView = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.advancedLayout = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.advancedButton = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.hintView = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.footerLayout = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.agreementCheckBox = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        this.agreementText = this.rootView.findViewById(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
        // This panel is the one listener for all eight clickable views, and onClick tells them
        // apart by reference identity.
        this.clearButton.setOnClickListener(this);
        this.helpButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.forgotPasswordView.setOnClickListener(this);
        this.registerView.setOnClickListener(this);
        this.quickLoginView.setOnClickListener(this);
        this.otherLoginView.setOnClickListener(this);
        this.advancedButton.setOnClickListener(this);
        // The clear button starts hidden, and nothing in this class shows it again.
        this.clearButton.setVisibility(View.GONE);
        // The prefill is wrapped so that a failure reading stored state or filling the fields is
        // only printed and does not stop the rest of the setup.
        try {
            if (SdkStateUtil.isPhoneLogin(this.activity)) {
                PageUtil.fillPhoneLogin(this.activity, this.agreementCheckBox, this.phoneInput, GameInfo.getPhoneNumber(this.activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // count tracks the login entries shown; from the third one on the advanced area is used instead
        int count;
        // Bit value 2 of BuildInfo.loginTypes enables the quick-login entry. showExtraOptions(2)
        // returns false because 2 is below its threshold, so with the bit set the quick entry and
        // switch layout are shown and count becomes 3. Without the bit both are hidden and count
        // stays 2.
        if ((BuildInfo.loginTypes & 2) == 2) {
            if (!showExtraOptions(2)) {
                this.quickLoginView.setVisibility(View.VISIBLE);
                this.switchLayout.setVisibility(View.VISIBLE);
                count = 3;
            } else {
                count = 2;
            }
        } else {
            this.quickLoginView.setVisibility(View.GONE);
            this.switchLayout.setVisibility(View.GONE);
            count = 2;
        }
        // Only LayoutMode 1 offers the other-login entry. With quick login on, count is 3, so
        // showExtraOptions(3) reveals the advanced button and layout and returns true; the
        // other-login views are left as the layout has them and count stays 3. With quick login
        // off, count is 2, the call returns false, the other-login and protocol views are shown
        // and count becomes 3.
        if (BuildInfo.LayoutMode.value == 1) {
            if (!showExtraOptions(count)) {
                this.otherLoginView.setVisibility(View.VISIBLE);
                this.protocolView.setVisibility(View.VISIBLE);
                count++;
            }
        } else {
            this.otherLoginView.setVisibility(View.GONE);
            this.protocolView.setVisibility(View.GONE);
        }
        // The hint appears only when neither extra entry was added, for example quick-login bit
        // clear and LayoutMode not 1, which leaves count at 2.
        if (count <= 2) {
            this.hintLayout.setVisibility(View.VISIBLE);
            this.hintView.setVisibility(View.VISIBLE);
        }
        PageUtil.setupAgreement(this.activity, this.footerLayout, this.agreementCheckBox, this.agreementText);
    }

    /**
     * Below three entries it returns false without touching any view. From three on it reveals the
     * advanced button and layout and returns true, so the caller skips showing its own entry.
     */
    private boolean showExtraOptions(int loginButtonCount) {
        if (loginButtonCount < 3) {
            return false;
        }
        this.advancedButton.setVisibility(View.VISIBLE);
        this.advancedLayout.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == this.clearButton) {
            this.phoneInput.setText(IiCc.ee(""));
        } else if (v == this.helpButton) {
            this.popupWindow = PageUtil.showAccountPopup(this.activity, this.popupWindow, this.anchorView, this.phoneInput);
        } else if (v == this.submitButton) {
            // The number is trimmed, so input of only spaces counts as empty and gets the first
            // toast.
            String phone = this.phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast(IiCc.ee(""));
            } else if (!this.agreementCheckBox.isSelected()) {
                showToast(IiCc.ee(""));
                this.agreementCheckBox.setImageResource(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
            } else {
                // Reached only with a non-empty number and a ticked agreement.
                this.pageHost.submitPhone(phone);
            }
        } else if (v == this.forgotPasswordView) {
            this.pageHost.showForgotPassword();
        } else if (v == this.registerView) {
            this.pageHost.showRegister();
        } else if (v == this.quickLoginView) {
            // Quick login and other login use the same agreement gate as submit, but need no phone
            // number.
            if (!this.agreementCheckBox.isSelected()) {
                showToast(IiCc.ee(""));
                this.agreementCheckBox.setImageResource(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
                return;
            }
            PageUtil.startQuickLogin(this.activity, this.pageHost);
        } else if (v == this.otherLoginView) {
            if (!this.agreementCheckBox.isSelected()) {
                showToast(IiCc.ee(""));
                this.agreementCheckBox.setImageResource(CommonUtil.getResourcesID(IiCc.ee(""), IiCc.ee(""), this.activity));
                return;
            }
            PageUtil.startOtherLogin(this.activity, this.pageHost);
        } else if (v == this.advancedButton) {
            this.pageHost.showMoreOptions();
        }
    }

    @Override
    public void onDestroyView() {
    }
}
