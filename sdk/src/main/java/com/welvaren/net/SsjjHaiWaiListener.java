/*
 * Receives a state code, a message and an SsjjHaiWaiParams bag of result values.
 */
package com.welvaren.net;

/**
 * Result callback of the SDK's calls.
 */
public interface SsjjHaiWaiListener {
    void onCallback(int state, String msg, SsjjHaiWaiParams params);
}
