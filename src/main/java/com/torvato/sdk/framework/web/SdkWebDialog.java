/*
 * Builds a fullscreen dialog in code: a title row above a WebView, with a centered spinner and a
 * close button laid over them. The WebViewClient shows the spinner while a page loads if
 * showLoading allows it. The WebChromeClient copies the page title into the title row and sends
 * file-chooser requests through the hosting Activity. Callers set the URL and flags, add a JS
 * interface under sdkWebUtils, and then call load; the Activity must forward onActivityResult so a
 * pending file choice is delivered. Cancelling reports an empty JSON object to the callback, while
 * close dismisses quietly and release tears down the WebView.
 */
package com.torvato.sdk.framework.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvato.open.interfaces.TorvatoCallback;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;

import org.json.JSONObject;

/**
 * 全屏网页弹窗：WebView 加载给定地址，页面通过 JS 接口调用 SDK
 */
public class SdkWebDialog extends Dialog {
    private static final String TAG = "SdkWebDialog";
    // 页面里调用 SDK 的对象名：window.sdkWebUtils
    public static final String JS_NAME = "sdkWebUtils";
    /**
     * The file chooser is started with this request code, and onActivityResult acts only on
     * results that carry it.
     */
    private static final int FILE_CHOOSER_REQUEST = 2001;

    private final Context context;
    /**
     * reload posts through this handler, so it can be called from any thread while the WebView
     * itself is touched only on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WebView webView;
    private final TextView titleView;
    private final TextView closeView;
    private final ProgressBar loadingView;
    /**
     * load uses whatever was last set here, so setUrl must come before load.
     */
    private String url;
    /**
     * Read each time a page starts loading, so a change applies from the next page on.
     */
    private boolean showLoading = true;
    private TorvatoCallback callback;
    /**
     * Holds the WebView's pending file-chooser callback until the Activity result arrives; it is
     * cleared once the result is delivered.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public SdkWebDialog(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must run before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        webView = new WebView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the WebView all the space left under the title row.
        content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(24);
        closeView.setPadding(24, 8, 24, 8);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel(), not dismiss(), so the cancel listener runs and the callback is
                // told.
                cancel();
            }
        });

        FrameLayout root = new FrameLayout(context);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // In a FrameLayout, children added later draw above earlier ones, so the spinner and the
        // close button sit on top of the content.
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        // A transparent background plus MATCH_PARENT size, set after setContentView, drops the
        // default dialog background and lets the dialog fill the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for pages to reach the interface added by addJsInterface; DOM
        // storage lets pages use localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Example: after setShowLoading(false), a new page keeps the spinner hidden; with
                // the default true, the spinner shows until onPageFinished.
                loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams params) {
                // Without an Activity there is nowhere to receive a result, so false tells the
                // WebView the request is not handled and the callback is not kept.
                if (!(SdkWebDialog.this.context instanceof Activity)) {
                    return false;
                }
                // Replaces any earlier pending callback; the result for this request comes back
                // through onActivityResult.
                filePathCallback = filePath;
                ((Activity) SdkWebDialog.this.context).startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });

        // 玩家关闭（关闭按钮、返回键、点外部）时通知调用方
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // If no callback is set, cancelling only closes the dialog. Otherwise the payload
                // is always an empty object, so the receiver learns only that the page was closed.
                if (callback != null) {
                    callback.callback(new JSONObject());
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void load() {
        Log.d(TAG, "load " + url);
        webView.loadUrl(url);
    }

    public void loadUrl(String url) {
        setUrl(url);
        load();
    }

    public void reload() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    /**
     * 是否显示右上角的关闭按钮
     */
    public void setCancelOut(boolean cancelOut) {
        // Only changes visibility; the click handler is attached once, in the constructor.
        closeView.setVisibility(cancelOut ? View.VISIBLE : View.GONE);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        // Hiding at once covers a page that is already loading; turning it back on takes effect at
        // the next page start.
        if (!showLoading) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setLoadingVisible(boolean visible) {
        // Same as setShowLoading, so it also governs later page loads, not only the spinner shown
        // now.
        setShowLoading(visible);
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            // Affects only this dialog's window, not the Activity behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setCallback(TorvatoCallback callback) {
        this.callback = callback;
    }

    public void addJsInterface(SdkWebJsInterface jsInterface) {
        // The object becomes visible to scripts from the next page load, so add it before load. A
        // second call replaces the object registered under the same name.
        webView.addJavascriptInterface(jsInterface, JS_NAME);
    }

    public void close() {
        // dismiss does not run the cancel listener, so the callback is not called.
        dismiss();
    }

    public void release() {
        webView.stopLoading();
        webView.removeJavascriptInterface(JS_NAME);
        // After destroy, the WebView and this dialog's web methods must not be used.
        webView.destroy();
    }

    /**
     * 网页选择文件的结果（由所在 Activity 转交）
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no pending chooser, are ignored, so the Activity
        // can pass every result through.
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            // parseResult gives null for a cancelled pick; passing it still completes the request,
            // so the page can open the chooser again.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
