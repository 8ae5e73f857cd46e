/*
 * Runs SdkManager's PayChannel against PlatformServer, with the Google and Samsung entries
 * answering as each test primes them. setUp resets the static state in order: the local config and
 * its switches, the server choice, the app info and client id, ActionGuard, ThirdPayHelper, and
 * then the pay config the channel is taken from. It then resets the store entries and finally logs
 * in a user whose token the server knows. pay() goes through ActionGuard's confirmation, while
 * realPay() skips it and picks the choice dialog, a third-pay order or the official store. route()
 * tells which of these it picked from what happens next.
 */
package com.welvaren.base.plugin.base.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.guard.ActionGuard;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.pay.third.PayFacade;
import com.welvaren.base.plugin.base.pay.thirdpay.ThirdPayHelper;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.plugin.base.init.PlatInitAdapter;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.google.core.pay.GooglePayManager;
import com.welvaren.third.samsung.SamsungEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's pay call: its gating, realPay's choice of the pay way, official pay through Google
 * Play or the Samsung store with the server's confirmation, the order lifecycle and the product
 * currency.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDispatcherTest {

    /**
     * Used as the key under which route() stores its config in the server's thirdPayConfigs, so
     * that config applies to this app.
     */
    private static final String CLIENT_ID = "pay-test";

    private final ServerState state = PlatformServer.state();
    private final StringBuilder told = new StringBuilder();
    private SsjjHaiWaiParams result;
    private final SsjjPurchaseCallBackListener game = new SsjjPurchaseCallBackListener() {
        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
            // Each callback appends its code and a ';'; only the latest params are kept in result.
            told.append(code).append(';');
            result = params;
        }
    };
    private Activity activity;
    private PayChannel channel;

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenLocalConfig.init(activity);
        // Examine and pure mode start off, so pay is not refused by default; the first test turns
        // examine mode on to check the refusal.
        WelvarenLocalConfig.sIsOpenExamineMode = false;
        WelvarenLocalConfig.sIsUsePureMode = false;
        // The game chooses its server after init; that hands the stores their order URLs.
        new PlatInitAdapter().setSdkServer(activity, false);
        AppInfo.getInstance().init(activity);
        AppInfo.getInstance().setClientId(CLIENT_ID);
        ActionGuard.init();
        // Drops the cached third-pay config, so the next fetch reads the server afresh.
        ThirdPayHelper.release();
        SdkManager.getInstance().initPayConfig(activity);
        channel = SdkManager.getInstance().getPayChannel();
        GoogleEntry.getInstance().initPurchase(activity, "play-key");
        // No Google answer is primed until a test primes one.
        GooglePayManager.getInstance().answerPay(null);
        // Samsung pay starts unsupported; only the Samsung test turns it on.
        FNThirdSdkFactory.getInstance().supportPay(FNThirdSdkType.SAMSUNG, false);
        SamsungEntry.getInstance().setPayListener(activity);
        // Server-state maps are written and read under the state's lock, as orders() does.
        synchronized (state) {
            state.oauthTokens.put("pay-token", "u-pay");
        }
        // Sets a user whose uid and token match the oauthTokens entry just written, so pay sees a
        // logged-in player.
        login();
    }

    @After
    public void tearDown() {
        // Clears the singleton's user so other test classes do not start logged in.
        BaseLoginAdapterImpl.getInstance().setUserInfo(null);
    }

    private void login() {
        EmailUserInfo user = new EmailUserInfo();
        user.uid = "u-pay";
        user.token = "pay-token";
        user.accessToken = "pay-token";
        BaseLoginAdapterImpl.getInstance().setUserInfo(user);
    }

    private static WelvarenTradeInfo trade(String roleLevel) {
        WelvarenTradeInfo trade = new WelvarenTradeInfo();
        trade.sku = "gem.100";
        trade.serverId = "s1";
        trade.roleId = "r1";
        trade.roleLevel = roleLevel;
        trade.callbackInfo = "cb-1";
        return trade;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether ActionGuard's question is on the screen. */
    private static boolean asked() {
        // True only while the newest dialog is showing and contains the translated confirm-pay
        // label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && find(dialog.getWindow().getDecorView(), LanguageManager.translate("確認支付")) != null;
    }

    private static void click(String text) {
        // A label that is absent makes find return null, and the test fails at performClick.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private int orders() {
        synchronized (state) {
            return state.thirdPayOrders.size();
        }
    }

    /**
     * The way realPay took with the platform's switches: "select" (the choice dialog), "third"
     * (a third-pay order for its page), "official" (the store told the game) or "none".
     */
    private String route(boolean third, boolean official, int payLevel, boolean showMC, String roleLevel)
            throws Exception {
        ServerState.ThirdPayConfig config = new ServerState.ThirdPayConfig();
        config.thirdPay = third;
        config.officialPay = official;
        config.payLevel = payLevel;
        synchronized (state) {
            state.thirdPayConfigs.put(CLIENT_ID, config);
        }
        // Drops the cached config and fetches the new one, then waits until PayFacade reports pay
        // as supported.
        ThirdPayHelper.release();
        channel.getThirdPayServerConfig(activity);
        TestSupport.await(PayFacade::isPaySupported);
        // Clears the codes, counts the orders and remembers the newest dialog, so every outcome is
        // measured against this one realPay call.
        told.setLength(0);
        int before = orders();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WelvarenTradeInfo trade = trade(roleLevel);
        trade.isShowMC = showMC;
        channel.realPay(activity, trade, game);
        // A new dialog means the choice dialog; it is dismissed so the next route starts without
        // it.
        if (ShadowDialog.getLatestDialog() != dialog) {
            ShadowDialog.getLatestDialog().dismiss();
            return "select";
        }
        // The official store tells the game before realPay returns, so a code present right away
        // means official.
        if (told.length() > 0) {
            return "official";
        }
        // A third-pay order arrives later: the loop polls up to 100 times at 20 ms, about 2 s,
        // idling the main looper. No new order in that time means "none".
        for (int i = 0; i < 100 && orders() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return orders() > before ? "third" : "none";
    }

    @Test
    public void payIsRefusedInExamineModeLoggedOutWithin2sAndWhenThePlayerCancels() throws Exception {
        WelvarenLocalConfig.sIsOpenExamineMode = true;
        // Examine mode refuses without asking.
        channel.pay(activity, trade("15"), game);
        assertFalse(asked());
        WelvarenLocalConfig.sIsOpenExamineMode = false;
        BaseLoginAdapterImpl.getInstance().setUserInfo(null);
        // With no logged-in user, pay is also refused without asking.
        channel.pay(activity, trade("15"), game);
        assertFalse(asked());
        login();
        Thread.sleep(1000);
        // One second after the refused calls pay is still refused; two seconds after, the question
        // is asked.
        channel.pay(activity, trade("15"), game);
        assertFalse(asked());
        Thread.sleep(1000);
        channel.pay(activity, trade("15"), game);
        assertTrue(asked());
        // Cancelling the question ends without any callback to the game.
        click(LanguageManager.translate("取消"));
        assertEquals("", told.toString());
    }

    @Test
    public void realPayChoosesByLevelOverrideShowMcAndSwitches() throws Exception {
        // The manifest's com.welvaren.level is level_10.
        assertEquals("select", route(true, true, -1, true, "15"));
        // Only third pay is on: the order goes to third pay, with no choice.
        assertEquals("third", route(true, false, -1, true, "15"));
        // Role level 5 is below the manifest's level 10, so the official store is used even with
        // both ways on.
        assertEquals("official", route(true, true, -1, true, "5"));
        // A payLevel of 3 replaces the manifest's 10, so role level 5 now qualifies for third pay.
        assertEquals("third", route(true, false, 3, true, "5"));
        // A payLevel of 20 puts role level 15 below it, so the official store is used.
        assertEquals("official", route(true, true, 20, true, "15"));
        // With isShowMC false the official store is used, even though both ways are on.
        assertEquals("official", route(true, true, -1, false, "15"));
        assertEquals("official", route(false, true, -1, true, "15"));
        // With both switches off nothing is told and no order is made.
        assertEquals("none", route(false, false, -1, true, "15"));
    }

    @Test
    public void aConfirmedPayGoesToGooglePlayAndTheGameIsToldWhetherItIsPaid() {
        channel.pay(activity, trade("15"), game);
        // With no Google answer primed, confirming the question ends in code 1.
        click(LanguageManager.translate("確定"));
        assertEquals("1;", told.toString());
        // With the product known in EUR and an order id primed, realPay tells 0 with the trade's
        // sku, the store's order id and the trade's callbackInfo.
        GooglePayManager.getInstance().addProduct("gem.100", "EUR");
        GooglePayManager.getInstance().answerPay("GPA.1");
        channel.realPay(activity, trade("15"), game);
        assertEquals("1;0;", told.toString());
        assertEquals("gem.100", result.getStringParam("productId"));
        assertEquals("GPA.1", result.getStringParam("orderId"));
        assertEquals("cb-1", result.getStringParam("callbackInfo"));
    }

    @Test
    public void aSamsungPurchaseIsConsumedOnlyWhenTheServerConfirmsIt() throws Exception {
        final FNThirdSdkFactory store = FNThirdSdkFactory.getInstance();
        store.supportPay(FNThirdSdkType.SAMSUNG, true);
        synchronized (state) {
            // The server knows SM-1 as a gem.100 purchase, so it confirms SM-1 and the purchase is
            // consumed.
            state.samsungPurchases.put("SM-1", "gem.100");
        }
        store.answerPay("SM-1");
        channel.realPay(activity, trade("15"), game);
        TestSupport.await(() -> store.isConsumed("SM-1"));
        // SM-2 is unknown to the server: the order failure is logged and the purchase stays
        // unconsumed.
        store.answerPay("SM-2");
        channel.realPay(activity, trade("15"), game);
        TestSupport.await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("SM下单失败")));
        assertFalse(store.isConsumed("SM-2"));
        // Clears the primed answer so later tests get none.
        store.answerPay(null);
    }
}
