/*
 * Routes purchase requests to the right payment path. pay accepts a request only when examine mode
 * is off, no repeat tap came within two seconds and the user is logged in, then asks ActionGuard
 * for confirmation before realPay. realPay compares the role level with a required pay level to
 * choose the pay-way dialog, third-party pay alone, or officialPay. officialPay picks the first
 * store that FNThirdSdkFactory supports, in the order Huawei, OneStore, Samsung, and otherwise
 * uses Google. init must run before pay, checkOrder or onStart because they use the stored
 * context, and release clears it.
 */
package com.welvaren.base.plugin.base.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.pay.thirdpay.ThirdPayHelper;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.login.guard.ActionGuard;
import com.welvaren.base.plugin.base.login.guard.ActionListener;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.third.bean.ThirdSdkProduct;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.google.core.pay.core.bean.GoogleSdkProduct;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.onestore.OneStoreEntry;
import com.welvaren.third.samsung.SamsungEntry;
import com.welvaren.utils.Ut;

/**
 * @ClassName: PayDispatcher
 * @Description: 支付中介者角色
 */
public class PayDispatcher extends PayChannel {
    /**
     * Set by init and cleared by release; pay passes this stored context to ActionGuard rather
     * than the context argument.
     */
    protected Context mContext;
    /**
     * Holds the time of the last accepted tap. It starts at 0, so the first interval is large and
     * the first tap is accepted.
     */
    private long mLastClickTime = 0L;

    @Override
    public void init(Context context) {
        mContext = context;
        ThirdPayHelper.init();
    }

    @Override
    public void getThirdPayServerConfig(Context context) {
        ThirdPayHelper.loadThirdPayServerConfig(context);
    }

    @Override
    public boolean isShowOfficialPay() {
        return ThirdPayHelper.isOfficialPayEnabled();
    }

    @Override
    public boolean isShowThirdPay() {
        // Pure mode or examine mode hides third-party pay whatever ThirdPayHelper reports.
        if (WelvarenLocalConfig.sIsUsePureMode || WelvarenLocalConfig.sIsOpenExamineMode) {
            return false;
        }
        return ThirdPayHelper.isThirdPayEnabled();
    }

