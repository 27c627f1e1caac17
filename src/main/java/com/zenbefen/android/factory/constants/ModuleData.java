package com.zenbefen.android.factory.constants;

/**
 * The base of the modules' key holders (the "attrs/..." paths of a module's data).
 */
public class ModuleData {
}
