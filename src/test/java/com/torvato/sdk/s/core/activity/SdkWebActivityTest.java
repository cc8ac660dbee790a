/*
 * Robolectric tests drive SdkWebActivity by calling the methods of the JavaScript interface on its
 * WebView directly, as the loaded page would. Setup builds MainActivity and constructs an
 * SdkController on it. It then sets the static SdkController.logoutCallback so that logout results
 * land in heard, in order. open() starts the activity with a URL, and page() checks that the
 * newest dialog is a showing SdkWebDialog that loaded URL before it returns the interface.
 */
package com.torvato.sdk.s.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.torvato.sdk.confuse.account.PageHost;
import com.torvato.sdk.confuse.session.SdkController;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.web.SdkWebDialog;
import com.veltevio.h5.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The SDK's web page screen, started with a URL under its (hidden, blank) extra key. */
@RunWith(RobolectricTestRunner.class)
public class SdkWebActivityTest {
    /**
     * page() compares the WebView's last loaded URL with this constant, so a test that uses page()
     * must open this same URL.
     */
    private static final String URL = "http://api.msdk.example/webdialog/page";
    /**
     * Each test removes entries with remove(0), so each callback result is consumed once. A
     * missing result fails with an IndexOutOfBoundsException rather than a wrong value.
     */
    private final List<String> heard = new ArrayList<>();
    private MainActivity game;

    @Before
    public void startGame() {
        // setup() runs create, start and resume, so game is a resumed activity that can serve as
        // the Context for intents and for the controller.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        new SdkController(game);
        SdkController.logoutCallback = new SdkResultCallback() {
            public void onSuccess(Bundle bundle) { heard.add("logout"); }
            public void onFail(String msg) { heard.add("fail:" + msg); }
        };
    }

    private SdkWebActivity open(String url) {
        // The activity reads its URL from the extra whose key is the empty string, so the key here
        // must stay exactly that.
        Intent intent = new Intent(game, SdkWebActivity.class).putExtra("", url);
        return Robolectric.buildActivity(SdkWebActivity.class, intent).setup().get();
    }

    private SdkWebActivity.SdkWebJavaScriptInterface page(SdkWebActivity activity) {
        // Robolectric reports the most recently created dialog. If any other dialog was created
        // after the web dialog, this cast fails.
        SdkWebDialog dialog = (SdkWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = dialog.getWebView();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // This returns the object the dialog registered under SdkWebDialog.JS_NAME. The cast holds
        // only while that object is the activity's nested interface class.
        return (SdkWebActivity.SdkWebJavaScriptInterface) shadowOf(webView).getJavascriptInterface(SdkWebDialog.JS_NAME);
    }

    @Test
    public void showsTheUrlAndThePageClosesOrRefreshesIt() {
        SdkWebActivity activity = open(URL);
        SdkWebActivity.SdkWebJavaScriptInterface page = page(activity);
        page.enRefresh();
        // The reload is checked only after idling the main looper, so work that the interface
        // posts to the looper runs first.
        shadowOf(Looper.getMainLooper()).idle();
        // jsDialog is the dialog held by the interface, and exactly one reload must have been
        // asked of its WebView.
        assertEquals(1, shadowOf(page.jsDialog.getWebView()).getReloadInvocations());
        page.enClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUrlNothingShows() {
        open("");
        // An empty URL must not even create a dialog. Robolectric clears the dialog record between
        // tests, so null here means nothing was created in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pageLogsOutSwitchesSharesAndBindsTheVisitor() {
        SdkWebActivity activity = open(URL);
        SdkWebActivity.SdkWebJavaScriptInterface page = page(activity);
        page.userLogout();
        // No looper idle comes before this check, so userLogout must reach
        // logoutCallback.onSuccess synchronously.
        assertEquals("logout", heard.remove(0));
        page.userSwitch();
        Dialog account = ShadowDialog.getLatestDialog();
        assertTrue(account instanceof PageHost && account.isShowing());
        // The shared text is expected to come back under the empty extra key of the intent started
        // for a result.
        page.shareText("", "快来玩");
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("快来玩", share.getStringExtra(""));
        // Clearing the log makes get(0) below the first BasePage entry written by bindVistor.
        ShadowLog.clear();
        page.bindVistor();
        assertTrue(ShadowLog.getLogsForTag("BasePage").get(0).msg.startsWith("BindPhonePanel"));
        // Binding the visitor also finishes the web activity, and the later calls still go through
        // the same interface object.
        assertTrue(activity.isFinishing());
        page.logoutSdkAccount();
        assertEquals("logout", heard.remove(0));
        // A platform whose app is not installed: nothing takes the share, and the page does not crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        page.shareText("", "快来玩");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
