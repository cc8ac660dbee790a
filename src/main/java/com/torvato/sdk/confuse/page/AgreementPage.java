/*
 * A page that shows the agreement terms and records the user's consent. initViews binds the close
 * and agree views and shows the agree layout only when BuildInfo.LayoutMode.value is 1. refresh
 * rebuilds the agreement area through PageUtil.initAgreementView. Close goes back through the
 * host. Agree either asks for the checkbox to be ticked or hands over to PageUtil.acceptAgreement.
 */
package com.torvato.sdk.confuse.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.confuse.request.AuthRequester;
import com.torvato.sdk.confuse.account.PageHost;
import com.torvato.sdk.confuse.account.PageUtil;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.utils.BuildInfo;

public class AgreementPage extends BasePage implements View.OnClickListener {

    private ImageView closeButton;
    private View agreeLayout;
    private View bottomView;
    private ImageView checkBox;
    private TextView agreementText;

    public AgreementPage(Activity activity, PageHost host, ViewGroup parent, SdkResultCallback callback) {
        super(activity, host, parent, callback);
        new AuthRequester(activity);
    }

    @Override
    protected String getLayoutName() {
        return StringDecoder.decode("");
    }

    @Override
    protected void initViews() {
        closeButton = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreeLayout = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        bottomView = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        checkBox = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
        agreementText = rootView.findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));

        closeButton.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);

        // For any LayoutMode value other than 1 the agree layout is hidden, which leaves close as
        // the only way off the page.
        agreeLayout.setVisibility(BuildInfo.LayoutMode.value == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        // The agreement view is set up on each refresh call instead of once in initViews, so the
        // checkbox and text are rebuilt every time.
        PageUtil.initAgreementView(activity, bottomView, checkBox, agreementText);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            host.goBack();
        } else if(view == agreeLayout){
            // The checkbox's selected state stands for consent: when it is unset, the user gets a
            // toast and a changed checkbox image, and acceptance is skipped.
            if(!checkBox.isSelected()){
                showToast(StringDecoder.decode(""));
                checkBox.setImageResource(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), activity));
            }else {
                PageUtil.acceptAgreement(activity, host);
            }
        }
    }
}
