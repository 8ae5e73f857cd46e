/*
 * Looks up PlatSdkType's static TYPE by class name, so this base code builds without the platform
 * class present.
 */
package com.welvaren.base.plugin.base;

import com.welvaren.utils.Ut;

/**
 * Identity of the platform plug-in this build carries.
 */
public class PluginInfo {

    /**
     * The platform's SDK type tag (com.welvaren.plugin.base.PlatSdkType.TYPE); "" without one.
     */
    public static String getId() {
        return Ut.getStaticStringField("com.welvaren.plugin.base.PlatSdkType", "TYPE", "");
    }
}
