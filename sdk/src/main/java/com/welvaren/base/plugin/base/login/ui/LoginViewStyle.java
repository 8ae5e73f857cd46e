/*
 * Holds shared layout sizes, fixed view IDs and colour values for the login pages as public static
 * fields, plus a contentLayout whose size prepareView copies onto the root. The fields are not
 * final, so any code can reassign them. LoadingView reads the four landscape and portrait size
 * values as dp when it is built.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class LoginViewStyle extends BaseLoginView {
    /**
     * 横屏下，总宽
     */
    public static int LANDSCAPE_WIDTH = 390;
    /**
     * 横屏下，总高
     */
    public static int LANDSCAPE_HEIGHT = 300;
    /**
     * 竖屏下，总宽
     */
    public static int PORTRAIT_WIDTH = 340;
    /**
     * 竖屏下，总高
     */
    public static int PORTRAIT_HEIGHT = 300;

    public static int ROW_HEIGHT = 40;
    public static int PADDING_SMALL = 20;
    public static int CORNER_RADIUS_SMALL = 5;
    public static int PADDING_MEDIUM = 15;
    public static int STROKE_WIDTH = 3;
    public static int MARGIN_MEDIUM = 15;
    public static int MARGIN_LARGE = 15;
    /** The title row of a page and the back icon in it (EmailResetView). */
    public static int TITLE_TOP_MARGIN = 10;
    public static int TITLE_HEIGHT = 40;
    public static int TITLE_BOTTOM_MARGIN = 10;
    public static int BACK_ICON_SIZE = 20;
    public static int PADDING_LEFT = 20;
    public static int PADDING_RIGHT = 20;

    /**
     * Fixed view IDs for relative positioning; they must stay distinct from any other IDs set
     * within the same layout.
     */
    public static int ID_PRIMARY = 100663297;
    public static int ID_SECONDARY = 100663298;
    public static int ID_TERTIARY = 100663299;

    /**
     * 橙红色
     */
    public static int COLOR_ORANGE_RED = -37888;
    /**
     * 灰色
     */
    public static int COLOR_GRAY = -4934476;
    /**
     * 切換帳號按鈕
     */
    public static int COLOR_SWITCH_ORANGE = -34816;
    /**
     * 浅橘色
     */
    public static int COLOR_LIGHT_ORANGE = -1413632;
    /**
     * 深蓝色
     */
    public static int COLOR_DARK_BLUE = -12888163;
    /**
     * 海军蓝
     */
    public static int COLOR_NAVY = -13807967;
    /**
     * 深蓝色
     */
    public static int COLOR_DEEP_BLUE = -12888163;
    public static int COLOR_SLATE = -9667945;
    /** A page's main button, idle and pressed (the login button's colours). */
    public static int COLOR_BUTTON_NORMAL = COLOR_SWITCH_ORANGE;
    /**
     * Both aliases copy their values once, at class initialisation, so reassigning
     * COLOR_SWITCH_ORANGE or COLOR_LIGHT_ORANGE later does not change them.
     */
    public static int COLOR_BUTTON_PRESSED = COLOR_LIGHT_ORANGE;
    /**
     * 记录整个view的长宽
     */
    public RelativeLayout contentLayout;

    /**
     * 单一大布局，设置了大布局的长宽
     */
    @Override
    protected void prepareView() {
        // Without a contentLayout the root keeps its current size. The cast requires the root to
        // carry FrameLayout.LayoutParams, and contentLayout must already have layout params to
        // read its width and height from.
        if (contentLayout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
            params.width = contentLayout.getLayoutParams().width;
            params.height = contentLayout.getLayoutParams().height;
            root.setLayoutParams(params);
        }
    }

    /**
     * Protected, so only subclasses or classes in this package can create one; it passes a null
     * context to BaseLoginView.
     */
    protected LoginViewStyle() {
        super(null);

    }
}
