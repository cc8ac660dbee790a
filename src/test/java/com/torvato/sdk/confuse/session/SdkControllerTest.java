/*
 * Tests SdkController, the publisher SDK's session layer: init, login, switch, logout, pay, exit,
 * and the float window driven by onPause and onResume. Each callback writes one string to heard,
 * and next() waits for and removes the oldest. SdkResultCallback successes add the bundle's
 * username, so a logout or exit with no username reads success:null. The static loginDialogShowing
 * and payDialogShowing flags outlive any instance, so setUp resets both before building
 * MainActivity and a new controller.
 */
package com.torvato.sdk.confuse.session;

import static com.veltevio.h5.Screens.text;
import static com.veltevio.h5.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.torvato.sdk.confuse.account.PageHost;
import com.torvato.sdk.confuse.request.AuthRequester;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.CommonPayParams;
import com.torvato.sdk.s.app.login.AutoLoginDialog;
import com.veltevio.h5.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The publisher SDK's session jobs, as the platform layer calls SdkController, against the stand-in SDK server. */
@RunWith(RobolectricTestRunner.class)
public class SdkControllerTest {
    private Activity activity;
    private SdkController sdk;
    private final List<String> heard = new ArrayList<>();
    private final SdkResultCallback callback = new SdkResultCallback() {
        public void onSuccess(Bundle bundle) { heard.add("success:" + bundle.getString("username")); }
        public void onFail(String msg) { heard.add("fail:" + msg); }
    };
    private final ResultCallback resultCallback = new ResultCallback() {
        public void onSuccess() { heard.add("success"); }
        public void onFail(String msg) { heard.add("fail:" + msg); }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        SdkController.loginDialogShowing = false;
        SdkController.payDialogShowing = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sdk = new SdkController(activity);
    }

    private String next() throws Exception {
        waitFor(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    /** A player who logged in before: the login answer saved as the account pages save it. */
    private String savedPlayer() throws Exception {
        // A one-slot array lets the anonymous callback hand back the server's answer. onFail
        // stores the message so the wait below ends either way.
        String[] answer = new String[1];
        new AuthRequester(activity).login("13800000000", "secret", new HttpCallBack() {
            public void onSuccess(String result) { answer[0] = result; }
            public void onFail(int code, String msg) { answer[0] = msg; }
        }, false, "");
        waitFor(() -> answer[0] != null);
        // Feeds the login answer to the account dialog's login handler. That handler saves the
        // player for the auto-login path and reports success through callback, which next() then
        // returns.
        new PageHost(activity, null).getLoginHandler().onLoginSuccess(answer[0], "", true, false, callback);
        return next();
    }

    private void init() throws Exception {
        sdk.init(activity, "game-key", resultCallback);
        assertEquals("success", next());
    }

    @Test
    public void initSavesTheGameKeyAndAsksTheServer() throws Exception {
        init();
        // A blank game key fails at once with an empty message, which is why heard is read
        // directly and not through next().
        sdk.init(activity, "", resultCallback);
        assertEquals("fail:", heard.remove(0));
    }

    @Test
    public void loginWithoutCallbackOnlyShowsAToast() {
        sdk.userLogin(activity, null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginWithoutSavedPlayerOpensTheAccountDialog() {
        sdk.userLogin(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PageHost && dialog.isShowing());
        assertTrue(SdkController.loginDialogShowing);
        // Dismissing the dialog and running the main looper clears loginDialogShowing. onResume
        // checks that flag before showing the float window.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SdkController.loginDialogShowing);
    }

    @Test
    public void savedPlayerLogsInAutomaticallyAfterTheCountdown() throws Exception {
        assertEquals("success:13800000000", savedPlayer());
        init();
        sdk.userLogin(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutoLoginDialog);
        assertTrue(text(dialog.getWindow().getDecorView()).contains("正在登录"));
        // After 2.9 seconds of looper time the auto-login dialog is still showing. The login
        // result is then awaited, and the dialog closes once success arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(dialog.isShowing());
        assertEquals("success:13800000000", next());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchOnTheAutoLoginDialogOpensTheAccountDialog() throws Exception {
        savedPlayer();
        init();
        sdk.userLogin(activity, callback);
        Dialog auto = ShadowDialog.getLatestDialog();
        // Clicks every Button among the auto-login dialog's touchable views. The expected effect
        // is that PageHost opens and that five seconds of looper time later no login result has
        // arrived, so the countdown no longer logs in.
        for (View v : auto.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button) {
                v.performClick();
            }
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof PageHost);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void switchOpensTheAccountDialogAndLogoutTellsTheGame() {
        sdk.userSwitch(activity, callback);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PageHost);
        sdk.setUserLogoutCallback(callback);
        // userLogout reports at once through the callback set by setUserLogoutCallback, with no
        // username in the bundle.
        sdk.userLogout();
        assertEquals("success:null", heard.remove(0));
    }

    @Test
    public void payNeedsALoginThenAsksTheServerForTheOrder() throws Exception {
        init();
        // Before any login, pay fails at once with an empty message. After savedPlayer, heard
        // stays empty until the order request answers, and payDialogShowing is false again by
        // then.
        sdk.userPay(activity, new CommonPayParams(), callback);
        assertEquals("fail:", heard.remove(0));
        savedPlayer();
        sdk.userPay(activity, new CommonPayParams(), callback);
        assertTrue(heard.isEmpty());
        // The order answer's code is read under a hidden (blank) key, so no answer counts as an order.
        assertEquals("fail:", next());
        assertFalse(SdkController.payDialogShowing);
    }

    @Test
    public void exitAsksThePlayer() throws Exception {
        // The exit dialog appears only after the main looper runs. Its positive button reports
        // success, and its negative button reports a failure with an empty message.
        sdk.userExit(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("success:null", next());
        sdk.userExit(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("fail:", next());
    }

    @Test
    public void pauseAndResumeHideAndShowTheFloatWindow() {
        // The float window counts as shown when SDK appears in text(decor). onResume shows nothing
        // while loginDialogShowing is set.
        View decor = activity.getWindow().getDecorView();
        sdk.onResume();
        assertTrue(text(decor).contains("SDK"));
        sdk.onPause();
        assertFalse(text(decor).contains("SDK"));
        SdkController.loginDialogShowing = true;
        sdk.onResume();
        assertFalse(text(decor).contains("SDK"));
    }
}
