/*
 * Declares the three init hooks a platform adapter implements: one at Application start, one with
 * the game's Activity and one once a player has logged in.
 */
package com.welvaren.base.plugin.base.init;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * The steps a game runs the SDK's init through: with the Application, with the game's Activity,
 * and after a player logged in.
 */
public abstract class SdkAdapterBase {

    public abstract void applicationInit(Context context, SsjjHaiWaiParams params);

    public abstract void init(Context context, SsjjHaiWaiParams params);

    public abstract void initAfterLoginFinished(Context context);
}
