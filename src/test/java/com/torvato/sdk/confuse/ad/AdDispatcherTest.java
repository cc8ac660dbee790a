package com.torvato.sdk.confuse.ad;

import static com.veltevio.h5.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torvato.open.interfaces.AdCallback;
import com.torvato.sdk.framework.utils.PrefUtils;
import com.torvato.sdk.m.utils.PropertyDecoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Ad configs, the choice of a kind and its plug-in, and event reports; the plug-ins' class names are hidden (blank). */
@RunWith(RobolectricTestRunner.class)
public class AdDispatcherTest {
    private Activity activity;
    private final List<JSONObject> heard = new ArrayList<>();
    private final AdCallback callback = heard::add;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        AdDispatcher.configs.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void updateConfigsZeroesAbsentKindsKeepsAndSavesTheConfig() throws Exception {
        AdDispatcher.updateConfigs(new JSONObject("{\"\":{\"video\":{\"\":{\"kindA\":2,\"kindB\":1}}}}"), activity);
        String kept = "{\"\":{\"kindA\":0,\"kindB\":0}}";
        assertEquals(kept, AdDispatcher.configs.get("video").toString());
        String saved = PrefUtils.getString(activity, "", "", null);
        assertEquals("{\"video\":" + kept + "}", PropertyDecoder.decode(activity, saved));

        AdDispatcher.configs.clear();
        AdDispatcher.loadConfig(activity.getApplication());
        assertEquals(kept, AdDispatcher.configs.get("video").toString());
    }

    @Test
    public void showAdAnswers2ForAnUnknownConfigAndForOneWhoseKindsAllWeigh0() throws Exception {
        AdDispatcher.updateConfigs(new JSONObject("{\"\":{\"video\":{\"\":{\"kindA\":2}}}}"), activity);
        AdDispatcher.showAd(activity, null, callback, "banner");
        // The config's name is read from the scene, both under the blank key.
        assertEquals("{\"code\":2,\"msg\":\"banner\"}", heard.remove(0).toString());
        // No kind is chosen, so there is no kind's config to merge: the method's own catch answers.
        AdDispatcher.showAd(activity, null, callback, "video");
        assertEquals("{\"code\":2,\"msg\":\"\"}", heard.remove(0).toString());
    }

    @Test
    public void showAdHandsTheKindToItsAbsentPluginOrCallsThemAllForTheBlankScene() throws Exception {
        // Nothing weighs more than 0, so the kind's config is the one under the blank name: kind 3.
        AdDispatcher.configs.put("video", new JSONObject("{\"\":{\"\":{\"\":3}}}"));
        ShadowLog.clear();
        AdDispatcher.showAd(activity, null, callback, "video");
        assertEquals(2, heard.remove(0).getInt("code"));
        // The plug-in's answer went through the dispatcher's own callback, which logs its (blank-keyed) code.
        assertTrue(ShadowLog.getLogsForTag("TorvatoSdk").stream().anyMatch(l -> l.msg.equals("0")));

        AdDispatcher.configs.put("", new JSONObject());
        AdDispatcher.showAd(activity, null, callback, "");
        assertEquals(11, heard.remove(0).getInt("code"));
    }

    @Test
    public void sendReportAsksTheEndpointOfAKnownEventCodeOnly() throws Exception {
        AdDispatcher.sendReport(activity, new JSONObject(), new JSONObject("{\"\":3}"), callback);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(heard.isEmpty());

        AdDispatcher.sendReport(activity, new JSONObject(), new JSONObject("{\"\":1}"), callback);
        waitFor(() -> !heard.isEmpty());
        // The server answers code 200, but the code is read under the blank key and is not there.
        assertEquals("{\"code\":2,\"msg\":\"\"}", heard.remove(0).toString());

        // Endpoints that a config update names are the ones reports go to.
        AdDispatcher.updateConfigs(new JSONObject("{\"\":{\"\":{\"\":\"http://api.msdk.example/nowhere\"}}}"), activity);
        AdDispatcher.sendReport(activity, new JSONObject(), new JSONObject("{\"\":1}"), callback);
        waitFor(() -> !heard.isEmpty());
        assertEquals("not found", heard.get(0).getString("msg"));
    }

    @Test
    public void reflectiveDispatchersAnswer2WhenThePluginClassIsAbsent() throws Exception {
        JSONObject ad = new JSONObject();
        AdCallDispatcher.dispatch(activity, ad, callback);
        AdRouter.dispatchAd(activity, ad, callback);
        AdInvoker.dispatchAd(activity, ad, callback);
        ReflectiveAdLoader.loadAd(activity, ad, callback);
        ReflectiveAdPropertyLoader.loadAdWithProps(activity, ad, callback);
        ContextCallDispatcher.dispatch(activity, ad, callback);
        SdkCallDispatcher.dispatch(activity, ad, callback);
        assertEquals(7, heard.size());
        for (JSONObject answer : heard) {
            assertEquals(2, answer.getInt("code"));
        }
        // DataBridge has no callback: it hands back an empty answer.
        assertEquals("", DataBridge.invokeForString(activity, ad, callback));
        assertEquals(0, DataBridge.getInfo(activity).length());
        assertEquals(7, heard.size());
    }
}
