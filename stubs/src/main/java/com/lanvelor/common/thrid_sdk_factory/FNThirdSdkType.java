// Stands in for the maker's store and third-party SDK dispatcher (com.lanvelor.common.thrid_sdk_factory):
// the stores it fronts.
package com.lanvelor.common.thrid_sdk_factory;

public enum FNThirdSdkType {
    HUAWEI,
    ONESTORE,
    SAMSUNG
}
