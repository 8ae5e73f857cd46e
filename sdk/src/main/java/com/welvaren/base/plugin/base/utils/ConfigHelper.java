/*
 * Wraps a context for three jobs. It reads a stream to text through HttpHelper, keeps string
 * values in the preferences file named by PREFS_NAME through Ut, and compares dotted version
 * strings as numbers.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.Context;

import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpHelper;

import java.io.InputStream;

/**
 * Stores downloaded config texts in the SDK's preferences and compares config versions.
 */
public class ConfigHelper {

    static final String PREFS_NAME = "welvaren_config";

    /**
     * The fallback for getValue and putValue when their own context argument is null.
     */
    private final Context context;

    public ConfigHelper(Context context) {
        this.context = context;
    }

    /**
     * The whole stream as UTF-8 text; "" for a null stream or a read error. Closes the stream.
     */
    public String readStream(InputStream in) {
        try {
            return HttpHelper.readAll(in);
        } catch (Exception e) {
            Ut.logBaseException(e);
            // Callers cannot tell a failed read from an empty body, since both give "".
            return "";
        }
    }

    public String getValue(Context context, String key) {
        // A null context falls back to the one given at construction. A missing key reads as "".
        return Ut.getStringParam(context == null ? this.context : context, PREFS_NAME, key, "");
    }

    public void putValue(Context context, String key, String value) {
        Ut.setStringParam(context == null ? this.context : context, PREFS_NAME, key, value);
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); a missing
     * or non-numeric part counts as 0. Positive when newVersion is newer.
     */
    public int compareVersion(String newVersion, String oldVersion) {
        // A null version counts as having no parts, so it compares equal to "0" or "0.0".
        String[] newParts = newVersion == null ? new String[0] : newVersion.split("\\.");
        String[] oldParts = oldVersion == null ? new String[0] : oldVersion.split("\\.");
        // Runs over the longer list. "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" stops
        // at index 1, where 10 > 9, and returns 1.
        for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
            // Long.compare gives only the sign, with no overflow from subtracting two large parts.
            int diff = Long.compare(part(newParts, i), part(oldParts, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            // trim lets " 2" count as 2. "2a", or the empty part in "1..2", fails to parse and
            // counts as 0.
            return Long.parseLong(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
