/*
 * Static helpers used across the SDK. Logging goes to two fixed tags, base and common, with the
 * caller's tag put in front of the message. String, JSON and manifest readers fall back to a
 * default instead of throwing. Toasts always show on the main thread through a Handler on the main
 * looper. The only shared state is the log switch set by init and that Handler, built when the
 * class loads.
 */
package com.welvaren.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Common helpers of the SDK: logging, strings, JSON, preferences, manifest, toasts.
 */
public class Ut {

    private static final String TAG_BASE = "welvaren_base";
    private static final String TAG_COMMON = "welvaren_common";
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Stays false until init runs. In this class only showLogToast reads it; the log methods write
     * whether or not it is set.
     */
    private static boolean sOpenLog = false;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Logs are on for a debuggable app.
     */
    public static void init(Context context) {
        // FLAG_DEBUGGABLE is set for debuggable builds, so a release build leaves the switch off.
        sOpenLog = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isOpenLog() {
        return sOpenLog;
    }

    public static void logBaseI(String msg) {
        // String.valueOf makes a null message log as "null".
        Log.i(TAG_BASE, String.valueOf(msg));
    }

    public static void logBaseI(String tag, String msg) {
        // For example ("Pay", "ok") logs "Pay: ok" under welvaren_base.
        Log.i(TAG_BASE, tag + ": " + msg);
    }

    public static void logBaseE(String msg) {
        Log.e(TAG_BASE, String.valueOf(msg));
    }

    public static void logBaseE(String tag, String msg) {
        Log.e(TAG_BASE, tag + ": " + msg);
    }

    public static void logBaseException(Exception e) {
        Log.e(TAG_BASE, String.valueOf(e), e);
    }

    public static void logBaseException(String tag, Exception e) {
        Log.e(TAG_BASE, tag + ": " + e, e);
    }

    public static void logCommonI(String msg) {
        Log.i(TAG_COMMON, String.valueOf(msg));
    }

    public static void logCommonI(String tag, String msg) {
        Log.i(TAG_COMMON, tag + ": " + msg);
    }

    public static void logCommonE(String tag, String msg) {
        Log.e(TAG_COMMON, tag + ": " + msg);
    }

    public static void logCommonException(Exception e) {
        Log.e(TAG_COMMON, String.valueOf(e), e);
    }

    /**
     * Takes a Throwable rather than an Exception, so errors as well as exceptions can be logged.
     */
    public static void logCommonException(String tag, Throwable e) {
        Log.e(TAG_COMMON, tag + ": " + e, e);
    }

    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isStringValue(String str) {
        return !isStringEmpty(str);
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean parseBoolean(String value, boolean def) {
        // equalsIgnoreCase accepts "TRUE" or "False"; null or any other text gives def.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return def;
    }

    public static String upperCaseFirstLetter(String str) {
        if (isStringEmpty(str)) {
            return str;
        }
        // Only the first character changes case, in the default locale, so "email" becomes
        // "Email".
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    public static String getJsonString(JSONObject json, String key, String def) {
        // has and isNull are checked first so that an explicit JSON null gives def; optString
        // alone would give the text "null".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    public static int getJsonInt(JSONObject json, String key, int def) {
        if (json == null) {
            return def;
        }
        // optInt also converts numeric strings and truncates decimals; a missing or non-numeric
        // value gives def.
        return json.optInt(key, def);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        JSONObject value = json.optJSONObject(key);
        if (value == null) {
            // The server may send an object as a JSON string.
            try {
                String text = json.optString(key, "");
                // Only text that starts with "{" is parsed. A parse failure is logged and leaves
                // value null.
                if (text.startsWith("{")) {
                    value = new JSONObject(text);
                }
            } catch (Exception e) {
                logBaseException(e);
            }
        }
        return value;
    }

    /**
     * Reads a public static String field by reflection; def when the class or field is missing.
     */
    public static String getStaticStringField(String className, String fieldName, String def) {
        try {
            // get(null) reads a static field, and getField finds only public fields, inherited
            // ones included. Any failure, such as a non-static field, ends in def.
            Object value = Class.forName(className).getField(fieldName).get(null);
            return value == null ? def : value.toString();
        } catch (Throwable e) {
            return def;
        }
    }

    public static String getStringParam(Context context, String prefsName, String key, String def) {
        // MODE_PRIVATE keeps the preferences file to this app; def comes back when the key is
        // absent.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setStringParam(Context context, String prefsName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes to disk in the background, but getStringParam sees the new value at once.
        editor.apply();
    }

    /**
     * Gives null when the package lookup fails or the manifest has no meta-data.
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            logBaseException(e);
            return null;
        }
    }

    /**
     * A manifest meta-data value given as a boolean or as "true"/"false"; def when absent.
     */
    public static boolean getMetaDataBoolean(Context context, String key, boolean def) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || !metaData.containsKey(key)) {
            return def;
        }
        // A manifest value of true or false arrives as a Boolean; any other value is parsed as
        // text, so "yes" falls back to def.
        Object value = metaData.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return parseBoolean(String.valueOf(value), def);
    }

    public static String getMetaDataString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // A missing key or missing meta-data gives the empty string, never null; a numeric value
        // comes back as its text.
        if (metaData == null || metaData.get(key) == null) {
            return "";
        }
        return String.valueOf(metaData.get(key));
    }

