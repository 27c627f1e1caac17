package com.zenbefen.android.factory.constants;

/**
 * How the app's modules are put together: a tab bar of modules, or one module at a time.
 */
public enum MainUI {
    /**
     * tabbed puts all modules under a tab bar; single shows one module.
     */
    tabbed, single
}
