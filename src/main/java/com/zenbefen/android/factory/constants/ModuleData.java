package com.zenbefen.android.factory.constants;

/**
 * The base of a module's attribute keys and colour lookups (ModHarvestModuleData and the like).
 */
public class ModuleData {
}
