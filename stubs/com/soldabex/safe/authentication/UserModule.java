/*
 * Stand-in for the guard SDK's sign-in module, which is not in this tree (UserAuthEntry loads it by
 * this name). A plain stand-in: it registers the "UserAuthentication" service over the account the
 * guard's own login stores (AccountInfo: operator number, login flag, token), and sends sign-in
 * requests to the host app's login screen.
 */
package com.soldabex.safe.authentication;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.soldabex.safe.sdk.internal.AccountInfo;
import com.soldabex.safe.sdk.internal.LoginStateListener;
import com.soldabex.safe.sdk.internal.ModuleNames;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.SdkModule;
import com.soldabex.safe.sdk.internal.ServiceRegistry;
import com.soldabex.safe.sdk.internal.StatusFlag;
import com.soldabex.safe.sdk.internal.UserAuthenticationService;

public class UserModule implements SdkModule, UserAuthenticationService {

    static final String HOST_LOGIN = "cn.com.wo.activity.UserLoginActivity";

    @Override
    public String getName() {
        return ModuleNames.USER_AUTHENTICATION;
    }

    @Override
    public StatusFlag getStatus() {
        return new StatusFlag() {
            public int getType() {
                return 0;
            }

            public int getState() {
                return isLoggedIn() ? ENABLED : DISABLED;
            }
        };
    }

    @Override
    public void onCreate() {
        ServiceRegistry.register(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void launch(Context context, @NonNull Intent launchIntent) {
        showLogin();
    }

    public boolean isLoggedIn() {
        return AccountInfo.isLoggedIn();
    }

    public boolean isAuthenticated() {
        return AccountInfo.isLoggedIn() && AccountInfo.getToken() != null;
    }

    public void whenLoggedIn(LoginStateListener listener) {
        if (isLoggedIn()) {
            listener.start();
        } else {
            showLogin();
            listener.stop();
        }
    }

    public String getUserId() {
        return AccountInfo.getOperatorNumber();
    }

    public String getPhone() {
        return AccountInfo.getOperatorNumber();
    }

    public String getPhoneNumber() {
        return AccountInfo.getOperatorNumber();
    }

    public String getNumber() {
        return AccountInfo.getOperatorNumber();
    }

    public String getAccountNumber() {
        return AccountInfo.getOperatorNumber();
    }

    public String getHeartPhone() {
        return AccountInfo.getOperatorNumber();
    }

    public String getToken() {
        return AccountInfo.getToken();
    }

    public void login() {
        showLogin();
    }

    public void showLogin() {
        Context context = SdkEnvironment.getContext();
        context.startActivity(new Intent().setClassName(context, HOST_LOGIN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void requestLogin() {
        showLogin();
    }

    public void logout() {
        AccountInfo.setOperatorNumber("");
        AccountInfo.setLoggedIn(false);
    }

    public void refreshSession() {
    }
}
