/*
 * Holds mutable static sizes in dp, view ids and ARGB colours for the login screens. As a view
 * subclass, it can copy its root's width and height from another layout when shown through
 * getView2.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 登录主题管理控制
 */
public class LoginTheme extends BaseLoginView {
	
	// 尺寸相关
	// 横向、纵向登录界面分别的宽高
	public static int loginWidthLandscape = 390;
	public static int loginHeightLandscape = 300;
	public static int loginWidthPortrait = 340;
	public static int loginHeightPortrait = 300;
	public static int dialogPadding = 40;
	public static int buttonPadding = 20;
	
	public static int cornerRadius = 5;
	public static int smallSpacing = 15;
	public static int tinySpacing = 3;
	public static int textSpacing = 15;
	public static int iconSpacing = 15;
	
	public static int idPrimary = 0x06000001;
	/**
	 * These ids are computed once at class load as idPrimary plus 1 and plus 2, so reassigning
	 * idPrimary later leaves them unchanged.
	 */
	public static int idSecondary = idPrimary+1;
	public static int idTertiary = idPrimary+2;
	
	// 预定义颜色
	public static int colorError = 0xffff6c00;
	public static int colorMuted = 0xffb4b4b4;
	public static int colorAccent = 0xffff7800;
	public static int colorWarning = 0xffea6e00;
	public static int colorPrimary = 0xff3b579d;
	public static int colorDark = 0xff2d4ea1;
	public static int colorText = 0xff3b579d;
	public static int colorHint = 0xff6c7a97;
	
	public RelativeLayout sizeSource;
	
	@Override
	protected void onPrepareLayout() {
		// This runs only through getView2. With no sizeSource the root keeps its current size;
		// otherwise it takes sizeSource's layout width and height, which may be wrap or match
		// constants as well as pixels.
		if(sizeSource != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.getLayoutParams();
			lp.width = sizeSource.getLayoutParams().width;
			lp.height = sizeSource.getLayoutParams().height;
			root.setLayoutParams(lp);
		}
	}
	
	protected LoginTheme() {
		super(null);
	}
}
