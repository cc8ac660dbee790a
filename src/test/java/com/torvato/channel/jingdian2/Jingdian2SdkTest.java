/*
 * Drives the channel layer end to end. Each test builds MainActivity, takes the PlatformCore it
 * published on IFoxMsdk and registers a callback that turns each PlatformCallBack event into a
 * string in heard. Tests call the m-prefixed methods and read the outcomes in order through
 * next(). They also check what the UC SDK recorded, log lines under the JDSDK tag and values saved
 * in SPUtils. Most tests first run mInit and wait for initSuccess. initAndLogin adds a login
 * attempt whose expected result is a failure.
 */
package com.torvato.channel.jingdian2;

import static com.veltevio.h5.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.jallafen.gamesdk.api.JDSDKAPI;
import com.jallafen.gamesdk.bean.params.GameRoleParams;
import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.jallafen.gamesdk.jd.JDCore;
import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.m.controller.PlatformCallBack;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.model.constant.MsdkConstant;
import com.veltevio.h5.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import standin.StandInServer;

/** The game's calls on the channel SDK, as MainActivity joins it, against the stand-in UC SDK and servers. */
@RunWith(RobolectricTestRunner.class)
public class Jingdian2SdkTest {
    private MainActivity activity;
    private PlatformCore sdk;
    private final List<String> heard = new ArrayList<>();

