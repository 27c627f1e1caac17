package com.zenbefen.android.util.rom;

/**
 * Run-time permissions.
 */
public class PermissionUtil {

    /** Tells whether the permissions a screen asked for were granted. */
    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }
}
