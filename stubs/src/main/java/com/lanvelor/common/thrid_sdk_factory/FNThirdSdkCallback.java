// Stands in for the maker's store and third-party SDK dispatcher (com.lanvelor.common.thrid_sdk_factory):
// told the result of a call, code 0 on success.
package com.lanvelor.common.thrid_sdk_factory;

public interface FNThirdSdkCallback {
    void onCallback(int code, String msg, FNThirdSdkParams params);
}
