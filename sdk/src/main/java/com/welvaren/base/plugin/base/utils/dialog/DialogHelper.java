package com.welvaren.base.plugin.base.utils.dialog;

/**
 * Another name of DialogFactory, used by the permission dialogs.
 */
public class DialogHelper extends DialogFactory {
}
