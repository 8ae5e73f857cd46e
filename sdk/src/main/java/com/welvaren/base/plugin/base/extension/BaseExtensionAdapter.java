package com.welvaren.base.plugin.base.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.customerservice.CustomerService;
import com.welvaren.base.plugin.base.extension.data.DataManager;
import com.welvaren.base.plugin.base.extension.hf.HFGameCenter;
import com.welvaren.base.plugin.base.extension.image.ImagePicker;
import com.welvaren.base.plugin.base.extension.invoke.InvokeHandler;
import com.welvaren.base.plugin.base.extension.permission.PermissionRequester;
import com.welvaren.base.plugin.base.extension.priase.PraiseGuide;
import com.welvaren.base.plugin.base.extension.priase.rating.StoreRating;
import com.welvaren.base.plugin.base.extension.share.ShareAndLikeManager;
import com.welvaren.base.plugin.base.extension.translate.TranslationManager;
import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.thirdparty.CallbackWrapper;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.ironsource.IronsourceEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;

import java.util.Map;

import org.json.JSONObject;

/**
 * 海外SDK扩展功能实现类
 */
public class BaseExtensionAdapter {
    private static final String TAG = "BaseExtensionAdapter";

    /**
     * 语言切换接口
     * @param language 国家语言标识
     * <br/>
     * 返回true 表示支持该语言，false表示不支持该语言
     */
    public boolean selectLanguage(String language) {
        // Only a supported language clears the login view and drawable cache, so nothing built for
        // the old language is reused.
        boolean isSupport = LanguageManager.changeLanguage(language);
        if (isSupport) {
            SdkManager.getInstance().clearLoginView();
            DrawableLoader.clearCache();
        }
        // Third-party SDKs are told of the language even when this SDK does not support it. The
        // return value reflects this SDK's support only.
        FNThirdSdkFactory.getInstance().selectLanguage(language, new LanguageCallback(this));
        return isSupport;
    }

    /**
     * 获取当前SsjjSy账号的数据接口
     * @param activity 当前的activity
     * @param listener 结果回调
     */
    public void getWelvarenData(Context activity, SsjjHaiWaiListener listener) {
        DataManager.getInstance().fetchWelvarenData(activity, listener);
    }

    /**
     * 获取SDK数据
     * @param activity 当前的activity
     * @param data 请求参数
     * @param listener 结果回调
     */
    public void getSdkData(Context activity, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        DataManager.getInstance().fetchSdkData(activity, data, listener);
    }

    /**
     * 获取Firebase数据
     * @param activity 当前的activity
     * @param listener 结果回调
     */
    public void getFireBaseData(Context activity, SsjjHaiWaiListener listener) {
        // The listener is wrapped by CallbackWrapper before being handed to the Google entry.
        GoogleEntry.getInstance().getFirebaseData(CallbackWrapper.wrap(listener));
    }

    /**
     * 权限请求接口
     * @param activity 当前的Activity
     * @param data 请求参数
     * @param listener 结果回调
     */
    public void checkPermissions(Context activity, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        PermissionRequester.getInstance().requestPermissions(activity, data, listener);
    }

    /**
     * 文本翻译接口
     * @param activity 当前的activity
     * @param content 翻译的文本字符串
     * @param listener 结果回调
     */
    public void translateContent(Context activity, String content, SsjjHaiWaiListener listener) {
        TranslationManager.getInstance().translateContent(activity, content, listener);
    }

    /**
     * 文本翻译接口
     * @param activity 当前的activity
     * @param content 翻译的文本字符串
     * @param source 原文语言
     * @param target 目标翻译语言
     * @param listener 结果回调
     */
    public void translateContent(Context activity, String content, String source, String target, SsjjHaiWaiListener listener) {
        TranslationManager.getInstance().translateContent(activity, content, source, target, listener);
    }

    /**
     * 批量文本翻译接口
     * @param activity 当前的activity
     * @param content 原文字符串列表
     * @param listener 结果回调
     */
    public void translateBatch(Context activity, String content, SsjjHaiWaiListener listener) {
        TranslationManager.getInstance().translateBatch(activity, content, listener);
    }

