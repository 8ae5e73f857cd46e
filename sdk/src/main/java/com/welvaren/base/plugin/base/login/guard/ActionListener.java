/*
 * Two callbacks that carry the player's answer: one for confirm and one for cancel.
 */
package com.welvaren.base.plugin.base.login.guard;

/**
 * The player's answer to the question of {@link ActionGuard}.
 */
public interface ActionListener {
    void onConfirm();

    void onCancel();
}
