/*
 * Receives a pay call's state code, its message and its result params.
 */
package com.welvaren.net;

/**
 * Result of one pay call, handed to the game.
 */
public interface SsjjPurchaseCallBackListener {
    void onCallback(int state, String msg, SsjjHaiWaiParams params);
}