    /**
     * Runs before each test. It starts StandInServer and sets the UC SDK to refuse payments and
     * confirm exit, so tests needing the other outcome flip these flags themselves. setup() runs
     * onCreate, which creates the controller before the next line reads it.
     */
    @Before
    public void startGame() throws Exception {
        StandInServer.start();
        UCGameSdk.defaultSdk().setPayResult(false);
        UCGameSdk.defaultSdk().setExitConfirmed(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sdk = IFoxMsdk.getInstance().controller;
        // Each callback appends one string: success bundles add their uid, failures add their
        // message. Assertions compare exact text, so a login failure with message m reads
        // loginFail:m.
        sdk.setPlatformCallBack(new PlatformCallBack() {
            public void onInitSuccess() { heard.add("initSuccess"); }
            public void onInitFail(String msg) { heard.add("initFail:" + msg); }
            public void onLoginSuccess(Bundle bundle) { heard.add("loginSuccess:" + bundle.getString("uid")); }
            public void onLoginFail(String msg) { heard.add("loginFail:" + msg); }
            public void onSwitchSuccess(Bundle bundle) { heard.add("switchSuccess:" + bundle.getString("uid")); }
            public void onSwitchFail(String msg) { heard.add("switchFail:" + msg); }
            public void onLogoutSuccess() { heard.add("logout"); }
            public void onPaySuccess(Bundle bundle) { heard.add("paySuccess"); }
            public void onPayFail(String msg) { heard.add("payFail:" + msg); }
            public void onExitGameSuccess() { heard.add("exitSuccess"); }
            public void onExitGameFail() { heard.add("exitFail"); }
        });
    }

    /**
     * Waits through waitFor until at least one event is recorded, then removes and returns the
     * oldest. Successive calls therefore read events in arrival order.
     */
    private String next() throws Exception {
        waitFor(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    /**
     * Shared prelude for tests that need a login attempt behind them. Init is confirmed before
     * mUserLogin, so the login event is the next one read.
     */
    private void initAndLogin() throws Exception {
        sdk.mInit(activity);
        assertEquals("initSuccess", next());
        sdk.mUserLogin(activity);
        // Jingdian2Sdk hands the SDK server's check the channel's token under its hidden (blank) key, which
        // reads no value from the account event, so the check finds no login data and says so.
        assertEquals("loginFail:登录数据为空", next());
    }

    /**
     * Edits the meta-data Bundle of the installed package through Robolectric's shadow package
     * manager, and the SDK sees the change on its next read. A null value removes the key instead
     * of storing null.
     */
    private void setMetaData(String key, String value) {
        Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        if (value == null) {
            meta.remove(key);
        } else {
            meta.putString(key, value);
        }
    }

    @Test
    public void initReachesTheGame() throws Exception {
        sdk.mInit(activity);
        assertEquals("initSuccess", next());
    }

    @Test
    public void initFailsWhenTheServerRefusesOrTheIdsAreMissing() throws Exception {
        // Both steps expect the same init failure message. First the app id is present but blank;
        // then the channel id is removed as well, while the blank app id stays.
        setMetaData("JDAppId", "");
        sdk.mInit(activity);
        assertEquals("initFail:经典初始化失败！", next());
        setMetaData("JDChannelId", null);
        sdk.mInit(activity);
        assertEquals("initFail:经典初始化失败！", next());
    }

    @Test
    public void loginGoesThroughUcAndTheChannelServerToTheSdkCheck() throws Exception {
        initAndLogin();
        // Even though the game hears a login failure, the channel login ran far enough to save
        // both accountid and access_token in SPUtils.
        SPUtils sp = SPUtils.getInstance(activity);
        assertFalse(sp.getString("accountid").isEmpty());
        assertFalse(sp.getString("access_token").isEmpty());
    }

    @Test
    public void loginRefusedByTheChannelServerReachesTheGameAsAFailure() throws Exception {
        sdk.mInit(activity);
        assertEquals("initSuccess", next());
        // The app id is blanked only after init succeeds. The channel server then refuses the
        // login, which reaches the game as loginFail with an empty message and leaves no access
        // token saved.
        setMetaData("JDAppId", "");
        sdk.mUserLogin(activity);
        assertEquals("loginFail:", next());
        assertEquals("", SPUtils.getInstance(activity).getString("access_token"));
    }

    @Test
    public void loginCheckThatGetsNoAnswerReachesTheCallerAsAFailure() throws Exception {
        List<Bundle> answers = new ArrayList<>();
        // No session id: the check's URL can't be built, so the request fails and its answer is null.
        JDCore.getInstance().checkLogtin(activity, null, new CallBackListener<Bundle>() {
            public void onSuccess(Bundle bundle) { answers.add(bundle); }
            public void onFailure(int code, String msg) { }
        });
        waitFor(() -> !answers.isEmpty());
        // The listener's onSuccess still fires; the missing answer shows only as code 1001 inside
        // the bundle.
        assertEquals(1001, answers.get(0).getInt("code"));
    }

    @Test
    public void loginAskedBeforeInitHasFinishedIsTriedAgain() throws Exception {
        sdk.mInit(activity);
        // mUserLogin is called before initSuccess is read. Right after init reports, no accountid
        // is saved yet. Only the later login failure comes with a saved accountid, so the early
        // login ran again once init had finished.
        sdk.mUserLogin(activity);
        assertEquals("initSuccess", next());
        assertEquals("", SPUtils.getInstance(activity).getString("accountid"));
        assertTrue(next().startsWith("loginFail:"));
        assertFalse(SPUtils.getInstance(activity).getString("accountid").isEmpty());
    }

    @Test
    public void switchBeforeLoginLogsIn() throws Exception {
        sdk.mInit(activity);
        assertEquals("initSuccess", next());
        // Switching with no prior login ends as switchFail, yet it leaves an access_token saved,
        // so the switch path runs a login first.
        sdk.mUserSwitch(activity);
        assertTrue(next().startsWith("switchFail:"));
        assertFalse(SPUtils.getInstance(activity).getString("access_token").isEmpty());
    }

    /**
     * Wraps the order JSON under PAY_ORDER_CCH_DATA, the only pay parameter these tests supply.
     */
    private void pay(String orderJson) {
        HashMap<String, String> payInfo = new HashMap<>();
        payInfo.put(MsdkConstant.PAY_ORDER_CCH_DATA, orderJson);
        sdk.mUserPay(activity, payInfo);
    }

    @Test
    public void payMakesAnOrderAndHandsItToUcBilling() throws Exception {
        initAndLogin();
        // The order's keys are hidden (blank) in Jingdian2Sdk, so the game's values stand under "".
        pay("{\"\":\"600\"}");
        // startGame set setPayResult(false), so UC billing's refusal reaches the game as the
        // pay-cancel constant.
        assertEquals("payFail:" + MsdkConstant.CALLBACK_PAY_CANCEL, next());
        UCGameSdk.defaultSdk().setPayResult(true);
        pay("{\"\":\"600\"}");
        assertEquals("paySuccess", next());
        // The JDSDK log shows an order id beginning with JD and the amount 600 logged as 6.0, so
        // the amount is divided by 100 before billing.
        assertTrue(ShadowLog.getLogsForTag("JDSDK").stream().anyMatch(l -> l.msg.contains("orderId:JD") && l.msg.contains("orderAmount:6.0")));
    }

    @Test
    public void payFailsOnBadJsonAndOnTheServerRefusingTheOrder() throws Exception {
        initAndLogin();
        // Unparseable JSON fails with an empty message. An empty object gets past parsing, and the
        // server refuses it with the amount-error message.
        pay("not json");
        assertEquals("payFail:", next());
        pay("{}");
        assertEquals("payFail:订单金额错误", next());
    }

    /**
     * Builds the role map that mRoleEnterGame and mRoleUpgrade read. Only the create time varies,
     * so a test can pass a non-numeric one.
     */
    private HashMap<String, String> role(String createTime) {
        HashMap<String, String> role = new HashMap<>();
        role.put(MsdkConstant.SUBMIT_ROLE_ID, "r1");
        role.put(MsdkConstant.SUBMIT_ROLE_NAME, "张三");
        role.put(MsdkConstant.SUBMIT_ROLE_LEVEL, "12");
        role.put(MsdkConstant.SUBMIT_SERVER_ID, "s1");
        role.put(MsdkConstant.SUBMIT_SERVER_NAME, "一区");
        role.put(MsdkConstant.SUBMIT_TIME_CREATE, createTime);
        role.put(MsdkConstant.SUBMIT_ROLE_BALANCE, "10");
        return role;
    }

    @Test
    public void roleDataGoesToTheChannelServerSignedAndToUc() throws Exception {
        initAndLogin();
        // Clears earlier log lines so the search below finds only this call's server reply.
        ShadowLog.clear();
        sdk.mRoleEnterGame(role("1700000000"));
        // The UC SDK keeps the last role data it received. roleId comes from the role id, zoneName
        // from the server name and roleCTime from the create time.
        SDKParams sent = UCGameSdk.defaultSdk().getLastRoleData();
        assertEquals("r1", sent.get("roleId"));
        assertEquals("一区", sent.get("zoneName"));
        assertEquals("1700000000", sent.get("roleCTime"));
        // The server reply is logged asynchronously, so the test waits for it before checking that
        // it carries code 1.
        waitFor(() -> ShadowLog.getLogsForTag("JDSDK").stream().anyMatch(l -> l.msg.startsWith("角色信息服务器回调")));
        String answer = ShadowLog.getLogsForTag("JDSDK").stream().filter(l -> l.msg.startsWith("角色信息服务器回调")).findFirst().get().msg;
        assertTrue(answer, answer.contains("\"code\":1"));
        // An upgrade whose create time is "yesterday" leaves the UC SDK's last role data as the
        // very same object, so this call handed nothing new to UC.
        sdk.mRoleUpgrade(role("yesterday"));
        assertSame(sent, UCGameSdk.defaultSdk().getLastRoleData());
    }

    @Test
    public void exitEndsTheGameOrLetsPlayGoOn() throws Exception {
        sdk.mInit(activity);
        assertEquals("initSuccess", next());
        // With exit not confirmed, only the continue-playing log line appears and the Activity
        // keeps running. Once exit is confirmed, the Activity finishes and the process is killed.
        UCGameSdk.defaultSdk().setExitConfirmed(false);
        sdk.mExitGame(activity);
        waitFor(() -> ShadowLog.getLogsForTag("JDSDK").stream().anyMatch(l -> l.msg.equals("放弃退出，继续游戏")));
        assertFalse(activity.isFinishing());
        UCGameSdk.defaultSdk().setExitConfirmed(true);
        sdk.mExitGame(activity);
        waitFor(activity::isFinishing);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void extendFunctionAndCustomerServiceReachTheChannel() {
        GameRoleParams params = new GameRoleParams();
        params.setRoleId("r1");
        // These calls are checked only through JDGame log lines. The extension call logs its
        // params, including roleId=r1; the customer-service call logs a fixed message.
        JDSDKAPI.getInstance().extendFunction(activity, params);
        JDSDKAPI.getInstance().customerService(activity, params);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JDGame");
        assertTrue(logs.stream().anyMatch(l -> l.msg.startsWith("扩展接口参数：") && l.msg.contains("roleId=r1")));
        assertTrue(logs.stream().anyMatch(l -> l.msg.equals("游戏内拉起SDK客服界面")));
    }
}
