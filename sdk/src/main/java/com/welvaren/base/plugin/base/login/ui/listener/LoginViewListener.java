/*
 * The one callback the login screens use for clicks; compare moduleId and buttonId with
 * LoginUiConstants values.
 */
package com.welvaren.base.plugin.base.login.ui.listener;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * Told of a click on a login screen: the screen's module id and the button's id, with the
 * button's data in extra (may be null).
 */
public interface LoginViewListener {
    void onClick(int moduleId, int buttonId, boolean isDefaultMode, SsjjHaiWaiParams extra);
}
