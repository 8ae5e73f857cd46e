/*
 * Keeps the saved accounts as one JSON array string under KEY_USERS in the private preferences
 * file PREFS_NAME, and each slot as one JSON object string under its own key. toJson and fromJson
 * define the single record format for both. Every list change reads the whole list through
 * getUsers, edits it in memory, and writes it all back, so the stored order is newest saveUser
 * first.
 */
package com.welvaren.base.plugin.base.login.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.utils.Ut;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on the device (latest login first) and the slot of the current user: the one
 * logged in last, whom silentLogin logs in again (the slot's other names: KEY_CURRENT_USER,
 * TYPE_LAST_LOGIN, AUTO_LOGIN_USER). A slot holds a copy of the user as it was when set.
 */
public class UserManager {

    /**
     * All four names are the same key, so a user set under any one of them is read back under any
     * other.
     */
    public static final String CURRENT_USER = "current_user";
    public static final String KEY_CURRENT_USER = CURRENT_USER;
    public static final String TYPE_LAST_LOGIN = CURRENT_USER;
    public static final String AUTO_LOGIN_USER = CURRENT_USER;

    static final String PREFS_NAME = "welvaren_users";
    static final String KEY_USERS = "users";

    private final SharedPreferences prefs;

    public UserManager(Context context) {
        // Uses the application context so the manager does not keep a reference to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public ArrayList<EmailUserInfo> getUsers() {
        ArrayList<EmailUserInfo> users = new ArrayList<EmailUserInfo>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_USERS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                users.add(fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // A malformed array yields an empty list. A bad entry stops the loop, so entries
            // parsed before it are returned and the rest are left out.
            Ut.logBaseException(e);
        }
        return users;
    }

    /**
     * Saves the user first in the list, in place of a saved one with the same user id.
     */
    public void saveUser(EmailUserInfo user) {
        ArrayList<EmailUserInfo> users = getUsers();
        // With no saved match, findById gives null and remove(null) removes nothing, since
        // fromJson never yields null entries. Example: saving b into [a, b, c] gives [b, a, c].
        users.remove(findById(users, user.userId));
        users.add(0, user);
        writeUsers(users);
    }

    /**
     * Removes the saved user with the same user id.
     */
    public void removeUser(EmailUserInfo user) {
        ArrayList<EmailUserInfo> users = getUsers();
        // Writes only when something was removed, so removing an unknown user leaves the stored
        // string as it was.
        if (users.remove(findById(users, user.userId))) {
            writeUsers(users);
        }
    }

    /**
     * The user in the slot key; null when it is empty.
     */
    public EmailUserInfo getUser(String key) {
        String json = prefs.getString(key, "");
        try {
            // A missing or empty slot, and a stored string that fails to parse, both return null.
            return Ut.isStringEmpty(json) ? null : fromJson(new JSONObject(json));
        } catch (Exception e) {
            Ut.logBaseException(e);
            return null;
        }
    }

    /**
     * Puts the user in the slot key; null empties it.
     */
    public void setUser(EmailUserInfo user, String key) {
        // Stores the empty string for null, which getUser reads as an empty slot.
        prefs.edit().putString(key, user == null ? "" : toJson(user).toString()).apply();
    }

    /**
     * The user of the list whose name is name, ignoring case; null when there is none.
     */
    public static EmailUserInfo findUser(List<EmailUserInfo> users, String name) {
        if (users != null && name != null) {
            for (EmailUserInfo user : users) {
                // Only the search name is trimmed, so a stored userName with spaces around it does
                // not match. A null userName simply fails equalsIgnoreCase.
                if (name.trim().equalsIgnoreCase(user.userName)) {
                    return user;
                }
            }
        }
        return null;
    }

    public static EmailUserInfo findUserByName(List<EmailUserInfo> users, String name) {
        return findUser(users, name);
    }

    private static EmailUserInfo findById(List<EmailUserInfo> users, String userId) {
        for (EmailUserInfo user : users) {
            // Ids that differ only in case count as the same account.
            if (user.userId.equalsIgnoreCase(userId)) {
                return user;
            }
        }
        return null;
    }

    private void writeUsers(List<EmailUserInfo> users) {
        JSONArray array = new JSONArray();
        for (EmailUserInfo user : users) {
            array.put(toJson(user));
        }
        // apply writes to disk later, but it updates the in-memory preferences at once, so an
        // immediate getUsers already sees the new list.
        prefs.edit().putString(KEY_USERS, array.toString()).apply();
    }

    static JSONObject toJson(EmailUserInfo user) {
        JSONObject json = new JSONObject();
        try {
            // oauthToken, accessToken and rnsStatus are not written. fromJson rebuilds both tokens
            // from token, and rnsStatus reads back empty.
            json.put("uid", user.uid).put("user_id", user.userId).put("user_name", user.userName)
                    .put("password", user.password).put("account", user.account).put("email", user.email)
                    .put("nick_name", user.nickName).put("token", user.token).put("login_time", user.loginTime)
                    .put("type", user.type).put("new_user", user.newUserFlag);
        } catch (Exception e) {
            Ut.logBaseException(e);
        }
        return json;
    }

    public static EmailUserInfo fromJson(JSONObject json) {
        EmailUserInfo user = new EmailUserInfo();
        user.uid = json.optString("uid");
        user.userId = json.optString("user_id");
        user.userName = json.optString("user_name");
        user.password = json.optString("password");
        user.account = json.optString("account");
        user.email = json.optString("email");
        user.nickName = json.optString("nick_name");
        user.token = json.optString("token");
        user.oauthToken = user.token;
        user.accessToken = user.token;
        user.loginTime = json.optLong("login_time");
        // These defaults match EmailUserInfo's own, so a record without type or new_user reads as
        // an account login that is not new.
        user.type = json.optString("type", "account");
        user.newUserFlag = json.optString("new_user", "0");
        user.rnsStatus = json.optString("rns_status");
        return user;
    }
}
