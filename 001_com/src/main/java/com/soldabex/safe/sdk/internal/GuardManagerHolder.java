/*
 * Serves as the guard SDK's singleton facade. Its static initializer creates an SdkInitializer and
 * stores it in LoaderHolder, throwing if a loader is already there; init then passes the
 * Application to that loader. login and logout send JSON requests through SdkEntry and, in their
 * callbacks, update AccountInfo and DeviceInfo.token. The start methods each build an Intent with
 * a launch_flag and ask ModuleRegistry3 to open a named module, with startHeartConnect requiring a
 * stored operator number first. HeartConnect and PushManager objects are created on first request.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldabex.safe.api.HeartConnect;
import com.soldabex.safe.api.IGuardManager;
import com.soldabex.safe.api.PushManager;
import com.soldabex.safe.common.exception.GuardIllegalStateException;

import org.json.JSONObject;

public final class GuardManagerHolder implements IGuardManager {
    static {
        SdkInitializer loader = new SdkInitializer();
        // The static block runs once, on first use of the class; this check stops it from
        // replacing a loader set earlier.
        if (LoaderHolder.loader != null)
            throw new GuardIllegalStateException("Loader has called setup");
        LoaderHolder.loader = loader;
    }

    private GuardManagerHolder() {
    }

    public static void init(Context context){
        // Whatever Context is passed, its application context is cast to Application before it
        // reaches the loader.
        LoaderHolder.getLoader().initSdk((Application) context.getApplicationContext());
    }

    /**
     * The instance is built when getInstance first touches this holder, and JVM class
     * initialization makes that happen once.
     */
    static final class SingletonHolder {
        private static final IGuardManager instance = new GuardManagerHolder();
        private SingletonHolder() {
        }
    }

    public static IGuardManager getInstance(){
        return SingletonHolder.instance;
    }

    @Override
    public void login(final String phone, final String token) {
        // The token goes into DeviceInfo before the request and stays there even if login fails;
        // AccountInfo receives it only on success.
        DeviceInfo.token = token;
        String payload = AuthRequests.requestRegister(phone, "0", "0");
        SdkEntry.requestJson(payload, new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                handleLoginResult(response);
            }
            @Override
            public void onError(Throwable e) {
                // A failed request clears the operator number and login flag, so a later
                // startHeartConnect shows the login prompt instead of launching.
                e.printStackTrace();
                LogUtils2.e("GuardSdk", "登录失败" + e.toString());
                AccountInfo.setOperatorNumber("");
                AccountInfo.setLoggedIn(false);
            }

            private void handleLoginResult(JSONObject response) {
                DefaultResponse defaultResponse = ResponseParser2.parse(response);
                // A reply that parses as unsuccessful changes no state, unlike a transport error
                // in onError.
                if (defaultResponse.isSuccess()) {
                    AccountInfo.setOperatorNumber(phone);
                    AccountInfo.setLoggedIn(true);
                    AccountInfo.setToken(token);
                    LogUtils2.e("GuardSdk", "登录成功" + phone);
                    // The family guard's own number; saving it starts the in-task report.
                    ((ServiceLocator) ServiceRegistry.find("HeartConnect")).getPreferences().setOwnPhone(phone);
                }
            }
        });
    }

    @Override
    public void logout() {
        // The builder returns the base payload unchanged, so the logout request carries only what
        // DeviceInfo.buildPayload supplies.
        SdkEntry.requestJson(DeviceInfo.buildPayload(new Builder2() {
            public JSONObject build(JSONObject basePayload) {
                return basePayload;
            }
        }), new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                handleLogoutResult(response);
            }
            @Override
            public void onError(Throwable e) {
            }
            private void handleLogoutResult(JSONObject response) {
                DefaultResponse defaultResponse = null;
                defaultResponse = ResponseParser2.parse(response);
                // Only a successful reply clears the account fields and drops the token from
                // DeviceInfo.
                if (defaultResponse.isSuccess()) {
                    AccountInfo.setOperatorNumber("");
                    AccountInfo.setLoggedIn(false);
                    DeviceInfo.token = null;
                }
            }

        });
    }

    @Override
    public void startCallRecord(Context context) {
        Intent intent = new Intent();
        intent.putExtra("launch_flag", 0);
        ModuleRegistry3.RegistryHolder.getInstance().launchModule(context, "call_record", intent);
    }

    @Override
    public void startAntiVirus(Context context) {
        Intent intent = new Intent();
        intent.putExtra("launch_flag", 0);
        ModuleRegistry3.RegistryHolder.getInstance().launchModule(context, "antivirus", intent);
    }

    @Override
    public void startOptimizer(Context context) {
        Intent intent = new Intent();
        intent.putExtra("launch_flag", 0);
        ModuleRegistry3.RegistryHolder.getInstance().launchModule(context, "optimize", intent);
    }

    @Override
    public void startQRCodeScan(Context context) {
        Intent intent = new Intent();
        intent.putExtra("launch_flag", 0);
        // startQRCodeScan and startAntiSpam open the same TcProtect module and differ only in
        // launch_flag: 0 here, 1134 there.
        ModuleRegistry3.RegistryHolder.getInstance().launchModule(context, "TcProtect", intent);
    }

    @Override
    public void startQuickReport(Context context) {
        Intent intent = new Intent();
        intent.putExtra("launch_flag", 23);
        ModuleRegistry3.RegistryHolder.getInstance().launchModule(context, "report", intent);
    }

    @Override
    public void startAntiSpam(Context context) {
        Intent intent = new Intent();
        intent.putExtra("launch_flag", 1134);
        ModuleRegistry3.RegistryHolder.getInstance().launchModule(context, "TcProtect", intent);

    }

    @Override
    public void startHeartConnect(Context context) {
        String operatorNumber = AccountInfo.getOperatorNumber();
        // Null or empty both count as logged out, giving a short toast asking the user to log in
        // first.
        if (!TextUtils.isEmpty(operatorNumber)) {
            Intent intent = new Intent();
            intent.putExtra("launch_flag", 0);
            // The module gets the logged-in number as an extra beside the launch flag.
            intent.putExtra("heart_connect_login", operatorNumber);
            ModuleRegistry3.RegistryHolder.getInstance().launchModule(context, "HeartConnect", intent);
        } else {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    private HeartConnect heartConnect;

    @Override
    public HeartConnect getHeartConnect() {
        // Made on first call and reused by this singleton afterwards.
        if (heartConnect == null) {
            heartConnect = new HeartConnectImpl();
        }
        return heartConnect;
    }

    private PushManager pushManager;

    @Override
    public PushManager getPushManager() {
        // Same lazy pattern as getHeartConnect: one PushMessageManager per instance.
        if (pushManager == null) {
            pushManager = new PushMessageManager();
        }
        return pushManager;
    }
}
