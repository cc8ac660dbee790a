/*
 * Exercises WebDialogHelper. It keeps an on/off mark in SpUtils under a blank key (1 on, 0 off),
 * fetches its config from the server and opens an SdkWebDialog. Each test starts StandInServer and
 * builds a plain Activity. It then inspects the mark, the latest dialog Robolectric recorded, and
 * the loaded URL and JavaScript interface of the dialog's WebView.
 */
package com.torvato.sdk.confuse.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.torvato.open.utils.SpUtils;
import com.torvato.sdk.framework.web.SdkWebDialog;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;
import com.torvato.sdk.m.http.HttpUrls;
import com.veltevio.h5.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The SDK's web dialog: its server config, the on/off mark and the dialog the page closes itself. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogHelperTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void fetchedConfigIsReadUnderABlankKeySoTheEnabledDialogStaysClosed() throws Exception {
        WebDialogHelper.markEnabled(activity);
        // The -1 default tells an unset mark apart from the 0 and 1 the helper writes.
        assertEquals(1, SpUtils.get(activity, "", -1));
        WebDialogHelper.fetchConfig(activity);
        // Screens.runNextAnswer delivers the fetch's answer before showIfEnabled is asked, so the
        // check runs with the fetched config in place.
        Screens.runNextAnswer();
        WebDialogHelper.showIfEnabled(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void showIfEnabledOpensNothingWhenMarkedDisabled() {
        WebDialogHelper.markEnabled(activity);
        WebDialogHelper.markDisabled(activity);
        assertEquals(0, SpUtils.get(activity, "", -1));
        WebDialogHelper.showIfEnabled(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void openWebDialogLoadsThePageAndThePageClosesIt() throws Exception {
        WebDialogHelper.markEnabled(activity);
        List<JSONObject> heard = new ArrayList<>();
        // openWebDialog shows the dialog at once and loads the web dialog URL with a query string
        // that includes the package name.
        WebDialogHelper.openWebDialog(activity, new JSONObject(), heard::add);
        SdkWebDialog dialog = (SdkWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = dialog.getWebView();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HttpUrls.webDialogUrl + "?"));
        assertTrue(url, url.contains("package_name=" + activity.getPackageName()));

        ((SdkWebJsInterface) shadowOf(webView).getJavascriptInterface(SdkWebDialog.JS_NAME)).enClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, SpUtils.get(activity, "", -1));
        assertEquals(1, heard.size());
        assertEquals(1, heard.get(0).getInt("code"));
        assertEquals(0, heard.get(0).getJSONObject("data").length());
    }
}
