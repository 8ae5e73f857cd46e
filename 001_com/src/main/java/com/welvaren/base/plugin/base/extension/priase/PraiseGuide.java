package com.welvaren.base.plugin.base.extension.priase;

import android.content.Context;

/**
 * The guide that asks the player to praise the game in the store.
 */
public class PraiseGuide {

    static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
