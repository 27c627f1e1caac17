package com.zenbefen.android.factory;

/**
 * The profile screen by the name that the user centre's avatar links to ("UpdateInfo"): this code
 * base holds it as UpdateInfo2Activity.
 */
public class UpdateInfoActivity extends UpdateInfo2Activity {
}