    /**
     * 批量文本翻译接口
     * @param activity  当前的activity
     * @param content   原文字符串列表
     * @param source    原文语言
     * @param target    目标翻译语言
     * @param listener  结果回调
     */
    public void translateBatch(Context activity, String content, String source, String target, SsjjHaiWaiListener listener) {
        TranslationManager.getInstance().translateBatch(activity, content, source, target, listener);
    }

    /**
     * 商店评分引导
     * @param context
     */
    public void storePraiseGuide(Context context, SsjjHaiWaiListener listener) {
        // Without extra parameters, this matches calling the three-argument overload with null
        // data.
        PraiseGuide.showGuide(context, null, listener);
    }

    /**
     * 商店评分引导
     * @param context
     * @param data 可选参数
     */
    public void storePraiseGuide(Context context, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        PraiseGuide.showGuide(context, data, listener);
    }

    /**
     * 商店评分
     * @param context
     */
    public void storePraise(Context context, SsjjHaiWaiListener listener) {
        StoreRating.requestRating(context, listener);
    }

    /**
     * 启动相机获取照片
     * @param activity 当前Activity
     * @param outputPath 相机拍照的保存路径
     * @param listener 结果回调
     */
    public void pickImageFromCamera(Activity activity, String outputPath, SsjjHaiWaiListener listener) {
        // Null is passed for the optional parameters.
        ImagePicker.getInstance().pickFromCamera(activity, outputPath, null, listener);
    }

    /**
     * 启动相机获取照片
     * @param activity 当前Activity
     * @param outputPath 相机拍照的保存路径
     * @param data 可选参数
     * @param listener 结果回调
     */
    public void pickImageFromCamera(Activity activity, String outputPath, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().pickFromCamera(activity, outputPath, data, listener);
    }

    /**
     * 从本地相册选择照片
     * @param activity 当前的Activity
     * @param listener
     */
    public void pickImageFromLocal(Activity activity, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().pickFromLocal(activity, listener);
    }

    /**
     * 裁剪图片
     * @param activity  当前Activity
     * @param clipSourcePath 需要剪切的源文件
     * @param outputPath     剪切后输出的路径
     * @param listener 结果回调
     */
    public void pickImageFromCrop(Activity activity, String clipSourcePath, String outputPath, SsjjHaiWaiListener listener) {
        // Null is passed for the optional parameters. The four-argument form names the output path
        // outputPath, the five-argument form clipFinishPath, but both reach pickAndCrop the same
        // way.
        ImagePicker.getInstance().pickAndCrop(activity, clipSourcePath, outputPath, null, listener);
    }

    /**
     * 裁剪图片
     * @param activity       当前Activity
     * @param clipSourcePath 需要剪切的源文件
     * @param clipFinishPath 剪切后输出的路径
     * @param data           可选参数
     * @param listener 结果回调
     */
    public void pickImageFromCrop(Activity activity, String clipSourcePath, String clipFinishPath, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().pickAndCrop(activity, clipSourcePath, clipFinishPath, data, listener);
    }

    /**
     * 上传头像图片
     * @param fbGraphPicturePath : 需要上传的图片路径
     * @param url : 请求地址
     * @param params
     * @param isFullUrl：url值是否代表一个完整的地址
     * @param listener ： 结果回调
     */
    public void uploadHeadImage(String fbGraphPicturePath, String url, SsjjHaiWaiParams params,
                                boolean isFullUrl, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().uploadHeadImage(fbGraphPicturePath, url, params, isFullUrl, listener);
    }

    /**
     * 查看大图
     * @param zoomImageUrl 要查看的图片地址
     */
    public void getHeadImage(Activity activity, String zoomImageUrl, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().getHeadImage(activity, zoomImageUrl, listener);
    }

    /**
     * 显示点赞dialog
     * @param activity 当前activity
     * @param data 参数
     * @param roleId 角色ID
     * @param serverId 服务器ID
     * @param listener 结果回调
     */
    public void showLikeDialog(Activity activity, SsjjHaiWaiParams data, String roleId, String serverId,
                               SsjjHaiWaiListener listener) {
        // 点赞
        Ut.logBaseI(TAG, "点赞弹窗");
        // Mode 0 opens the like dialog. showShareDialog passes 1 to the same method for sharing.
        ShareAndLikeManager.openShareDialog(activity, data, 0, roleId, serverId, listener);
    }

