/*
 * Dialog that holds a stack of account pages in one FrameLayout. Navigation methods push a new
 * page, goBack pops it and shows the previous page or dismisses the dialog when none remain, and
 * backToLogin resets the stack to a fresh AccountPage. All pages share the host's RequestSender
 * and a wrapped callback that dismisses the dialog on success before passing the Bundle on.
 * Stopping the dialog destroys every page, so the next show starts again from a new AccountPage.
 */
package com.torvato.sdk.confuse.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.torvato.sdk.confuse.page.AccountPage;
import com.torvato.sdk.confuse.page.BasePage;
import com.torvato.sdk.confuse.page.BindPhonePanel;
import com.torvato.sdk.confuse.page.PhoneLoginPage;
import com.torvato.sdk.confuse.request.RequestSender;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;

import java.util.ArrayList;

/**
 * 账号窗口：装载各个页面并在页面之间跳转
 */
public class PageHost extends Dialog {
    private final Activity activity;
    private final FrameLayout container;
    private final SdkResultCallback callback;
    private final RequestSender loginHandler;
    private final ArrayList<BasePage> pages = new ArrayList<>();

    public PageHost(Context context, final SdkResultCallback sdkResultCallback) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.loginHandler = new RequestSender(context);
        // 登录成功时先关闭窗口，再通知游戏
        this.callback = new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                dismiss();
                if (sdkResultCallback != null) {
                    sdkResultCallback.onSuccess(bundle);
                }
            }

            @Override
            public void onFail(String msg) {
                if (sdkResultCallback != null) {
                    sdkResultCallback.onFail(msg);
                }
            }
        };
        // requestWindowFeature must come before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        setContentView(container);
    }

    @Override
    public void show() {
        super.show();
        // Only when the stack is empty, so showing a dialog that still has pages does not push a
        // second AccountPage.
        if (pages.isEmpty()) {
            showPage(new AccountPage(activity, this, container, callback));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs when the dialog is dismissed, so every dismiss path, including success,
        // tears down the pages and empties the stack.
        for (BasePage page : pages) {
            page.onDestroyView();
        }
        pages.clear();
    }

    private void showPage(BasePage page) {
        // Pushes onto the stack; the previous page stays in the list, but its view is detached.
        pages.add(page);
        attach(page);
    }

    private void attach(BasePage page) {
        // Only the top page's root view is in the container at any time.
        container.removeAllViews();
        container.addView(page.getRootView());
        page.show();
    }

    public void goBack() {
        if (!pages.isEmpty()) {
            // Pops and destroys the top page; the page below is attached and shown again.
            pages.remove(pages.size() - 1).onDestroyView();
        }
        if (pages.isEmpty()) {
            // Backing out of the last page closes the dialog, which then runs onStop on an empty
            // list.
            dismiss();
        } else {
            attach(pages.get(pages.size() - 1));
        }
    }

    public void backToLogin() {
        // Destroys all pages, then pushes a fresh AccountPage as the only entry.
        for (BasePage page : pages) {
            page.onDestroyView();
        }
        pages.clear();
        showPage(new AccountPage(activity, this, container, callback));
    }

    public RequestSender getLoginHandler() {
        return loginHandler;
    }

    public SdkResultCallback getCallback() {
        return callback;
    }

    /** 输入手机号后到验证码登录页 */
    public void submitPhone(String phone) {
        // For example, a saved number pushes an AccountPage prefilled with it on top of the
        // current page.
        AccountPage page = new AccountPage(activity, this, container, callback);
        page.setAccount(phone);
        showPage(page);
    }

    /** 找回密码：手机号验证后重设密码 */
    public void showForgotPassword() {
        showPage(new PhoneLoginPage(activity, this, container, callback));
    }

    /** 手机号验证码登录，新号码即注册 */
    public void showRegister() {
        showPage(new AccountPage(activity, this, container, callback));
    }

    /**
     * showRegister and showMoreOptions both push a plain AccountPage, the same kind as the first
     * page.
     */
    public void showMoreOptions() {
        showPage(new AccountPage(activity, this, container, callback));
    }

    /** 游客绑定手机号 */
    public void showBindPhone() {
        showPage(new BindPhonePanel(activity, this, container, callback));
    }
}