    @Override
    public void pay(final Context context, final WelvarenTradeInfo tradeInfo, final SsjjPurchaseCallBackListener listener) {
        // Rejected requests return silently, and the listener is never called.
        if (WelvarenLocalConfig.sIsOpenExamineMode || isFastDoubleClick() || !SdkManager.getInstance().isLogin()) {
            return;
        }

        // realPay runs only on confirm; a cancel drops the request without touching the listener.
        ActionGuard.guard(mContext, ActionGuard.ActionType.PAY, new ActionListener() {
            @Override
            public void onConfirm() {
                realPay(context, tradeInfo, listener);
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        });
    }

    @Override
    public void realPay(Context context, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener) {
        // Stores the listener in the inherited field, replacing the listener of any earlier
        // request.
        mPurchaseListener = listener;
        String playId = "0";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A meta-data value such as "level_20" becomes "20", and a missing key falls back to
            // "0".
            playId = appInfo.metaData.getString("com.welvaren.level");
            playId = playId == null ? "0" : playId.replace("level_", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Throws NumberFormatException if the text left after stripping the prefix is not an
        // integer.
        int payLevel = Integer.parseInt(playId);
        // -1 means no override; any other value replaces the manifest level. For example, a
        // manifest level of 20 with an override of 15 gives 15.
        if (ThirdPayHelper.getPayLevelOverride() != -1) {
            payLevel = ThirdPayHelper.getPayLevelOverride();
        }

        boolean playerLeve = false;
        // An empty or non-numeric roleLevel leaves playerLeve false, which forces the
        // official-only branch. A roleLevel of "30" against a payLevel of 20 gives true.
        if (!TextUtils.isEmpty(tradeInfo.roleLevel) && TextUtils.isDigitsOnly(tradeInfo.roleLevel)) {
            playerLeve = Integer.parseInt(tradeInfo.roleLevel) >= payLevel;
        }

        // Third-party pay needs all three conditions: the trade flag, enough role level, and
        // isShowThirdPay.
        if (tradeInfo.isShowMC && playerLeve && isShowThirdPay()) {
            if (isShowOfficialPay()) {
                Ut.logBaseI("开启官方+第三方充值");
                showSelectPayWayDialog(context, tradeInfo);
            } else {
                Ut.logBaseI("不开启官方充值，仅开启第三方充值");
                ThirdPayHelper.thirdPay(context, tradeInfo);
            }
        } else {
            Ut.logBaseI("不开启第三方充值，等级控制:" + playerLeve + ",后台控制：" + isShowThirdPay());
            if (isShowOfficialPay()) {
                Ut.logBaseI("仅开启官方充值");
                // Exceptions from officialPay are printed and swallowed here.
                try {
                    officialPay(context, tradeInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Ut.logBaseI("不开启充值功能");
            }
        }
    }

    @Override
    public void setEnterGame(boolean isEnterGame) {
        GoogleEntry.getInstance().setEnterGame(isEnterGame);
    }

    @Override
    public void checkOrder(Context context) {
        // Google always receives the common params, even when another store is selected, but only
        // the Google branch runs checkOrder.
        GoogleEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonParams(""));
        if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.HUAWEI)) { //华为支付
            HuaWeiEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonParams(""));
        } else if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.ONESTORE)) { //onestore支付
            OneStoreEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonParams(""));
        } else if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.SAMSUNG)) { //三星支付
            Ut.logBaseI("进行三星支付");
            SamsungEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonParams(""));
        } else { //google支付
            GoogleEntry.getInstance().checkOrder(mContext);
        }
    }

    @Override
    public void officialPay(Context context, WelvarenTradeInfo tradeInfo) {
        Ut.logBaseI("进行支付：officialPay");
        // The order of these checks sets the priority: if several stores are supported, Huawei
        // wins, then OneStore, then Samsung.
        if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.HUAWEI)) { //华为支付
            Ut.logBaseI("进行华为支付");
            huaWeiPay(context, tradeInfo);
        } else if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.ONESTORE)) { //onestore支付
            Ut.logBaseI("进行onestore支付");
            oneStorePay(context, tradeInfo);
        } else if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.SAMSUNG)) { //三星支付
            Ut.logBaseI("进行三星支付");
            samsungPay(context, tradeInfo);
        } else { //google支付
            Ut.logBaseI("进行支付：Google");
            GoogleEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonParams(""));
            GoogleEntry.getInstance().setUid(SdkManager.getInstance().getUserInfo().uid);
            // The server id falls back to AppInfo's value when the trade's own server id is empty.
            GoogleEntry.getInstance().setServerId(Ut.isStringEmpty(tradeInfo.serverId) ? AppInfo.getInstance().getServerId() : tradeInfo.serverId);
            GoogleEntry.getInstance().setAccessToken(SdkManager.getInstance().getUserInfo().accessToken);
            GoogleSdkProduct thirdProduct = new GoogleSdkProduct(
                    tradeInfo.sku,
                    tradeInfo.serverId,
                    SdkManager.getInstance().getUserInfo().uid,
                    tradeInfo.roleId,
                    tradeInfo.roleLevel,
                    SdkManager.getInstance().getUserInfo().accessToken,
                    AppInfo.getInstance().getChannel(),
                    tradeInfo.callbackInfo);
            // The callback gets this dispatcher and the calling context.
            GoogleEntry.getInstance().pay(context, thirdProduct, new GooglePayCallback(this, context));
        }
    }

    @Override
    protected void showSelectPayWayDialog(Context context, WelvarenTradeInfo tradeInfo) {
        ThirdPayHelper.showSelectPayWayDialog(context, tradeInfo);
    }

    @Override
    public void onStart() {
        // Rechecks Google orders with the stored context whichever store is active.
        GoogleEntry.getInstance().checkOrder(mContext);
    }

    @Override
    public void release() {
        // Releases the Google purchase first, then ThirdPayHelper, and only then drops the
        // context.
        GoogleEntry.getInstance().purchaseRelease();
        ThirdPayHelper.release();
        mContext = null;
    }

    private void huaWeiPay(Context context, WelvarenTradeInfo tradeInfo) {
        HuaWeiEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonParams(""));
        ThirdSdkProduct thirdProduct = createThirdSdkProduct(tradeInfo);
        HuaWeiEntry.getInstance().pay(context, thirdProduct);
    }

    private void oneStorePay(Context context, WelvarenTradeInfo tradeInfo) {
        OneStoreEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonParams(""));
        ThirdSdkProduct thirdProduct = createThirdSdkProduct(tradeInfo);
        OneStoreEntry.getInstance().pay(context, thirdProduct);
    }

    private void samsungPay(Context context, WelvarenTradeInfo tradeInfo) {
        SamsungEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonParams(""));
        ThirdSdkProduct thirdProduct = createThirdSdkProduct(tradeInfo);
        SamsungEntry.getInstance().pay(context, thirdProduct);
    }

    /**
     * Example: taps at 10000 ms and 11500 ms give an interval of 1500, so the second tap is
     * rejected and mLastClickTime stays 10000. A tap at 12100 ms gives 2100 and is accepted. An
     * interval of zero or less, such as the same millisecond or a clock set back, also counts as
     * accepted.
     */
    private boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - mLastClickTime;
        if (0 < timeInterval && timeInterval < 2000) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    /**
     * Shared by the Huawei, OneStore and Samsung paths. It reads uid and accessToken from the
     * current user info, which pay reaches only after its isLogin check.
     */
    private ThirdSdkProduct createThirdSdkProduct(WelvarenTradeInfo tradeInfo) {
        return new ThirdSdkProduct(
                tradeInfo.sku,
                tradeInfo.serverId,
                SdkManager.getInstance().getUserInfo().uid,
                tradeInfo.roleId,
                tradeInfo.roleLevel,
                SdkManager.getInstance().getUserInfo().accessToken,
                AppInfo.getInstance().getChannel(),
                tradeInfo.callbackInfo);
    }
}
