/*
 * Told by MyApplication when a login started through showLoginDlg has reached the course server and
 * the session has been saved.
 */
package com.aldevia.chuzhongshuxuejiaocheng.util;

public interface ITencentLoginListener {
    void onLoginSuccess();
}
