/*
 * Two no-argument callbacks, one for each choice offered by the exit dialog.
 */
package com.welvaren.net;

/**
 * Answer of the exit dialog: the player chose to leave the game, or stayed.
 */
public interface WelvarenLogoutListener {
    void onLogout();

    void onCancel();
}
