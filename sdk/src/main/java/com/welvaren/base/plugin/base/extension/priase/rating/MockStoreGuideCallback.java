/*
 * The panel reports exactly one of two choices: the player defers, or the player submits a star
 * count.
 */
package com.welvaren.base.plugin.base.extension.priase.rating;

/**
 * The player's choice on the mock store panel.
 */
public interface MockStoreGuideCallback {

    void onLater();

    /**
     * @param rating the stars given, "1" to "5"
     */
    void onSubmit(String rating);
}
