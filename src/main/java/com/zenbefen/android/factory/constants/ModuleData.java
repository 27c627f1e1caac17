package com.zenbefen.android.factory.constants;

/**
 * The base of the modules' key holders (the "attrs/..." paths of a module's data).
 * Keys of a module's data that every module has; the modules' own key classes extend it.
 */
public class ModuleData {
}
