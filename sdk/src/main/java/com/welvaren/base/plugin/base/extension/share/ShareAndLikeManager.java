/*
 * Runs the Facebook and VK share-and-like dialog and decides whether a completed share earns a
 * reward. openShareDialog stores roleId and serverId in static fields and posts them to the
 * social-status endpoint. ShareTimeCallback then calls showShareDialog with the server's times;
 * when the request or the parse fails, it calls startShareFlow with locally stored times and the
 * device clock. A share result from the dialog goes to grantShareReward, which checks the last
 * share time against the reference time. If allowed, it reports and records the share; either way
 * it tells the stored listener and closes the dialog. All state is static and shared across calls.
 */
package com.welvaren.base.plugin.base.extension.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.share.config.ShareConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.utils.WebDialog;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.model.ShareParams;
import com.welvaren.third.model.ShareResult;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.model.HttpRequest;

import org.json.JSONObject;

public class ShareAndLikeManager {

    /**
     * Set by openShareDialog and showShareDialog; grantShareReward writes the share time through
     * it, so one of those must have run first.
     */
    private static Activity activity;

    private static ShareConfig defaultConfig;

    /**
     * Non-null from showShareDialog until dismissShareDialog; openShareDialog checks it so a
     * second dialog is not opened over a showing one.
     */
    private static ShareDialog shareDialog = null;

    /**
     * Raised just before the status request and lowered by ShareTimeCallback on either outcome;
     * while raised, fetchShareTimes drops new requests and their listener never hears back.
     */
    static boolean requestInFlight = false;

    /**
     * Kept from the last openShareDialog call not blocked by a showing dialog; both requests and
     * the local storage key read them.
     */
    private static String roleId = null;
    private static String serverId = null;

    /**
     * Listener of the most recently shown dialog; every reward or failure result goes here, so a
     * newer showShareDialog call replaces it.
     */
    private static SsjjHaiWaiListener shareListener = null;

    public static void init() {
        // Must run before any call with null params, otherwise config is null and reading its
        // fields throws NullPointerException.
        defaultConfig = ShareConfig.getDefault();
    }

    /**
     * 打开分享窗口
     */
    public static void openShareDialog(Activity activity, SsjjHaiWaiParams params, int shareType, String roleId, String serverId, SsjjHaiWaiListener listener) {
        ShareAndLikeManager.activity = activity;
        //    1、params为空则使用本地的，参数不为空则使用动态配置
        ShareConfig config = (params == null) ? defaultConfig : ShareConfig.fromParams(params);

        // While a dialog shows, the call only logs: roleId, serverId and the old listener stay,
        // and the new listener gets no callback.
        if(shareDialog!=null && shareDialog.isShowing()){
            Ut.logBaseI("ShareAndLike", "分享窗口正在显示...");
        }else{
            // Stored before the request because fetchSocialStatus and the later reward steps read
            // these static fields, not arguments.
            ShareAndLikeManager.roleId = roleId;
            ShareAndLikeManager.serverId = serverId;
            fetchShareTimes(activity, config, shareType, listener);
        }

    }

    private static void fetchShareTimes(Activity activity, ShareConfig config, int shareType, SsjjHaiWaiListener listener) {
        // 2、调用后台，获取服务器时间和分享时间（无论成功还是失败都需要弹出分享窗）
        if(!requestInFlight){
            fetchSocialStatus(new ShareTimeCallback(activity, config, shareType, listener));
        }
    }

    /**
     * 分享到FB贴
     */
    public static void shareToFacebook(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        ShareConfig config = (params == null) ? defaultConfig : ShareConfig.fromParams(params);
        // The listener sees only success or failure through FacebookShareListener; no reward is
        // checked or granted on this path.
        shareToFacebookWithConfig(activity, config, new FacebookShareListener(listener));
    }

