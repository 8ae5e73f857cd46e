/*
 * A single callback with no arguments; the dialog passes nothing back.
 */
package com.welvaren.net;

/**
 * Told when the user closes an SDK dialog without finishing it.
 */
public interface WelvarenDialogListener {
    void onCancel();
}
