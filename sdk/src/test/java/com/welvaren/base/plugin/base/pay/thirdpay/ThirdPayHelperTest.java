/*
 * Tests third pay against a stub platform server whose shared ServerState holds each client's
 * third-pay config and the orders the server has taken. setUp starts the stub and brings up local
 * config, networking and app info for client "88". It logs in user u9 with a token the stub maps
 * back to u9, and registers one config object that each test edits before the switches are
 * fetched. ThirdPayHelper is released and initialised again each time, so switches held from an
 * earlier test do not carry over. Tests then drive the helper or PayFacade and check the opened
 * web page and the stub's orders.
 */
package com.welvaren.base.plugin.base.pay.thirdpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.pay.PayChannel;
import com.welvaren.base.plugin.base.pay.third.PayFacade;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Third pay: the switches from the platform, the select-pay-way dialog, and a trade through the
 * pay.third core, by ThirdPayHelper and by PayFacade.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPayHelperTest {

    /**
     * Prefix of the third-pay page URL; the order id is appended, and the first order each test
     * takes is looked up as T1.
     */
    private static final String PAGE = "https://api.sdk-platform.example/sdk/pay/third/page?order_id=";

    private Activity activity;
    /**
     * The same ServerState the stub answers from, so fields changed here decide its next reply.
     */
    private final ServerState state = PlatformServer.state();
    /**
     * Registered under client "88" in setUp; the map keeps this reference, so a test can edit its
     * fields afterwards and the next fetch sees them.
     */
    private final ServerState.ThirdPayConfig config = new ServerState.ThirdPayConfig();
    private final WelvarenTradeInfo trade = new WelvarenTradeInfo();
    /**
     * RecordingChannel appends "sku;" here for each official pay, so one call on gem_60 reads
     * "gem_60;".
     */
    private final StringBuilder officialPays = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenLocalConfig.init(activity);
        NetInitializer.init(activity, false);
        AppInfo.getInstance().init(activity);
        // The same id keys config in thirdPayConfigs below, so every switch fetch in these tests
        // reads that entry.
        AppInfo.getInstance().setClientId("88");
        EmailUserInfo user = new EmailUserInfo();
        user.uid = "u9";
        user.token = "tok-pay";
        BaseLoginAdapterImpl.getInstance().setUserInfo(user);
        // Lets the stub resolve the logged-in token to u9, which it then stores as the order's
        // uid.
        state.oauthTokens.put("tok-pay", "u9");
        // Both maps are cleared so order counts and the T1 lookups see only this test's orders.
        state.thirdPayConfigs.clear();
        state.thirdPayOrders.clear();
        state.thirdPayConfigs.put("88", config);
        trade.sku = "gem_60";
        // release before init resets the static switches to third pay off and a pay level override
        // of -1, as the first test checks.
        ThirdPayHelper.release();
        ThirdPayHelper.init();
    }

    /**
     * The fetch answers asynchronously, so this waits until PayFacade reports pay support before a
     * test reads any switch.
     */
    private void loadSwitches() throws Exception {
        ThirdPayHelper.loadThirdPayServerConfig(activity);
        TestSupport.await(() -> PayFacade.isPaySupported());
    }

    private String openedPage() throws Exception {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // started Activity, not this one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("welvarenWebViewActivity", intent.getStringExtra("welvaren_proxy_name"));
        // The URL lives in a static field of WelvarenWebViewActivity, read by reflection with a
        // null receiver.
        Field field = WelvarenWebViewActivity.class.getDeclaredField("url");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    @Test
    public void switchesFromTheServerDecideThePayWays() throws Exception {
        // Defaults before any fetch: official pay on, third pay off.
        assertTrue(ThirdPayHelper.isOfficialPayEnabled());
        assertFalse(ThirdPayHelper.isThirdPayEnabled());
        config.thirdPay = true;
        config.officialPay = false;
        config.payLevel = 20;
        config.testMode = true;
        // Each switch edited above comes back through the fetch: third on, official off, level 20
        // and test mode.
        loadSwitches();
        assertTrue(ThirdPayHelper.isThirdPayEnabled());
        assertFalse(ThirdPayHelper.isOfficialPayEnabled());
        assertEquals(20, ThirdPayHelper.getPayLevelOverride());
        assertTrue(PayFacade.isTestMode());

        // release drops the fetched values back to the defaults.
        ThirdPayHelper.release();
        assertFalse(ThirdPayHelper.isThirdPayEnabled());
        assertEquals(-1, ThirdPayHelper.getPayLevelOverride());
    }

    @Test
    public void selectPayWayDialogLeadsToOfficialPayOrTheThirdPayPage() throws Exception {
        // Puts RecordingChannel into the SdkManager singleton's pay channel, so the official
        // button's path can be seen without a real store.
        Field channel = SdkManager.class.getDeclaredField("mPayChannel");
        channel.setAccessible(true);
        channel.set(SdkManager.getInstance(), new RecordingChannel());
        config.thirdPay = true;
        loadSwitches();

        ThirdPayHelper.showSelectPayWayDialog(activity, trade);
        // Child 0 is the cancel button, which goes to official pay and takes no third-pay order.
        buttons().getChildAt(0).performClick();
        assertEquals("gem_60;", officialPays.toString());
        assertTrue(state.thirdPayOrders.isEmpty());

        ThirdPayHelper.showSelectPayWayDialog(activity, trade);
        // Child 1 is the confirm button; the order is taken and the page opened asynchronously,
        // hence the wait.
        buttons().getChildAt(1).performClick();
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PAGE + "T1", openedPage());
        assertEquals("u9", state.thirdPayOrders.get("T1").get("uid"));
        assertEquals("gem_60", state.thirdPayOrders.get("T1").get("sku"));
        // The third-pay path adds no second official pay.
        assertEquals("gem_60;", officialPays.toString());
    }

    /** The cancel (official) and confirm (third) buttons of the shown dialog. */
    private ViewGroup buttons() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Child 0 of the content frame is the dialog's root layout, and its child 2 holds the two
        // buttons; a change to the dialog layout breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(2);
    }

    @Test
    public void payFacadeRunsATradeThroughTheSameCore() throws Exception {
        // initPaySdk fetches the switches by itself, so no loadSwitches call is needed here.
        config.thirdPay = true;
        PayFacade.initPaySdk(activity);
        TestSupport.await(() -> PayFacade.isPaySupported());
        assertTrue(PayFacade.isPayAvailable());
        assertFalse(PayFacade.isRecoveryPending());

        PayFacade.startTrade(activity, trade);
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PAGE + "T1", openedPage());
        // With an order pending, showPayView opens the page for the same T1 and takes no new
        // order.
        PayFacade.showPayView(activity, trade);
        assertEquals(PAGE + "T1", openedPage());

        // Switched off on the server: the pending order keeps pay available, no new order is taken.
        config.thirdPay = false;
        // Fetches again with third pay off; the switch changes asynchronously, hence the wait.
        PayFacade.initPaySdk(activity);
        TestSupport.await(() -> !ThirdPayHelper.isThirdPayEnabled());
        assertTrue(PayFacade.isPayAvailable());
        // closePay drops the pending order, and with third pay off nothing keeps pay available.
        PayFacade.closePay(activity);
        assertFalse(PayFacade.isRecoveryPending());
        assertFalse(PayFacade.isPayAvailable());
        // Neither call takes an order now; thirdPay only shows the toast, so no page opens and the
        // single T1 order remains.
        PayFacade.showPayView(activity, trade);
        ThirdPayHelper.thirdPay(activity, trade);
        TestSupport.await(() -> "no third pay for this order".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, state.thirdPayOrders.size());

        // releaseResources resets the state, so pay is no longer reported as supported.
        PayFacade.releaseResources();
        assertFalse(PayFacade.isPaySupported());
    }

    /**
     * Only officialPay records anything; both show flags return true and every other call does
     * nothing.
     */
    private class RecordingChannel extends PayChannel {
        @Override public void officialPay(Context context, WelvarenTradeInfo tradeInfo) { officialPays.append(tradeInfo.sku).append(';'); }
        @Override public void init(Context context) { }
        @Override public void getThirdPayServerConfig(Context context) { }
        @Override public boolean isShowOfficialPay() { return true; }
        @Override public boolean isShowThirdPay() { return true; }
        @Override public void pay(Context context, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener) { }
        @Override public void realPay(Context context, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener) { }
        @Override public void setEnterGame(boolean isEnterGame) { }
        @Override public void checkOrder(Context context) { }
        @Override protected void showSelectPayWayDialog(Context context, WelvarenTradeInfo tradeInfo) { }
        @Override public void onStart() { }
        @Override public void release() { }
    }
}
