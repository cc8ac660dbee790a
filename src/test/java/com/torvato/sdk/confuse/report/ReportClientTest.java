/*
 * Sends data reports through the ReportClient singleton, which is set up at app start. Each
 * HttpCallBack outcome is recorded as one string: the raw body on success, code:msg on failure.
 */
package com.torvato.sdk.confuse.report;

import static com.veltevio.h5.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.http.HttpConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Data reports to the SDK server; ReportClient is set up at app start (TorvatoApplication). */
@RunWith(RobolectricTestRunner.class)
public class ReportClientTest {
    /**
     * Robolectric's application, used to compare the package name the server received.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final HttpCallBack callBack = new HttpCallBack() {
        public void onSuccess(String result) { heard.add(result); }
        public void onFail(int code, String msg) { heard.add(code + ":" + msg); }
    };

    @Before
    public void start() throws Exception {
        StandInServer.start();
    }

    @Test
    public void reportReachesTheServerAndPassesItsAnswerOn() throws Exception {
        ReportClient.getInstance().report("login", "u1", "{}", "content", callBack);
        waitFor(() -> !heard.isEmpty());
        // The success string is the server's JSON body; its data object holds the parameters the
        // request carried.
        JSONObject answer = new JSONObject(heard.get(0));
        assertEquals(200, answer.getInt("code"));
        // The report's own fields go under their hidden (blank) names; the common parameters arrive.
        assertEquals(app.getPackageName(), answer.getJSONObject("data").getString("package_name"));
    }

    @Test
    public void reportWithoutAnAddressFailsWith404() {
        // reportUrl is a static field, so finally restores it and later tests keep the real
        // address.
        String url = HttpConfig.reportUrl;
        HttpConfig.reportUrl = "";
        try {
            ReportClient.getInstance().report("login", "u1", "{}", "content", callBack);
        } finally {
            HttpConfig.reportUrl = url;
        }
        // No waitFor here: with a blank address the failure arrives during the report call itself,
        // as code 404 with an empty message.
        assertEquals("404:", heard.get(0));
    }
}
