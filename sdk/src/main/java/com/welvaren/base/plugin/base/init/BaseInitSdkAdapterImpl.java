/*
 * Runs the base package's SDK setup in three phases, each extending the third-party and core
 * phases it inherits. applicationInit stores the region and client credentials, then starts event
 * reporting. init sets up language, app info, drawables, payment, guides, sharing, customer
 * service and image picking, and sends a game-config request whose callback fills shared guide,
 * login-switch and verification settings. initAfterLoginFinished refreshes customer service,
 * third-party pay config, and user and app info once a user has logged in. getEmailConfig
 * separately refreshes cached mail configuration on a background task when the server reports a
 * newer version.
 */
package com.welvaren.base.plugin.base.init;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.Version;
import com.welvaren.base.plugin.base.extension.image.ImagePicker;
import com.welvaren.base.plugin.base.extension.priase.PraiseGuide;
import com.welvaren.base.plugin.base.extension.share.ShareAndLikeManager;
import com.welvaren.base.plugin.base.extension.customerservice.CustomerService;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.config.AppConfig;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.config.GuideConfig;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.login.guard.ActionGuard;
import com.welvaren.base.plugin.base.thirdlogin.ThirdLoginSwitch;
import com.welvaren.base.plugin.base.utils.ConfigHelper;
import com.welvaren.base.plugin.base.utils.PermissionHelper;
import com.welvaren.base.plugin.base.utils.StreamDownloader;
import com.welvaren.base.plugin.base.utils.TaskExecutor;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.gms.PlayServicesHelper;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpRequest;
import com.welvaren.utils.http.core.model.HttpResponse;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/*
* description ：基础包sdk初始化
*/
public class BaseInitSdkAdapterImpl extends ThirdPartyInitSdkAdapter{
    private final static String TAG = "BaseInitSdkAdapterImpl";

    public BaseInitSdkAdapterImpl() {
    }

