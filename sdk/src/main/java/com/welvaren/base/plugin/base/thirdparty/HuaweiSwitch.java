/*
 * Huawei switch that follows the base enable rules but reads its manifest flag with a default of
 * off.
 */
package com.welvaren.base.plugin.base.thirdparty;

import android.content.Context;

import com.welvaren.base.plugin.base.thirdparty.config.ThirdPartySwitch;
import com.welvaren.utils.Ut;

public class HuaweiSwitch extends ThirdPartySwitch {

    /**
     * Unlike the base default of true, Huawei stays off unless the manifest sets its key to true;
     * a non-empty switchValue still overrides this.
     */
    @Override
    public void readMetaData(Context context){
        //开关默认为false
        enabled = Ut.getMetaDataBoolean(context, getEnableKey(), false);
    }

    @Override
    public String getEnableKey() {
        return "com.welvaren.hw.enable";
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public String getPlatformName() {
        return "huawei";
    }
}
