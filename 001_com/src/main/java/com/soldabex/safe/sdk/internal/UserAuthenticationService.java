package com.soldabex.safe.sdk.internal;

/**
 * The user sign-in module as the SDK sees it (registered under "UserAuthentication"): the signed-in
 * state, the account's id, phone number and token, and the sign-in actions.
 */
public interface UserAuthenticationService extends ModuleService {

    boolean isLoggedIn();

    boolean isAuthenticated();

    /** Runs {@code listener} once the user is signed in. */
    void whenLoggedIn(LoginStateListener listener);

    String getUserId();

    String getPhone();

    String getPhoneNumber();

    String getNumber();

    String getAccountNumber();

    String getHeartPhone();

    String getToken();

    void login();

    void showLogin();

    void requestLogin();

    void logout();

    void refreshSession();
}