    public static void shareToFacebookWithConfig(Activity activity, ShareConfig config, SocialCallback callback) {
        ShareParams shareParams = new ShareParams();
        shareParams.link = config.fbLink;
        shareParams.image = config.fbImage;
        FacebookEntry.getInstance().shareToFB(activity, shareParams, callback);
    }


    private static void joinVkGroup(Activity activity, Integer groupId, String serverId, SocialCallback callback) {
        VkEntry.getInstance().joinGroup(activity, groupId, serverId, null);
    }

    /**
     * 分享到VK
     */
    public static void shareToVk(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        ShareConfig config = (params == null) ? defaultConfig : ShareConfig.fromParams(params);
        // On this path ShareCallbackForwarder normalises the VK result first and VkShareListener
        // then maps it for the caller; no reward is involved.
        shareToVkWithConfig(activity, config, new VkShareListener(listener));
    }

    public static void shareToVkWithConfig(Activity activity, ShareConfig config, SocialCallback callback) {
        ShareParams shareParams = new ShareParams();
        shareParams.title = config.vkTitle;
        shareParams.text = config.vkText;
        shareParams.link = config.vkLink;
        shareParams.image = config.vkImage;
        // ShareCallbackForwarder passes only a state and message on, so the callback always
        // receives a null ShareResult.
        VkEntry.getInstance().shareToVK(activity, shareParams, new ShareCallbackForwarder(callback));
    }

