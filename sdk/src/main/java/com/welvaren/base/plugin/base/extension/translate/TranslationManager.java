/*
 * Sends texts to the platform's translate endpoint as one signed-or-not POST and hands the reply
 * to the caller's listener through ListenerReply. The four public methods only choose the defaults
 * and the batch flag. All of them meet in translate, which builds the request, adds the common
 * params from AppInfo and runs it on HttpHelper.
 */
package com.welvaren.base.plugin.base.extension.translate;

import android.content.Context;

import com.welvaren.base.plugin.base.extension.ListenerReply;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.model.HttpRequest;

/**
 * Translates texts on the platform with the engine of WelvarenLocalConfig.sTranslateType. The
 * listener hears 0 with the translation under "content" (a batch: the JSON array of the texts'
 * translations), as in {@link ListenerReply}. Without source the platform detects it; without
 * target it is the SDK's language.
 */
public class TranslationManager {

    private static TranslationManager sInstance;

    /**
     * Lazily creates the single shared instance. The method is synchronized so that two threads
     * cannot each create one.
     */
    public static synchronized TranslationManager getInstance() {
        if (sInstance == null) {
            sInstance = new TranslationManager();
        }
        return sInstance;
    }

    public void translateContent(Context context, String content, SsjjHaiWaiListener listener) {
        // The default target is read at each call, so a switch made through
        // LanguageManager.changeLanguage applies to every later request.
        translateContent(context, content, "", LanguageManager.getCurrentLanguage(), listener);
    }

    public void translateContent(Context context, String content, String source, String target, SsjjHaiWaiListener listener) {
        // batch "0" marks a single text. translateBatch sends "1" over the same route.
        translate(content, source, target, "0", listener);
    }

    /**
     * content: a JSON array of texts.
     */
    public void translateBatch(Context context, String content, SsjjHaiWaiListener listener) {
        translateBatch(context, content, "", LanguageManager.getCurrentLanguage(), listener);
    }

    public void translateBatch(Context context, String content, String source, String target, SsjjHaiWaiListener listener) {
        translate(content, source, target, "1", listener);
    }

    private void translate(String content, String source, String target, String batch, SsjjHaiWaiListener listener) {
        // All five fields travel as POST body params. type is read from WelvarenLocalConfig at
        // each call, so it must be set before the first translation.
        HttpRequest request = new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST)
                .url(ServerUrls.sTranslateUrl).param("content", content).param("source", source)
                .param("target", target).param("batch", batch).param("type", WelvarenLocalConfig.sTranslateType)
                .build();
        // The uid is empty, so no uid param is added. The common params only fill keys the request
        // lacks, and the request is signed only if it asks to be.
        AppInfo.getInstance().prepareRequest(request, "");
        HttpHelper.getInstance().execute(request, new ListenerReply(listener));
    }
}
