/*
 * Callback for a user-info load: the member, or a failure.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

public interface LoadUserInfoListener {
    void success(UserBean bean);

    void error();
}
