/*
 * Unlike ResultCallback, the result arrives as a ShareResult object rather than a ParamBundle.
 */
package com.welvaren.third.callback;

import com.welvaren.third.model.ShareResult;

/**
 * Result of a third-party share or group call: state 0 on success; result may be null.
 */
public interface SocialCallback {
    void onCallback(int state, String stateMsg, ShareResult result);
}
