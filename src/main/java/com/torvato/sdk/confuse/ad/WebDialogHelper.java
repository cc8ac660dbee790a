/*
 * Shows a server-configured web page in a dialog, gated by a stored flag and by a fetched config.
 * fetchConfig requests the config and replaces the static copy only on a 200 response.
 * showIfEnabled checks four things before calling openWebDialog: the stored flag, that no dialog
 * is showing, a switch in the config, and the dialog URL. openWebDialog builds the URL, keeps the
 * dialog in a static field until it is dismissed, and lets the page close it through a JS call,
 * which stores the disabled flag. Because config starts empty, fetchConfig must succeed before
 * showIfEnabled can pass the config check.
 */
package com.torvato.sdk.confuse.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torvato.open.interfaces.TorvatoCallback;
import com.torvato.open.utils.OUtils;
import com.torvato.open.utils.SpUtils;
import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.confuse.config.GameInfo;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.utils.UrlUtils;
import com.torvato.sdk.framework.web.SdkWebDialog;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;
import com.torvato.sdk.m.http.HttpManager;
import com.torvato.sdk.m.http.HttpUrls;
import com.torvato.sdk.m.utils.LogUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class WebDialogHelper {
    static {
        StringDecoder.ee("");
    }

    //服务端下发的配置
    private static JSONObject config = new JSONObject();
    /**
     * Holds the most recently opened dialog. Its dismiss listener clears it, which is how
     * showIfEnabled detects a dialog already on screen.
     */
    private static Dialog dialog = null;

    /**
     * 记录禁用记录
     */
    public static void markDisabled(Context ctx){
        // showIfEnabled reads this key with a default of 0, so writing 0 and never writing the key
        // both mean disabled.
        SpUtils.put(ctx, StringDecoder.ee(""), 0);
    }

    /**
     * 主动请求该配置
     */
    public static void fetchConfig(final Context ctx){
        // With no config URL, no request is made and the current config is kept.
        if(TextUtils.isEmpty(HttpUrls.configUrl)){
            LogUtil.debug(StringDecoder.ee(""));
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put(StringDecoder.ee(""),GameInfo.getGameId(ctx));
        params.put(StringDecoder.ee(""),GameInfo.getGamePid(ctx));
        params.put(StringDecoder.ee(""),GameInfo.getGamePMid(ctx));
        params.put(StringDecoder.ee(""),GameInfo.getGameMid(ctx));
        // The current time in whole seconds, appended to a decoded prefix; for example,
        // 1700000000123 ms becomes 1700000000.
        params.put(StringDecoder.ee(""),StringDecoder.ee("")+(System.currentTimeMillis() / 1000));
        HttpManager.getInstance(ctx).request(StringDecoder.ee(""), HttpUrls.configUrl, params, false, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a 200 code with a non-empty data object replaces config. Other codes,
                    // empty data or unparseable text keep the previous config.
                    if(jsonObject.optInt(StringDecoder.ee("")) == 200){
                        JSONObject data = jsonObject.optJSONObject(StringDecoder.ee(""));
                        if(data != null && data.length()>0){
                            config =  data;
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode,String msg) {
                LogUtil.error(HttpUrls.logTag+StringDecoder.ee("")+errCode+StringDecoder.ee("")+msg);
            }
        });
    }
    /**
     * 满足条件时打开网页弹窗
     */
    public static void showIfEnabled(final Activity ctx){
        try{
            // The default of 0 means nothing is shown until markEnabled has stored 1.
            int enabled = SpUtils.get(ctx,StringDecoder.ee(""),0);
            if(enabled==0){
                LogUtil.debug(StringDecoder.ee(""));
                return ;
            }
            if(dialog!=null&&dialog.isShowing()){
                LogUtil.debug(StringDecoder.ee(""));
                return ;
            }
            // This stays false until fetchConfig has stored a config with this switch set to a
            // nonzero value.
            if(config.optInt(StringDecoder.ee(""),0)==0){
                LogUtil.debug(StringDecoder.ee(""));
                return ;
            }
            if(TextUtils.isEmpty(HttpUrls.webDialogUrl)){
                LogUtil.debug(StringDecoder.ee(""));
                return ;
            }
            JSONObject obj = new JSONObject();
            // The request object is empty, so openWebDialog adds no query parameters and takes its
            // close options only from config.
            openWebDialog(ctx,obj, new TorvatoCallback() {
                @Override
                public void callback(JSONObject result) {
                    try{
                        LogUtil.debug(StringDecoder.ee("")+result);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void openWebDialog(final Activity ctx, JSONObject obj, final TorvatoCallback callback){

        try{
            LogUtil.debug(StringDecoder.ee("")+obj);


            boolean cancelOut = obj.optBoolean(StringDecoder.ee(""),false);
            boolean backOut = obj.optBoolean(StringDecoder.ee(""),false);

            // Values from the request are only defaults, and config overrides them whenever it has
            // the key. For example, a request value of true and a config value of false give
            // false.
            cancelOut = config.optBoolean(StringDecoder.ee(""),cancelOut);
            backOut = config.optBoolean(StringDecoder.ee(""),backOut);


            String url = UrlUtils.buildUrl(ctx, HttpUrls.webDialogUrl);
            JSONObject params = obj.optJSONObject(StringDecoder.ee(""));
            if (params != null && params.length() > 0) {
                StringBuilder sb = new StringBuilder(url);
                // Chooses between two decoded separators depending on whether the URL already
                // contains a decoded marker.
                if (url.contains(StringDecoder.ee(""))) {
                    sb.append(StringDecoder.ee(""));
                } else {
                    sb.append(StringDecoder.ee(""));
                }

                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Values are URL-encoded as UTF-8, but keys are appended unencoded.
                    sb.append(key).append(StringDecoder.ee("")).append(URLEncoder.encode(params.optString(key), "UTF-8")).append(StringDecoder.ee(""));
                }

                // Drops the last character appended by the loop. params has at least one key here,
                // so the loop always appended at least one pair.
                sb.setLength(sb.length() - 1);
                url = sb.toString();

            }
            SdkWebDialog dlg = new SdkWebDialog(ctx);
            // Stored before show() so that showIfEnabled can see it. The dismiss listener clears
            // it again.
            dialog = dlg;
            dlg.setUrl(url);
            dlg.setCancelOut(cancelOut);
            // backOut controls both the back button and touches outside the dialog, while
            // cancelOut is passed on separately.
            dlg.setCancelable(backOut);
            dlg.setCanceledOnTouchOutside(backOut);
            dlg.setTitleVisible(false);

            dlg.setLoadingVisible(false);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WebDialogHelper.dialog = null;
                }
            });

            dlg.setCallback(new TorvatoCallback() {
                @Override
                public void callback(JSONObject parms) {
                    // Any callback from the dialog reaches the caller as code 1 with no payload.
                    OUtils.callback(callback,1);
                }
            });
            //interface JS
            dlg.addJsInterface(new SdkWebJsInterface(ctx) {
                @Override
                @JavascriptInterface
                public void enClose() {
                    printLog(StringDecoder.ee(""));
                    // WebView calls JavascriptInterface methods on a background thread, so the
                    // close is posted to the UI thread.
                    jsContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                dlg.close();
                                // Closing from the page stores the disabled flag. showIfEnabled
                                // then returns early until markEnabled is called.
                                markDisabled(ctx);
                                JSONObject msg = new JSONObject();
                                OUtils.callback(callback,1,StringDecoder.ee(""),msg);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

            dlg.load();
            dlg.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 标记开启
     */
    public static void markEnabled(Context ctx){
        // Writes 1; showIfEnabled treats any nonzero value as enabled.
        SpUtils.put(ctx, StringDecoder.ee(""), 1);
    }
}
