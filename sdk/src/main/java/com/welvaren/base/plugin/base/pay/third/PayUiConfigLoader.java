/*
 * Holds the pay UI's default colors as ARGB hex strings and its icon file names in public mutable
 * static fields, and at setup loads one UI config class by reflection. The static block builds the
 * candidate class names once from a fixed prefix list. initUiConfig instantiates the first
 * candidate that loads, or else a platform default, and does nothing with the new object, so any
 * effect comes from its constructor.
 */
package com.welvaren.base.plugin.base.pay.third;

import com.welvaren.utils.Ut;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayUiConfigLoader
{
    private static final String[] uiConfigPrefixes;
    private static final List<String> uiConfigClassNames = new ArrayList<String>();

    static
    {
        uiConfigPrefixes = new String[]{
                "wmzf", "xnwl", "wzlr"
        };

        for (String prefix : uiConfigPrefixes)
        {
            // Names take the form com.welvaren.customui.<prefix>.<Ut-transformed
            // prefix>PayUiConfig, and the array order sets the lookup priority.
            uiConfigClassNames.add("com.welvaren.customui." + prefix + "." + Ut.upperCaseFirstLetter(prefix) + "PayUiConfig");
        }
    }

    // 主色调：橙色系
    public static String primaryColor = "#FFFF6B23";
    public static String accentColor = "#FFFF6B23";
    /**
     * Alpha 4D (77 of 255, about 30% opacity) over the primary color's RGB.
     */
    public static String primaryTranslucentColor = "#4DFF6B23";

    // 渐变色
    public static String gradientStartColor = "#FFFF7E40";
    public static String gradientEndColor = "#FFFFA740";

    // 绿色系
    public static String successColor = "#FF0F8760";
    public static String successBackgroundColor = "#FFE7F3EF";
    public static String successTranslucentColor = "#4D0F8760";

    // 基础色彩
    public static String whiteColor = "#FFFFFFFF";
    public static String grayTextColor = "#FF696969";
    public static String backgroundWhiteColor = "#FFFFFFFF";
    public static String transparentColor = "#00000000";
    public static String lightGrayColor = "#FFE9E9E9";

    public static String defaultWhiteColor = "#FFFFFFFF";

    // 选中图标文件名
    public static String selectedIconFileName = "ic_selected.png";
    public static String selectedIconAssetName = "pay_icon_selected.png";

    // 实例化第一个存在的自定义配置类，找不到时使用平台默认配置
    public static void initUiConfig()
    {
        try
        {
            Class cls = findUiConfigClass();
            if (cls == null)
            {
                cls = Class.forName("com.welvaren.plugin.base.pay.third.PlatPayUiConfig");
            }
            // Needs a public no-arg constructor; any exception, including a missing fallback
            // class, is swallowed, so setup fails silently.
            cls.getConstructor().newInstance();
        }
        catch (Exception e)
        {
        }
    }

    private static Class<?> findUiConfigClass()
    {
        Iterator<String> it = uiConfigClassNames.iterator();
        while (it.hasNext())
        {
            try
            {
                // Returns the first name that loads; only ClassNotFoundException moves on to the
                // next name.
                return Class.forName(it.next());
            }
            catch (ClassNotFoundException e)
            {
            }
        }
        return null;
    }
}
