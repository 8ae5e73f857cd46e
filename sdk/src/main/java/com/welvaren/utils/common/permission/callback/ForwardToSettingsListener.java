/*
 * PermissionRequest calls this instead of its default settings dialog when some permissions were
 * denied without a rationale; positive reports grants read afresh from the system, and negative
 * reports the answers collected so far.
 */
package com.welvaren.utils.common.permission.callback;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;

/**
 * Offers the app's settings page for permissions the system no longer asks for. The user's
 * choice must be passed on by calling positive (open settings) or negative (give up); their
 * arguments are not read.
 */
public interface ForwardToSettingsListener {
    void onForwardToSettings(Activity activity, DialogInterface.OnClickListener positive,
            DialogInterface.OnClickListener negative, List<String> permissions);
}
