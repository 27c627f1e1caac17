package com.zenbefen.android.factory.interfaces;

/**
 * A module screen that handles the back action itself.
 */
public interface ModuleBackEvent {
    void goBack();
}
