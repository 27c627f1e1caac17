package com.zenbefen.android.factory.constants;

/**
 * Keys of a module's data that every module has; the modules' own key classes extend it.
 */
public class ModuleData {
}
