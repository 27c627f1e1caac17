package com.zenbefen.android.factory.interfaces;

/**
 * A module screen that handles the back action itself.
 * A module screen that the back key takes back.
 */
public interface ModuleBackEvent {
    void goBack();
}
