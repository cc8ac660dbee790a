/*
 * Covers PlayTimeLimiter: whether the limit is on, the two server checks that decide if play may
 * go on, and the tip dialog whose button ends the app. The server checks answer asynchronously, so
 * those tests wait through waitFor until a result arrives. No dialog is expected when a check lets
 * play continue.
 */
package com.torvato.sdk.confuse.limit;

import static com.veltevio.h5.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvato.sdk.confuse.dialog.TipDialog;
import com.torvato.sdk.framework.interfaces.ResultCallback;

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

/** Play-time limits: the age check on the SDK server and the dialog that ends the game. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeLimiterTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void limitIsEnabledSinceItsSettingAndDefaultAreBothBlank() {
        assertTrue(PlayTimeLimiter.isEnabled());
    }

    @Test
    public void checkLimitLetsPlayGoOnWhenTheAnswersCodeIsNot200() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        // No user token: the server answers 401 in JSON; its code is read under the blank key either way.
        PlayTimeLimiter.checkLimit(activity, results::add);
        waitFor(() -> !results.isEmpty());
        // Code 1 in the result means play goes on, and no dialog appears.
        assertEquals(1, results.get(0).getInt("code"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void checkTipsLetsPlayGoOnWhenTheAnswersCodeIsNot200() throws Exception {
        PlayTimeLimiter.checkTips(activity, new ResultCallback() {
            public void onSuccess() { heard.add("success"); }
            public void onFail(String msg) { heard.add("fail:" + msg); }
        });
        // The non-200 answer ends in onSuccess, and that is the callback's only call.
        waitFor(() -> !heard.isEmpty());
        assertEquals("[success]", heard.toString());
    }

    @Test
    public void showDialogsButtonEndsTheApp() {
        PlayTimeLimiter.showDialog(activity);
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button button = null;
        ViewGroup content = (ViewGroup) dialog.getView();
        // Scans the dialog's direct children for visible buttons. assertNull fails the test if a
        // second one turns up, so at most one is visible, and the click below needs that one.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button && content.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull(button);
                button = (Button) content.getChildAt(i);
            }
        }
        // Screens.exitStatus runs the click and returns the status the app exited with. 0 is
        // expected, and the dialog is dismissed as well.
        assertEquals(0, Screens.exitStatus(button::performClick));
        assertFalse(dialog.isShowing());
    }
}
