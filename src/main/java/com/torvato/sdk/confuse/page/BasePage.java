/*
 * Base for pages in the account window. The constructor resolves a layout name, preferring
 * getLayoutName over getLayoutResName, inflates it without attaching it to parent, and falls back
 * to an empty FrameLayout when no resource matches. show calls the subclass hooks initViews and
 * bindViews once, and refresh on every call.
 */
package com.torvato.sdk.confuse.page;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.torvato.sdk.confuse.account.PageHost;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;

/**
 * 账号窗口中的一页：构造时加载布局，由 PageHost 显示时绑定控件
 */
public abstract class BasePage {
    private static final String TAG = "BasePage";

    protected View rootView;
    protected Activity activity;
    protected PageHost host;
    /**
     * Holds the same PageHost as host; both are set from the one constructor argument.
     */
    protected PageHost pageHost;
    protected SdkResultCallback callback;
    private final boolean hasLayout;
    private boolean viewsBound;

    public BasePage(Activity activity, PageHost host, ViewGroup parent, SdkResultCallback callback) {
        this.activity = activity;
        this.host = host;
        this.pageHost = host;
        this.callback = callback;
        // Both getters run inside this constructor, before subclass field initialisers, so
        // overrides must return constants and not read instance state.
        String name = getLayoutName() != null ? getLayoutName() : getLayoutResName();
        int layoutId = CommonUtil.getResourcesID(name, "layout", activity);
        // A resource id of 0 counts as not found; hasLayout never changes afterwards and makes
        // show return without doing anything.
        hasLayout = layoutId != 0;
        if (hasLayout) {
            rootView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        } else {
            Log.e(TAG, getClass().getSimpleName() + ": layout not found: " + name);
            rootView = new FrameLayout(activity);
        }
    }

    /** 页面显示时调用：第一次绑定控件，之后每次刷新；没有布局时没有控件可绑定 */
    public void show() {
        if (!hasLayout) {
            return;
        }
        if (!viewsBound) {
            viewsBound = true;
            initViews();
            bindViews();
        }
        refresh();
    }

    public View getRootView() {
        return rootView;
    }

    public Activity getActivity() {
        return activity;
    }

    protected void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    protected String getLayoutName() {
        return null;
    }

    protected String getLayoutResName() {
        return null;
    }

    protected void initViews() {
    }

    public void bindViews() {
    }

    public void refresh() {
    }

    public void onDestroyView() {
    }
}