    public static void openFacebookPage(Activity activity, String facebookPageId, String facebookPageUrl) {
        try {
            Uri uri = Uri.parse("fb://page/" + facebookPageId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            WebDialog dlg = new WebDialog(activity, facebookPageUrl, null);
            dlg.showWithTitle(LanguageManager.translate("Facebook點讚"));
        }
    }


    /**
     * 获取服务器时间和分享时间
     */
    private static void fetchSocialStatus(HttpResponseCallback callback) {
        // server_id and role_id come from the static fields set by openShareDialog; the oauth
        // token is read from the current user info when the request is built.
        HttpRequest request = new HttpRequest.RequestBuilder()
                .method(HttpRequest.Method.POST)
                .url(ServerUrls.sSocialStatusUrl)
                .param("server_id", serverId)
                .param("role_id", roleId)
                .param("oauth_token", SdkManager.getInstance().getUserInfo().oauthToken)
                .build();
        AppInfo.getInstance().prepareRequest(request, "");

        requestInFlight = true;
        HttpHelper.getInstance().execute(request, callback);
    }

    /**
     * 更新第三方分享状态
     */
    private static void reportShareReward(String shareType) {

        // The share type is sent as the parameter name with value "true", for example
        // vk_shared=true; the local time is written without waiting for this response.
        HttpRequest request = new HttpRequest.RequestBuilder()
                .method(HttpRequest.Method.POST)
                .url(ServerUrls.sUpdateSocialStatusUrl)
                .param("server_id", serverId)
                .param(shareType, "true")
                .param("role_id", roleId)
                .param("oauth_token", SdkManager.getInstance().getUserInfo().oauthToken)
                .build();
        AppInfo.getInstance().prepareRequest(request, "");

        HttpHelper.getInstance().execute(request, new UpdateStatusCallback());
    }


    static void startShareFlow(Activity activity, ShareConfig config, int shareType, SsjjHaiWaiListener listener) {
        Ut.logBaseI("ShareAndLike", "根据本地时间判断是否启用FB分享...");
        // Used when server times are unavailable: last share times come from local storage, 0 when
        // none is recorded, and the device clock gives the reference time.
        String fbShareTime = readShareTime(activity, "fb_shared");
        String vkShareTime = readShareTime(activity, "vk_shared");
        ShareTimes times = new ShareTimes();
        // Values are written by writeShareTime as epoch seconds; a stored string that is not a
        // number makes Long.parseLong throw.
        times.fbShareTime = (fbShareTime != null) ? Long.parseLong(fbShareTime) : 0;
        times.vkShareTime = (vkShareTime != null) ? Long.parseLong(vkShareTime) : 0;
        // Seconds, to match the stored share times: 1700000000123 ms becomes 1700000000.
        times.serverTime = System.currentTimeMillis() / 1000;

        showShareDialog(activity, config, shareType, times, listener);
    }

    static void showShareDialog(Activity activity, ShareConfig config, int shareType, ShareTimes times, SsjjHaiWaiListener listener) {

        // Stored statically because the static nested result callbacks reach the listener and
        // activity only through these fields.
        shareListener = listener;
        ShareAndLikeManager.activity = activity;

        // A new dialog replaces the field on each call; an earlier dialog still showing is not
        // dismissed here.
        shareDialog = new ShareDialog(activity, config, shareType);

        // 从FB点赞
        shareDialog.setLikeClickListener(new LikeClickListener(config, activity));

        shareDialog.setShareClickListener(new PostShareClickListener(config, activity));

        // VK分享结果
        shareDialog.setVkShareCallback(new VkShareCallback(times));

        // FB分享结果
        shareDialog.setFbShareCallback(new FbShareCallback(times));

        if (!shareDialog.isShowing()) {
            shareDialog.show();
        } else {
            Ut.logBaseI("mDialog正在显示");
        }
    }

    /**
     * Holds the times captured when the dialog opened; success goes to grantShareReward, while
     * failure sends code 1 with type_shared=vk_shared and msg=0, then closes the dialog.
     */
    private static class VkShareCallback implements SocialCallback{

        private ShareTimes times;

        VkShareCallback(ShareTimes times){
            this.times = times;
        }

        @Override
        public void onCallback(int state, String stateMsg, ShareResult result) {
            if (state == 0) {
                Ut.logBaseI("ShareAndLike", "VK分享成功");
                //分享成功发放奖励
                grantShareReward("vk_shared", times);
            } else {
                Ut.logBaseE("ShareAndLike", "Vk分享失败...");
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.add("type_shared", "vk_shared");
                params.add("msg", "0");
                shareListener.onCallback(1, "Vk分享失敗", params);

                //关闭分享弹窗
                dismissShareDialog();
            }
        }
    }

    /**
     * Same flow as VkShareCallback, with fb_shared as the share type.
     */
    private static class FbShareCallback implements SocialCallback{

        private ShareTimes times;

        FbShareCallback(ShareTimes times){
            this.times = times;
        }

        @Override
        public void onCallback(int state, String stateMsg, ShareResult result) {
            if (state == 0) {
                Ut.logBaseI("ShareAndLike", "FB分享成功");

                grantShareReward("fb_shared", times);

            } else {
                Ut.logBaseE("ShareAndLike", "FB分享失败...");
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.add("type_shared", "fb_shared");
                params.add("msg", "0");
                shareListener.onCallback(1, "FB分享失敗", params);

                //关闭分享弹窗
                dismissShareDialog();
            }
        }
    }

    private static void grantShareReward(String shareType, ShareTimes times) {

        // The new share time comes from the device clock even when the check below used the
        // server's time.
        String shareTime = String.valueOf(System.currentTimeMillis() / 1000);

        // 时间判断
        if (times != null) {
            boolean isCanReward = false;
            // For a type other than vk_shared or fb_shared, isCanReward stays false and the
            // listener gets the already-rewarded result.
            if ("vk_shared".equals(shareType)) {
                isCanReward = isRewardAvailable(times.serverTime, times.vkShareTime);
            }
            if ("fb_shared".equals(shareType)) {
                isCanReward = isRewardAvailable(times.serverTime, times.fbShareTime);
            }
            Ut.logBaseI("ShareAndLike", "shareType:"+shareType+"，isCanReward:" + isCanReward);

            // The server is told and the local time written before the listener hears; msg is
            // absent on a reward, "1" marks a share that earned nothing, and "0" in the share
            // callbacks marks a failed share.
            if (isCanReward) {
                //更新第三方分享状态
                reportShareReward(shareType);
                // 本地记录分享时间
                writeShareTime(activity, shareType, shareTime);

                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.add("type_shared", shareType);
                shareListener.onCallback(0, "分享成功...", params);
            } else {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.add("type_shared", shareType);
                params.add("msg","1");
                shareListener.onCallback(1, LanguageManager.translate("分享成功，但今天已領取獎勵，請明天再來"), params);
            }
            //关闭分享弹窗
            dismissShareDialog();
        }
    }



    static void dismissShareDialog() {
        Ut.logBaseI("ShareAndLike", "释放FB点赞分享弹窗...");
        // A second call only logs and clears the field again; clearing it lets openShareDialog
        // open a new dialog.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = null;
    }

    /**
     * 读取第三方分享时间
     */
    private static String readShareTime(Context context, String shareType) {
        // Keys are scoped per share type, server and role, so each role keeps its own last share
        // time.
        String key = buildShareTimeKey(shareType);
        return Ut.getStringParam(context, "time_record_third_share", key, null);
    }

    /**
     * 存储第三方分享时间
     */
    private static void writeShareTime(Context context, String shareType, String shareTime) {
        if (shareTime != null) {
            String key = buildShareTimeKey(shareType);
            Ut.setStringParam(context, "time_record_third_share", key, shareTime);
        }
    }

    private static String buildShareTimeKey(String shareType) {
        // Example: fb_shared with identifier <id>, serverId 12 and roleId 34 gives
        // "fb_shared<id>_12_34"; ids never set appear as "null".
        return shareType + AppInfo.getInstance().getIdentifier() + "_" + serverId + "_" + roleId;
    }

    /**
     * 根据本地记录时间和服务器时间判断当前是否需要排除奖励
     *
     * @return 是否可以获取奖励
     */
    public static boolean isRewardAvailable(long serverCurrentTime, long localShareTime) {
        // Starts allowed, and any one check forbids it: an empty array from
        // Ut.getDateArrFromTimestamp for either time, a last share later than the reference time,
        // or equal first three entries for both times.
        boolean isCanReward = true;
        int[] serverDateArr = Ut.getDateArrFromTimestamp(serverCurrentTime);
        int[] shareDateArr = Ut.getDateArrFromTimestamp(localShareTime);
        if (serverDateArr.length == 0 || shareDateArr.length == 0) {
            isCanReward = false;
        } else {
            // Example: reference time 1000 and last share 2000 refuse the reward even when the
            // date entries differ.
            if (serverCurrentTime < localShareTime) {
                isCanReward = false;
            }
            if (serverDateArr[0] == shareDateArr[0]
                    && serverDateArr[1] == shareDateArr[1]
                    && serverDateArr[2] == shareDateArr[2]) {
                isCanReward = false;
            }
        }
        return isCanReward;
    }


    public static class ShareTimes {
        public long fbShareTime;
        public long vkShareTime;
        public long serverTime;

        /**
         * Returns this only when code is 0 and the result object parses; any other code, a null
         * body or a JSON error returns null, and the caller falls back to local times.
         */
        public ShareTimes parseJson(String response) {
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("result");

                        // getString throws on a missing key instead of returning null, so a
                        // missing or non-numeric value ends in the catch and the whole parse
                        // returns null.
                        fbShareTime = data.getString("fb_share") != null ? Long.valueOf(data.getString("fb_share")) : 0;
                        vkShareTime = data.getString("vk_share") != null ? Long.valueOf(data.getString("vk_share")) : 0;
                        // time is read as an int of seconds and widened to long.
                        serverTime = data.getInt("time");

                        Ut.logBaseI("ShareAndLike", "fbShareTime:"+fbShareTime);
                        Ut.logBaseI("ShareAndLike", "vkShareTime:"+vkShareTime);
                        Ut.logBaseI("ShareAndLike", "serverCurrentTime:"+serverTime);
                        return this;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }
}
