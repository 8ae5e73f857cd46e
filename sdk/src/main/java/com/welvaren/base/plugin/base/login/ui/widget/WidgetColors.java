/*
 * Copies BaseInputView.BORDER_COLOR once, when this class loads, so later changes to either field
 * do not reach the other.
 */
package com.welvaren.base.plugin.base.login.ui.widget;

import com.welvaren.base.plugin.base.login.ui.input.BaseInputView;

/**
 * Colours of the input rows under EmailResetView's names.
 */
public class WidgetColors {

	public static int COLOR_BORDER = BaseInputView.BORDER_COLOR;
}
