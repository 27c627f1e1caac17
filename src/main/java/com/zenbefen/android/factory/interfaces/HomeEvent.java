package com.zenbefen.android.factory.interfaces;

/**
 * An activity that can bring the user back to the home module.
 */
public interface HomeEvent {
    void toHome();
}
