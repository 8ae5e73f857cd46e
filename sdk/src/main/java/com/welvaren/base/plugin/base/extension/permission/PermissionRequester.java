/*
 * Resolves a permission list from the caller's parameters and fills in every dialog text and flag,
 * taking each from the parameters or from the PermissionTexts defaults. It then hands the result,
 * with the caller's listener, to PermissionHelper in one call. The list comes first from the
 * "permissions" object and then from a "|"-separated "permissions" string. When neither yields an
 * array, the listener gets code 1 and nothing is requested. The single instance is created lazily
 * and holds no state.
 */
package com.welvaren.base.plugin.base.extension.permission;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.base.plugin.base.utils.PermissionHelper;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

public class PermissionRequester {
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static PermissionRequester instance = null;

    private PermissionRequester(){

    }

    public static PermissionRequester getInstance(){
        // The outer check avoids locking once the instance exists; the inner check, under the
        // class lock, stops two threads that both saw null from each creating one.
        if(instance == null){
            synchronized (PermissionRequester.class){
                if(instance == null){
                    instance = new PermissionRequester();
                }
            }
        }
        return instance;
    }

    /**
     * 检测应用运行需要的动态权限
     */
    public void requestPermissions(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        String[] permissions = null;
        // A missing key, a value of another type (the cast throwing) or a null params throws here
        // and is swallowed, leaving permissions null so the string form is tried next.
        try{
            permissions = (String[])params.getObj("permissions");
        }catch (Throwable t){}

        // Example: "android.permission.CAMERA|android.permission.RECORD_AUDIO" splits into two
        // entries; split takes a regular expression, so the pipe is escaped.
        if((permissions==null || permissions.length==0) && params != null && !TextUtils.isEmpty(params.get("permissions"))) {
            permissions = params.getStringParam("permissions").split("\\|");
        }
        // An empty array from the object form, with no string form to replace it, passes this
        // check and is still handed on.
        if(permissions == null){
            if(listener != null){
                listener.onCallback(1, "param \"permissions\" should not be null", null);
            }
            return;
        }

        // params is non-null here, because a null params leaves permissions null and returns
        // above, so the getters below can read it directly.
        PermissionHelper.requestPermissionWithCustomDialog(context, permissions,
                shouldShowRequestDialog(context, params, permissions),
                getTitle(params, permissions),
                getMessage(params, permissions),
                getOkText(params, permissions),
                getCancelText(params, permissions),
                shouldShowExplainDialog(params, permissions),
                getExplainTitle(params, permissions),
                getExplainMessage(params, permissions),
                getExplainPositiveText(params, permissions),
                getExplainNegativeText(params, permissions),
                listener);
    }

    /**
     * Only "needShowCustomRequestDialog" is read; the context and permissions arguments are not
     * used.
     */
    private boolean shouldShowRequestDialog(Context context, SsjjHaiWaiParams params, String[] permissions) {
        return Ut.parseBoolean(params.get("needShowCustomRequestDialog"), true);
    }

    /**
     * Each text getter follows one pattern: read a caller key and, when Ut.isStringEmpty holds for
     * its value, use the PermissionTexts text built from this permission list instead.
     */
    private String getTitle(SsjjHaiWaiParams params, String[] permissions) {
        String title = params.getStringParam("title");
        return Ut.isStringEmpty(title) ? PermissionTexts.getRationaleTitle(permissions) : title;
    }

    private String getMessage(SsjjHaiWaiParams params, String[] permissions) {
        String message = params.getStringParam("msg");
        return Ut.isStringEmpty(message) ? PermissionTexts.getRationaleMessage(permissions) : message;
    }
    private String getOkText(SsjjHaiWaiParams params, String[] permissions) {
        String okText = params.getStringParam("btnOkTxt");
        return Ut.isStringEmpty(okText) ? PermissionTexts.getOkText(permissions) : okText;
    }
    private String getCancelText(SsjjHaiWaiParams params, String[] permissions) {
        String cancelText = params.getStringParam("btnCancelTxt");
        return Ut.isStringEmpty(cancelText) ? PermissionTexts.getCancelText(permissions) : cancelText;
    }
    /**
     * Reads "needShowCustomExplainDialog"; the permission list is not consulted.
     */
    private boolean shouldShowExplainDialog(SsjjHaiWaiParams params, String[] permissions) {
        return Ut.parseBoolean(params.get("needShowCustomExplainDialog"), true);
    }
    private String getExplainTitle(SsjjHaiWaiParams params, String[] permissions) {
        String explainTitle = params.getStringParam("explainTitle");
        return Ut.isStringEmpty(explainTitle) ? PermissionTexts.getExplainTitle(permissions) : explainTitle;
    }
    private String getExplainMessage(SsjjHaiWaiParams params, String[] permissions) {
        String explainMsg = params.getStringParam("explainMsg");
        return Ut.isStringEmpty(explainMsg) ? PermissionTexts.getExplainMessage(permissions) : explainMsg;
    }
    private String getExplainPositiveText(SsjjHaiWaiParams params, String[] permissions) {
        String explainPositiveBtnText = params.getStringParam("explainPositiveBtnText");
        // The explain dialog's positive button falls back to the settings text and its negative
        // button to the dismiss text.
        return Ut.isStringEmpty(explainPositiveBtnText) ? PermissionTexts.getSettingsText(permissions) : explainPositiveBtnText;
    }
    private String getExplainNegativeText(SsjjHaiWaiParams params, String[] permissions) {
        String explainNegativeBtnText = params.getStringParam("explainNegativeBtnText");
        return Ut.isStringEmpty(explainNegativeBtnText) ? PermissionTexts.getDismissText(permissions) : explainNegativeBtnText;
    }
}
