/*
 * Serves the SDK's texts in the current language from a static table loaded from assets. init
 * stores the context and lets the platform's language adapter pick the language. load fills the
 * table for that language. changeLanguage checks that a table exists, saves the choice and
 * reloads. init must come first: before it, load leaves the table empty and changeLanguage returns
 * false.
 */
package com.welvaren.base.plugin.base.init.lang;

import android.content.Context;

import com.welvaren.base.plugin.base.BaseLanguageAdapter;
import com.welvaren.base.plugin.base.utils.ConfigHelper;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Texts of the SDK in the current language. A text is looked up by its Traditional-Chinese key
 * in the table assets/welvaren_lang/&lt;language&gt;.json; a key that no table holds is shown as is.
 */
public class LanguageManager {

    static final String PLATFORM_LANGUAGE_CLASS = "com.welvaren.plugin.base.PlatLanguage";

    private static Context sContext;
    private static final Map<String, String> sTable = new HashMap<String, String>();

    /**
     * Picks the language through the platform's language class.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        BaseLanguageAdapter adapter;
        try {
            // The platform class must extend BaseLanguageAdapter. On any failure the base adapter
            // is used, so init always completes.
            adapter = (BaseLanguageAdapter) Class.forName(PLATFORM_LANGUAGE_CLASS).newInstance();
        } catch (Exception e) {
            Ut.logBaseException(e);
            adapter = new BaseLanguageAdapter();
        }
        adapter.init(sContext);
    }

    /**
     * Loads the table of the current language.
     */
    public static void load() {
        // The table is cleared before loading. A failed or missing table therefore leaves it
        // empty, and every lookup returns its key unchanged.
        sTable.clear();
        if (sContext == null) {
            return;
        }
        String lang = BaseLanguageAdapter.getCurrentSpecLang();
        try {
            // The file name comes straight from the language code: "ru" reads
            // welvaren_lang/ru.json.
            InputStream in = sContext.getAssets().open("welvaren_lang/" + lang + ".json");
            JSONObject json = new JSONObject(new ConfigHelper(sContext).readStream(in));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value must be a string. A non-string value makes getString throw, which
                // ends the loop, and keys read before it stay in the table.
                sTable.put(key, json.getString(key));
            }
        } catch (Exception e) {
            Ut.logBaseI("LanguageManager", "no table for " + lang);
        }
    }

    /**
     * Switches to the language if it has a table (the supported ones: en, ru) and keeps it for
     * later starts; false changes nothing.
     */
    public static boolean changeLanguage(String language) {
        try {
            // The file is opened only to test that it exists and is closed at once. Before init,
            // sContext is null, and the exception is caught as an unsupported language.
            sContext.getAssets().open("welvaren_lang/" + language + ".json").close();
        } catch (Exception e) {
            Ut.logBaseI("LanguageManager", "unsupported language " + language);
            return false;
        }
        // The choice is saved before reloading, because load reads the current language back
        // through BaseLanguageAdapter.
        BaseLanguageAdapter.saveLanguage(sContext, language);
        load();
        return true;
    }

    public static String getCurrentLanguage() {
        return BaseLanguageAdapter.getCurrentSpecLang();
    }

    public static String translate(String key) {
        String text = sTable.get(key);
        // A missing key returns the key itself, so untranslated texts still show something
        // readable.
        return text == null ? key : text;
    }

    public static String getText(String key) {
        return translate(key);
    }

    public static String getString(String key) {
        return translate(key);
    }

    public static String get(String key) {
        return translate(key);
    }
}