    /**
     * 显示分享dialog
     * @param activity 当前activity
     * @param data 参数
     * @param roleId 角色ID
     * @param serverId 服务器ID
     * @param listener 结果回调
     */
    public void showShareDialog(Activity activity, SsjjHaiWaiParams data, String roleId, String serverId,
                                SsjjHaiWaiListener listener) {
        //  分享
        Ut.logBaseI(TAG, "分享弹窗");
        // Mode 1 opens the share dialog. Everything else matches showLikeDialog.
        ShareAndLikeManager.openShareDialog(activity, data, 1, roleId, serverId, listener);
    }

    /**
     * 分享到FB
     * @param activity 当前activity
     * @param data 分享参数
     * @param listener 结果回调
     */
    public void shareToFB(Activity activity, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        // 分享到facebook
        ShareAndLikeManager.shareToFacebook(activity, data, listener);
    }

    /**
     * 分享到VK
     * @param activity 当前activity
     * @param data 分享参数
     * @param listener 结果回调
     */
    public void shareToVK(Activity activity, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        // 分享到VK
        ShareAndLikeManager.shareToVk(activity, data, listener);
    }

    /**
     * 加入VK社群
     * @param activity
     * @param gid ：群组ID
     * @param data ：附加参数
     * @param listener ：状态回调
     */
    public void joinVKGroup(Activity activity, Integer gid, String data, SsjjHaiWaiListener listener) {
        // With no listener the join is never attempted, only logged, since no result could be
        // delivered.
        if (listener == null) {
            Ut.logBaseE(TAG, "no callback, join vk group failed");
        } else {
            VkEntry.getInstance().joinGroup(activity, gid, data, new VkGroupJoinCallback(this, listener));
        }
    }

    /**
     * fb点赞公众号
     * @param activity
     * @param userId : fb公众号id或者别名
     * @param userName : fb账号
     */
    public void fbLike(Activity activity, String userId, String userName) {
        ShareAndLikeManager.openFacebookPage(activity, userId, userName);
    }

    /**
     * 初始化自己的客服系统
     */
    public void intiCustomerService(Context context) {
        CustomerService.init(context, CustomerService.CustomerServiceType.SELF);
    }

    /**
     * 设置自己的客服系统数据
     */
    public void parseCustomerServiceTypeData(Context context, JSONObject data) {
        CustomerService.parseTypeData(context, data);
    }

    /**
     * 更新客服系统的语言标识
     */
    public static void updateCustomerServiceLanguage(String language) {
        // Static, so the language can be updated without an adapter instance.
        CustomerService.updateLanguage(language);
    }

    /**
     * 打开自己的客服
     * @param userId 玩家id
     * @param showName 用户名
     * @param roleId 角色id
     */
    public void openCustomerServices(Context context, String userId, String showName, String roleId) {
        CustomerService.open(context, userId, showName, roleId);
    }

    /**
     * 客服系统中状态回调
     */
    public void setCustomerServicesStateCallback(SsjjHaiWaiListener listener) {
        CustomerService.setStateCallback(listener);
    }

    /**
     * 执行客服系统回调操作
     * @param data
     */
    public void doCustomerServiceCallback(Map<String, String> data) {
        CustomerService.handleCallback(data);
    }

    /**
     * 打开SDK自带的WebView对象(无回调)
     * @param context 当前上下文
     * @param url 要加载的网址
     * @param title 标题
     */
    public void openSdkWebview(Context context, String url, String title) {
        // Same as the listener overload with a null listener.
        openSdkWebview(context, url, title, null);
    }

