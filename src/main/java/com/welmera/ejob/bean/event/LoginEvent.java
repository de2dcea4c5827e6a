package com.welmera.ejob.bean.event;

/**
 * Login state change: true after a login, false after a logout.
 */
public class LoginEvent {
    private boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