    public static int getTargetVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getResourceIdentifier(Context context, String type, String name, String packageName) {
        // getIdentifier takes name, type and package in that order, unlike this method's
        // parameters; it gives 0 when nothing matches.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean hasRWSdCardPermission(Context context) {
        // Both permissions must be granted; if either is missing the result is false.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    public static Drawable getAppIcon(Context context) {
        return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }

    public static void delete(Context context, Uri uri) {
        try {
            // Failures are logged and swallowed, so the caller gets no signal that the row
            // remains.
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            logBaseException(e);
        }
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs right away; from any other thread it is queued on
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void toastMsg(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A toast in the middle of the screen on a dark rounded box.
     */
    public static void toastCenterRoundRectMsg(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                TextView textView = new TextView(context);
                textView.setText(msg);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Padding is 12 dp in pixels. At density 2.0 that is 24 px at the sides, 12 px
                // above and below, and a 12 px corner radius.
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding / 2, padding, padding / 2);
                GradientDrawable background = new GradientDrawable();
                // Black with an alpha of CC out of FF, so the box is partly see-through.
                background.setColor(0xCC000000);
                background.setCornerRadius(padding / 2f);
                textView.setBackground(background);
                Toast toast = new Toast(context);
                toast.setView(textView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * A toast for the game's developer, shown only while logs are on.
     */
    public static void showLogToast(Context context, String msg) {
        // The error line is always written; whether the toast shows depends on sOpenLog, which
        // init sets.
        logBaseE(msg);
        if (sOpenLog) {
            toastMsg(context, msg);
        }
    }

    /**
     * The map as an url-encoded query, "k1=v1&k2=v2".
     */
    public static String encodeUrl(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            // A null map gives the empty string.
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // A null value is sent as empty, so {a=null} gives "a=". URLEncoder uses form
                // encoding, so {q="a b"} gives "q=a+b". Pairs follow the map's iteration order.
                String value = entry.getValue() == null ? "" : entry.getValue();
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            logBaseException(e);
        }
        return builder.toString();
    }

    public static String decodeBase64ToString(String str) {
        if (isStringEmpty(str)) {
            return "";
        }
        try {
            // Bad Base64 or a failed decode is logged and gives the empty string.
            return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            logBaseException(e);
            return "";
        }
    }

    public static String md5(String str) {
        try {
            // A null str throws inside the try, so it gives "" like any other failure.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff reads the byte as unsigned so that %02x prints two hex digits; the 16
                // digest bytes give 32 lowercase characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            logBaseException(e);
            return "";
        }
    }

    /**
     * Year, month (1-12) and day of a time in seconds, in the device's time zone; empty for a
     * negative time.
     */
    public static int[] getDateArrFromTimestamp(long seconds) {
        if (seconds < 0) {
            return new int[0];
        }
        Calendar calendar = Calendar.getInstance();
        // Seconds become milliseconds here. Calendar.MONTH below counts from zero, hence the +1.
        calendar.setTimeInMillis(seconds * 1000L);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