    /**
     * 打开SDK自带的WebView对象(带回调)
     * @param context 当前上下文
     * @param url 要加载的网址
     * @param title 标题
     * @param listener WebView回调
     */
    public void openSdkWebview(Context context, String url, String title, SsjjHaiWaiListener listener) {
        // A null context is ignored with no log or toast, because the toast itself needs a
        // context.
        if (context != null) {
            // An empty url shows a toast instead of opening the page. A null title is passed on as
            // an empty string.
            if (Ut.isStringEmpty(url)) {
                Ut.showLogToast(context, "传入的url为空，请检查传入参数...");
            } else {
                Ut.logBaseI(TAG, "Webview Url:" + url);
                WelvarenWebViewActivity.openWithListener(context, url, title == null ? "" : title, listener);
            }
        }
    }

    /**
     * 获取游戏信息
     * @param activity 当前activity
     * @param listener 结果回调
     */
    public void getHFGameInfo(Context activity, SsjjHaiWaiListener listener) {
        HFGameCenter.loadHFGameInfo(activity, listener);
    }

    /**
     * 呼起游戏页面
     * @param activity 当前activity
     * @param data 可选参数
     * @param listener 结果回调
     */
    public void showHFGame(Context activity, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        HFGameCenter.startGame(activity, data, listener);
    }

    /**
     * 展示激励视频
     * @param placementName
     * @param userId
     * @param listener
     */
    public void showRewardedVideoAd(String placementName, String userId, SsjjHaiWaiListener listener) {
            // The listener is wrapped by CallbackWrapper before being handed to the Ironsource
            // entry.
            IronsourceEntry.getInstance().showRewardedVideoAd(placementName, userId, CallbackWrapper.wrap(listener));
    }

    /**
     * 视频广告是否可用
     * @return
     */
    public boolean isRewardedVideoAdAvailable() {
        return IronsourceEntry.getInstance().isRewardedVideoAvailable();
    }

    /**
     * 返回当前设置的语言
     */
    public static Object postLanguage() {
       // Static, so the current language can be read without an adapter instance.
       return LanguageManager.getCurrentLanguage();
    }

    /**
     * 统一调用入口接口
     * @param activity 当前activity
     * @param method 方法名称
     * @param data 可选参数
     * @param listener 结果回调
     * @return 是否处理了该方法
     */
    public boolean invoke(Context activity, String method, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        // The boolean tells the caller whether InvokeHandler handled the method name.
        return InvokeHandler.invoke(activity, method, data, listener);
    }

    /**
     * 返回触发的返回值处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to ImagePicker, which the camera, album and crop
        // methods above rely on. The host Activity must pass them here for those flows to finish.
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
        // The Google (browser) and VK sign-ins answer here too.
        GoogleEntry.getInstance().onActivityResult(requestCode, resultCode, data);
        VkEntry.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取商品支付的币种
     * @param context 当前Activity
     * @param productID 商品ID
     * @param listener 返回参数
     */
    public void getPurchaseCurrencyCode(Context context, String productID, SsjjHaiWaiListener listener) {
        // 结果回调
        if (listener == null) {
            // With a null listener nothing is requested and no default is produced, since neither
            // result could be delivered.
            Ut.logBaseE("回调为空");
        }
        // 入参错误时，返回默认参数
        else if (context == null || Ut.isStringEmpty(productID)) {
            // A null context or empty product ID still answers with code 0 and the region default
            // currency under price_currency_code. Callers get a currency either way.
            Ut.logBaseE("获取Google币失败，传入参数错误，使用默认币种");
            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            params.add("price_currency_code", getDefaultCurrencyCodeByRegion());
            listener.onCallback(0, "传入参数错误，使用默认币种", params);
        }
        // 请求商店
        else {
            // The callback keeps the product ID and this adapter together with the listener.
            GoogleEntry.getInstance().checkPurchaseInfo(context, productID,
                new PurchaseCurrencyCallback(this, productID, listener));
        }
    }

    /**
     * Regions are checked in order: global, then Korean, then Japan. Anything else gets USD. For
     * example, a Korean-area build that is not global gets KRW, and a global one gets USD even if
     * another check would also match.
     */
    final String getDefaultCurrencyCodeByRegion() {
        return Region.isGlobalArea() ? "USD" :
                Region.isKoreanArea() ? "KRW" :
                    Region.isJapanArea() ? "JPY" : "USD";
    }

}
