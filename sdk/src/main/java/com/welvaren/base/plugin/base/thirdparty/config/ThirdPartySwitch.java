/*
 * Keeps one platform's on/off state from two sources: the manifest flag loaded by readMetaData and
 * a dynamic switchValue string. isEnabled checks review and pure modes first, then the dynamic
 * value, then the manifest flag.
 */
package com.welvaren.base.plugin.base.thirdparty.config;

import android.content.Context;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.utils.Ut;

/**
 * 第三方平台开关
 */
public abstract class ThirdPartySwitch {

    /** 本地配置的开关 */
    public boolean enabled = false;

    /** 动态开关值 */
    public String switchValue = "";

    /**
     * 是否可用
     * @return enabled
     */
    public boolean isEnabled(){
        // 审核模式和纯SDK版本都不开启
        if (WelvarenLocalConfig.sIsOpenExamineMode || WelvarenLocalConfig.sIsUsePureMode) {
            Ut.logBaseI("审核模式不开三方");
            return false;
        } else {
            // An empty dynamic value falls back to the manifest flag, which readMetaData defaults
            // to true when the key is absent.
            if (Ut.isStringEmpty(switchValue)){
                return enabled;
            } else {
                // Case is ignored: "YES" enables, while "no", "1" or "true" all disable.
                return "yes".equalsIgnoreCase(switchValue);
            }
        }
    }

    /**
     * 获取AndroidManifest.xml中meta-data对应的key
     * @return key
     */
    public abstract String getEnableKey();

    /**
     * 获取平台名字
     * @return 平台名
     */
    public abstract String getPlatformName();

    /**
     * 读取开关配置的key的value
     */
    public void readMetaData(Context context){
        //开关默认为true
        enabled = Ut.getMetaDataBoolean(context, getEnableKey(), true);
    }
}
