/*
 * Defines what a payment channel implements for the SDK: setup and config fetching, the switches
 * for official and third pay, paying and the real payment step, order checks, the onStart hook and
 * release. Only the listener field is shared with subclasses, which set and read it.
 */
package com.welvaren.base.plugin.base.pay;

import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;

/**
 * What a pay channel does for the SDK; the platform's channel is created by name.
 */
public abstract class PayChannel {

    /**
     * The game's listener of the last trade that went on to realPay; official pay tells it the
     * result.
     */
    protected SsjjPurchaseCallBackListener mPurchaseListener;

    public abstract void init(Context context);

    public abstract void getThirdPayServerConfig(Context context);

    public abstract boolean isShowOfficialPay();

    public abstract boolean isShowThirdPay();

    public abstract void pay(Context context, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener);

    public abstract void realPay(Context context, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener);

    public abstract void setEnterGame(boolean isEnterGame);

    public abstract void checkOrder(Context context);

    public abstract void officialPay(Context context, WelvarenTradeInfo tradeInfo);

    /**
     * Protected, so only the channel itself decides when to show the choice of pay way.
     */
    protected abstract void showSelectPayWayDialog(Context context, WelvarenTradeInfo tradeInfo);

    public abstract void onStart();

    public abstract void release();
}
