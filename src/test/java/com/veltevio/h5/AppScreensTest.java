/*
 * Robolectric tests start the app from the manifest's launch intent and follow the screens a
 * player meets. These are the JDHealthAdviceActivity splash with its consent dialog, then
 * AuthorizeActivity asking for permissions, then MainActivity passing its lifecycle on to the
 * channel SDK. Consent is stored in SPUtils under "initType": unset reads as 1, agreeing writes 2,
 * and a stored 2 makes the splash skip the dialog. The helpers look views and strings up by
 * resource name through getIdentifier and move the main looper's clock by hand, so delays can be
 * checked to the millisecond.
 */
package com.veltevio.h5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.jd.JDHealthAdviceActivity;
import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.m.controller.PlatformCallBack;

import org.egret.launcher.h5.BaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import cn.uc.gamesdk.UCGameSdk;
import standin.StandInServer;

/** The app's screens as a player meets them, started the way Android starts the app. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    /**
     * This is the application class the manifest names, which the first test checks is
     * MainApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity launch() throws Exception {
        // The package manager's launch intent is the activity the manifest marks MAIN/LAUNCHER.
        // Loading its class by name lets tests follow the manifest instead of naming the splash
        // class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    private View view(View root, String id) {
        // getIdentifier returns 0 for a name the app does not define, so a misspelt id shows up as
        // a failed lookup in the caller.
        return root.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    private void idle(long millis) {
        // idleFor moves the main looper's clock forward by millis and runs only the tasks due by
        // then. This lets a delayed post be checked just before and at its due time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstLaunchAsksConsentAndAgreeingGoesOnAfterOneSecond() throws Exception {
        assertTrue(app instanceof MainApplication);
        Activity splash = launch();
        assertTrue(splash instanceof JDHealthAdviceActivity);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        View root = consent.getWindow().getDecorView();
        assertTrue(((TextView) view(root, "tv_xieyi")).getText().toString().contains("《用户协议》和《隐私政策》"));
        // Back must not close the dialog and leave the player on a splash that goes nowhere.
        consent.onBackPressed();
        assertTrue(consent.isShowing());
        view(root, "tv_agree").performClick();
        assertFalse(consent.isShowing());
        // The default of 1 is returned when nothing is stored, so reading 2 proves the agree click
        // wrote the value.
        assertEquals(2, SPUtils.getInstance(app).getInt("initType", 1));
        // After 999 ms nothing may have started. One more millisecond, 1000 in total, must start
        // AuthorizeActivity, which pins the splash delay to exactly one second.
        // peekNextStartedActivity does not consume the intent, but getNextStartedActivity does.
        idle(999);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(1);
        assertEquals(AuthorizeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void linkTitlesShowTheFullTextsInPlace() throws Exception {
        launch();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Spanned text = (Spanned) ((TextView) view(root, "tv_xieyi")).getText();
        String[][] links = {{"《用户协议》", "jd_user_agreement_txt"}, {"《隐私政策》", "jd_privacy_agreement_txt"}};
        for (int i = 0; i < links.length; i++) {
            // A zero-length range at offset 42 + 7 * i picks the span covering that character: 42
            // for the first title and 49 for the second. The gap of 7 is the 6 characters of
            // 《用户协议》 plus 和, so the first title must start by offset 42.
            ClickableSpan span = text.getSpans(42 + 7 * i, 42 + 7 * i, ClickableSpan.class)[0];
            assertEquals(links[i][0], text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            span.onClick(view(root, "tv_xieyi"));
            // Clicking a title hides layout_xieyi and fills tv_xieyi_value with the matching
            // full-text string resource.
            assertEquals(View.GONE, view(root, "layout_xieyi").getVisibility());
            assertEquals(app.getString(app.getResources().getIdentifier(links[i][1], "string", app.getPackageName())),
                    ((TextView) view(root, "tv_xieyi_value")).getText().toString());
            // tv_back must restore the list and hide the full text, so the second loop pass starts
            // from the same layout as the first.
            view(root, "tv_back").performClick();
            assertEquals(View.VISIBLE, view(root, "layout_xieyi").getVisibility());
            assertEquals(View.GONE, view(root, "layout_xieyi_value").getVisibility());
        }
    }

    @Test
    public void refusingConsentEndsTheApp() throws Exception {
        launch();
        View refuse = view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_refuse");
        // exitStatus turns System.exit into a caught SecurityException carrying the status.
        // Refusing must therefore call exit with status 0, and an app that keeps running fails the
        // test.
        assertEquals(0, Screens.exitStatus(refuse::performClick));
        // Refusing must not store consent, so the next launch asks again.
        assertEquals(1, SPUtils.getInstance(app).getInt("initType", 1));
    }

    @Test
    public void laterLaunchSkipsTheDialog() throws Exception {
        // Storing 2 beforehand stands for a player who agreed on an earlier launch.
        SPUtils.getInstance(app).put("initType", 2);
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // With no dialog, the same one-second splash delay applies before AuthorizeActivity
        // starts.
        idle(1000);
        assertEquals(AuthorizeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunAsksThePermissionsThenOpensTheGame() throws Exception {
        Activity first = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        assertTrue(view(first.getWindow().getDecorView(), "btn_continue") instanceof ImageButton);
        String[] asked = shadowOf(first).getLastRequestedPermission().requestedPermissions;
        // The screen must ask for exactly the permissions listed in
        // BaseActivity.mRequestPermissions, in the same order.
        assertArrayEquals(BaseActivity.mRequestPermissions, asked);
        // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every permission
        // counts as granted.
        first.onRequestPermissionsResult(99900001, asked, new int[asked.length]);
        // The flag is written into the preference file named after that BuildConfig's
        // APPLICATION_ID. A later AuthorizeActivity reads it to skip the request.
        assertTrue(app.getSharedPreferences(com.torvato.sdk.m.BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE).getBoolean("YSXY_ACT_HAS_SHOW_ONCE", false));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // This second instance shares the same preferences within the test, so the stored flag
        // makes it go straight to MainActivity and finish.
        Activity later = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        assertNull(shadowOf(later).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void gameScreenForwardsItsLifecycleToTheChannel() throws Exception {
        StandInServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        List<String> heard = new ArrayList<>();
        // The proxy records the name of every PlatformCallBack method the controller calls, so the
        // test can wait for onInitSuccess by name.
        IFoxMsdk.getInstance().controller.setPlatformCallBack((PlatformCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlatformCallBack.class}, (proxy, method, args) -> heard.add(method.getName())));
        IFoxMsdk.getInstance().controller.mInit(game);
        // waitFor idles the main looper in 10 ms steps until init reports success, failing after
        // 10 seconds.
        Screens.waitFor(() -> heard.contains("onInitSuccess"));
        // This sequence makes the activity receive onNewIntent, onPause, onStop, onRestart,
        // onStart and onResume, each of which is expected in the JDGame log.
        controller.newIntent(new Intent()).pause().stop().restart().start().resume();
        game.onRequestPermissionsResult(1, new String[0], new int[0]);
        game.startActivityForResult(new Intent("pick"), 7);
        // receiveResult delivers onActivityResult only for a started request whose intent matches,
        // so it uses the same "pick" action as the line above.
        shadowOf(game).receiveResult(new Intent("pick"), Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();
        // The joined log is passed as the assertion message, so a failure shows which calls were
        // recorded.
        String calls = ShadowLog.getLogsForTag("JDGame").stream().map(l -> l.msg).collect(Collectors.joining(","));
        for (String call : new String[]{"onStart", "onResume", "onNewIntent", "onPause", "onStop", "onRestart", "onRequestPermissionsResult", "onActivityResult", "onDestroy"}) {
            assertTrue(calls, calls.contains(call));
        }
        ShadowLog.clear();
        // UCGameSdk.login posts event 4 to its registered receivers on the main looper, and idle()
        // delivers it. An empty JDSDK log means that, after destroy, no receiver logs for that
        // login.
        UCGameSdk.defaultSdk().login(game, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("JDSDK").isEmpty());
    }
}