    /**
     * Super runs the core phase (StrictMode policy, network addresses) and then the third-party
     * phase (Google, store pay listeners, login switches) before anything here. Region, clientId
     * and clientKey are taken from params only while still empty, so values already stored by
     * applicationInit are kept.
     */
    @Override
    public void init(Context context, SsjjHaiWaiParams params) {
        super.init(context, params);
        
        Ut.logBaseI(TAG,"sdk ver: " + Version.getSdkShellVersion());
        Ut.logBaseI(TAG,"plat ver: " + Version.getPlatSdkVersion());
        Ut.logBaseI(TAG,"common ver: " + Version.getBaseCommonVersion());

        if (null != params) {
            if(Ut.isStringEmpty(Region.getRegion())) {
                Region.setRegion(params.getStringParam("region"));
            }

            if(Ut.isStringEmpty(AppInfo.getInstance().getClientId())) {
                AppInfo.getInstance().setClientId(params.getStringParam("clientId"));
            }
            if(Ut.isStringEmpty(AppInfo.getInstance().getClientKey())) {
                AppInfo.getInstance().setClientKey(params.getStringParam("clientKey"));
            }
        }

        LanguageManager.init(context);
        LanguageManager.load();

        AppInfo.getInstance().init(context);
        DrawableLoader.init(context);
        SdkManager.getInstance().initPayConfig(context);
        PraiseGuide.init(context);
        // initGameConfig sends the clientId held by AppInfo, so it must run after the clientId
        // fallback above. Its settings are applied in the HTTP callback, not necessarily before
        // init returns.
        initGameConfig(context);
        SdkManager.getInstance().intiCustomerService(context);
        ShareAndLikeManager.init();
        ActionGuard.init();
        // ImagePicker needs an Activity, so it is skipped when init receives any other kind of
        // Context.
        if (context instanceof Activity){
            ImagePicker.getInstance().init((Activity) context);
        }
        /**
         * 应用配置的读取
         */
        AppConfig.init();

        // Play Services helpers are set up only when GoogleEntry reports the services available on
        // this device.
        if(GoogleEntry.getInstance().isPlayServicesAvailable(context)){
            PlayServicesHelper.init(context);
        } 

        //推送权限申请
        PermissionHelper.requestNotificationPermission(context,new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int state, String msg, SsjjHaiWaiParams listenerParams) {
                // Only the resulting state is logged; nothing else here depends on whether
                // notification permission was granted.
                Ut.logBaseE("申请结果：" + state);
            }
        });
    }



    /**
     * Unlike init, this writes region, clientId and clientKey from params unconditionally. It does
     * so before super, so ThirdSdkInitializer, reached through the third-party phase, gets the
     * preference config for the new region. Event setup runs last, after the core phase has
     * initialized Ut and the other core tools.
     */
    @Override
    public void applicationInit(Context context, SsjjHaiWaiParams params) {
        if (null != params) {
            Region.setRegion(params.getStringParam("region"));
            AppInfo.getInstance().setClientId(params.getStringParam("clientId"));
            AppInfo.getInstance().setClientKey(params.getStringParam("clientKey"));
        }
        super.applicationInit(context, params);

        SdkManager.getInstance().initEvent(context);
    }
    
    /**
     * Super starts IronSource advertising first. The customer service, pay server config,
     * assistant user info and app info updates run only in this post-login phase.
     */
    @Override
    public void initAfterLoginFinished(Context context) {
        super.initAfterLoginFinished(context);

        CustomerService.init();

        SdkManager.getInstance().getThirdPayServerConfig(context);
        SdkManager.getInstance().updateUserInfoToAssistant();
        //登录成功后再更新
        SdkManager.getInstance().updateAppInfoToSDK();
    }


    /**
     * Posts client_id to the game-config URL. The callback parses the body as JSON and applies
     * settings only when both code and content are non-empty strings. A missing code or content
     * key makes getString throw a JSONException before any setting is written, and the catch only
     * logs it.
     */
    public void initGameConfig(Context context){

        HttpRequest httpRequest =
                new HttpRequest.RequestBuilder()
                        .url(ServerUrls.sGameConfigUrl)
                        .method(HttpRequest.Method.POST)
                        .addParam("client_id", AppInfo.getInstance().getClientId())
                        .build();
        HttpHelper.getInstance().execute(httpRequest, new HttpResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                String resultStr = response.getBody();
                Ut.logBaseI(TAG, "result success: " + resultStr);

                try{
                    JSONObject result = new JSONObject(resultStr);
                    Ut.logBaseI("getGameConfigTask:" +resultStr);
                    if(!"".equals(result.getString("code")) && !"".equals(result.getString("content"))){
                        //解析content里的值
                        JSONObject content = new JSONObject(result.getString("content"));
                        // Both guide keys default to yes, so a guide is turned off only by an
                        // explicit no in any letter case. For example, open_praise_guide = "NO"
                        // disables the praise guide. This code never turns a guide back on.
                        String praiseGuide = Ut.getJsonString(content,"open_praise_guide","yes");
                        String mockGuide = Ut.getJsonString(content,"open_mock_guide","yes");
                        //判断文本
                        if("no".equalsIgnoreCase(praiseGuide)){
                            GuideConfig.getInstance().setOpenPraiseGuide(false);
                        }
                        if("no".equalsIgnoreCase(mockGuide)){
                            GuideConfig.getInstance().setOpenMockGuide(false);
                        }

                        SdkManager.getInstance().parseCustomerServiceTypeData(context,content);

                        /********************登录开关******************************/
                        ThirdLoginSwitch.getInstance().setSwitch("facebook", Ut.getJsonString(content, "fb_app_id","localControl"));
                        // These switches receive the raw server string, which is empty when the
                        // key is absent. The facebook switch above is instead keyed on fb_app_id
                        // and defaults to localControl.
                        ThirdLoginSwitch.getInstance().setSwitch("apple", Ut.getJsonString(content, "open_apple_login",""));
                        ThirdLoginSwitch.getInstance().setSwitch("google", Ut.getJsonString(content, "open_google_login",""));
                        ThirdLoginSwitch.getInstance().setSwitch("twitter", Ut.getJsonString(content, "open_twitter_login",""));
                        ThirdLoginSwitch.getInstance().setSwitch("vk", Ut.getJsonString(content, "open_vk_login",""));
                        ThirdLoginSwitch.getInstance().setSwitch("huawei", Ut.getJsonString(content, "open_hw_login",""));
                        // Registration verification is enabled only by yes in any case. A missing
                        // key yields an empty string and so disables it.
                        ConfigManager.getInstance().setVerifyEnabled("yes".equalsIgnoreCase(Ut.getJsonString(content, "open_register_verify", "")));
                    }
                }catch (Exception e){
                    Ut.logBaseException(e);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // On failure nothing is reset; guide flags and login switches keep whatever values
                // they already had.
                Ut.logBaseE("配置接口访问错误");
            }
        });
    }

    /**
     * Runs on TaskExecutor, so the downloads stay off the caller's thread. The server version
     * stays an empty string when the version document lacks config_version or is not valid JSON.
     * Only a positive compareVersion result against the stored config_version triggers downloading
     * the global and mail documents; otherwise the fetched version is stored as it is.
     */
    protected static void getEmailConfig(final Context context){
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //获取最新版本号
                InputStream versionIs = new StreamDownloader().download(ServerUrls.sEmailConfigVersionUrl);
                ConfigHelper configHelper = new ConfigHelper(context);
                String  versionStr = configHelper.readStream(versionIs);
                String newVersion = "";
                try {
                    JSONObject jsonObject = new JSONObject(versionStr);
                    if (jsonObject.has("config_version")) {
                        newVersion = jsonObject.getString("config_version");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String oldVersion = configHelper.getValue(context, "config_version");

                //和native的进行比较
                int versionCompare = configHelper.compareVersion(newVersion,oldVersion);
                //判断是否当前进行配置更新
                if(versionCompare > 0 ){
                    InputStream global =  new StreamDownloader().download(ServerUrls.sEmailConfigGlobalUrl);
                    InputStream email =  new StreamDownloader().download(ServerUrls.sEmailConfigEmailUrl);

                    String globalJson =  configHelper.readStream(global);
                    String emailJson =  configHelper.readStream(email);
                    System.out.println("globalJson"+globalJson);
                    System.out.println("emailJson"+emailJson);
                    // config_global and config_mailinfo are always written together, from the same
                    // fetch, and the new version only with them, so a failed fetch is tried again.
                    if (!Ut.isStringEmpty(globalJson) && !Ut.isStringEmpty(emailJson)) {
                        configHelper.putValue(context,"config_global",globalJson);
                        configHelper.putValue(context,"config_mailinfo",emailJson);
                        configHelper.putValue(context,"config_version",newVersion);
                    }

                }else {
                    System.out.println("没有更新");
                    configHelper.putValue(context,"config_version",newVersion);
                }
            }
        });
    }


}
