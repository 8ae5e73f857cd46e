package com.welvaren.base.plugin.base.extension.customerservice;

import android.content.Context;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

/**
 * The game's customer service: its page and its state callbacks.
 */
public class CustomerService {

    public enum CustomerServiceType {
        SELF
    }

    static Context sContext;
    static CustomerServiceType sType;
    /**
     * The page of the customer service, from the game config.
     */
    static String sServiceUrl = "";
    /**
     * The logged-in player the service talks to.
     */
    static String sUserId = "";

    public static void init(Context context, CustomerServiceType type) {
        sContext = context.getApplicationContext();
        sType = type;
    }

    /**
     * Takes the player who just logged in.
     */
    public static void init() {
        EmailUserInfo user = SdkManager.getInstance().getUserInfo();
        sUserId = user == null ? "" : user.uid;
    }

    /**
     * Reads the customer-service page from the game config.
     */
    public static void parseTypeData(Context context, JSONObject data) {
        sServiceUrl = Ut.getJsonString(data, "customer_service_url", sServiceUrl);
    }
}
