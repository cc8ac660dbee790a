/*
 * The app is walked through the same path as AppScreensTest, but each screen's text is printed
 * instead of asserted on. Each step is conditional, so a launch that shows no consent dialog or
 * requests no permissions still reaches the game screen. Screens.startNext builds the next screen
 * from the intent the previous activity started, so each screen must start its successor before
 * the walk moves on.
 */
package com.veltevio.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;

/**
 * Starts the app under Robolectric, its host here, as a new user meets it: the launcher activity from the
 * manifest, the consent dialog (agreed to), the first-run screen (permissions granted), the game screen.
 * Prints what each screen shows. Run it with the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("[app] " + app.getClass().getName() + " created");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() brings the splash to resumed. A consent dialog it shows during creation is then
        // the latest dialog below.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("[splash] " + launcher.getSimpleName() + " shows a plain splash screen" + Screens.text(splash.getWindow().getDecorView()));
        Dialog consent = ShadowDialog.getLatestDialog();
        // When no dialog is showing, the walk goes on without clicking agree.
        if (consent != null && consent.isShowing()) {
            System.out.println("[consent] " + Screens.text(consent.getWindow().getDecorView()));
            consent.findViewById(splash.getResources().getIdentifier("tv_agree", "id", app.getPackageName())).performClick();
            System.out.println("[consent] the player taps 同意");
        }
        // One second is the splash delay before it starts the next screen. Without this idle,
        // startNext would find no started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity authorize = Screens.startNext(splash);
        System.out.println("[first run] " + authorize.getClass().getSimpleName() + " shows: " + Screens.text(authorize.getWindow().getDecorView()));
        // The request record is null when the screen asked for nothing, for example when the
        // first-run flag is already stored.
        String[] asked = shadowOf(authorize).getLastRequestedPermission() == null ? null : shadowOf(authorize).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            System.out.println("[first run] asks for " + String.join(", ", asked) + "; the player grants them");
            // Granting in the shadow application makes later permission checks see the permissions
            // as held. The all-zero result array reports each one as PERMISSION_GRANTED.
            shadowOf(app).grantPermissions(asked);
            authorize.onRequestPermissionsResult(99900001, asked, new int[asked.length]);
        }
        // The game screen is started only from onRequestPermissionsResult or from the skip path,
        // so this comes after the result above.
        Activity game = Screens.startNext(authorize);
        System.out.println("[game] " + game.getClass().getSimpleName() + " is up; the channel SDK in IFoxMsdk: "
                + com.torvato.sdk.m.IFoxMsdk.getInstance().controller.getClass().getSimpleName());
    }
}
