/*
 * PermissionRequest calls this instead of its default explain dialog, both before the first system
 * request and before a retry; the request stays open until positive or negative is called.
 */
package com.welvaren.utils.common.permission.callback;

import android.content.DialogInterface;

import java.util.List;

/**
 * Shows why the permissions are needed before the system asks. The user's choice must be passed
 * on by calling positive (ask the system) or negative (give up); their arguments are not read.
 */
public interface ExplainReasonListener {
    void onExplainReason(DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
            List<String> permissions);
}
