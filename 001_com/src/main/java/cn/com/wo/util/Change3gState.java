/*
 * Reads and switches the mobile data connection by calling hidden platform methods through
 * reflection, trying one route after another. setMobileDataStatus is the entry point. With
 * isUseOppoSdk set, it uses TelephonyManager.setDataEnabled from Lollipop on. On earlier releases
 * it uses ConnectivityManager.setMobileDataEnabled, first with a boolean and then with a package
 * name and boolean. The other branch reaches the service object through the manager's mService
 * field instead. Each setter returns success as a boolean and swallows its failures; only
 * openDataConnect lets reflection errors reach the caller.
 */
package cn.com.wo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Change3gState {
    /**
     * Always true in the code shown, so setMobileDataStatus takes only its first branch; the
     * mService-field branch runs only if this flag changes.
     */
    private static boolean isUseOppoSdk = true;
    private static String TAG = Change3gState.class.getSimpleName();

    /** 判断手机GPRS数据是否开启 */
    public static boolean getMobileDataStatus(Context context) {
        ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> conmanClass;
        boolean enable = false;
        conmanClass = conman.getClass();
        try {
            // getMethod finds only public methods; any failure, including a null result that
            // throws when unboxed, reports the data connection as off.
            Method iConnectivityManagerMethod = conmanClass
                    .getMethod("getMobileDataEnabled");

            enable = (Boolean) iConnectivityManagerMethod.invoke(conman);
        } catch (Exception e) {
            enable = false;
        }
        return enable;
    }

    /** 打开或关闭移动数据连接 */
    public static void openDataConnect(Context context, boolean enable) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 取得telephonyManager中的getITelephony方法
        @SuppressWarnings("rawtypes")
        Class teleManagerClass;
        @SuppressWarnings({
                "rawtypes"
        })
        Class telephonyClass;
        teleManagerClass = Class.forName(telephonyManager.getClass().getName());
        @SuppressWarnings("unchecked")
        Method iTeleMethod = teleManagerClass.getDeclaredMethod("getITelephony");
        // getDeclaredMethod with setAccessible reaches getITelephony even when it is not public,
        // but it searches only the exact runtime class.
        iTeleMethod.setAccessible(true);
        // 取得mTelephony实例
        Object iTelephonyService = iTeleMethod.invoke(telephonyManager);
        // 取得telephonyService的实例类
        telephonyClass = Class.forName(iTelephonyService.getClass().getName());
        @SuppressWarnings("unchecked")
        Method enableMethod = null;
        // enable false selects disableDataConnectivity and true selects enableDataConnectivity;
        // both are called with no arguments on the object returned by getITelephony.
        if (!enable) {
            // 取得gprs关闭方法
            enableMethod = telephonyClass
                    .getDeclaredMethod("disableDataConnectivity");
        } else {
            // 取得gprs打开方法
            enableMethod = telephonyClass
                    .getDeclaredMethod("enableDataConnectivity");
        }
        enableMethod.setAccessible(true);
        // Errors reach the caller; an exception thrown inside the called method arrives wrapped in
        // InvocationTargetException.
        enableMethod.invoke(iTelephonyService);
    }

    /**
     * Returns true only when some route called its method without throwing; whether the data
     * connection actually changed is not checked.
     */
    public static boolean setMobileDataStatus(Context context, boolean enable) {
        boolean suc = false;
        if (isUseOppoSdk) {
            // Lollipop and later go through TelephonyManager; earlier releases go through
            // ConnectivityManager, which has its own fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                suc = setMobileDataStatusWithSdkFive(context, enable);
            } else {
            	suc = setMobileDataStatusWithN5110(context, enable);
            }
        } else {
            ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Class<?> iConnectivityManagerClass;
                Object iConnectivityManager;
                Field iConnectivityManagerField;
                Method iConnectivityManagerMethod;

                // Reads ConnectivityManager's private mService field and calls
                // setMobileDataEnabled(boolean) on that object directly; any failure moves on to
                // setMobileDataStatusNew.
                iConnectivityManagerClass = Class.forName(conman.getClass()
                        .getName());
                iConnectivityManagerField = iConnectivityManagerClass
                        .getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                iConnectivityManager = iConnectivityManagerField.get(conman);

                iConnectivityManagerMethod = Class.forName(
                        iConnectivityManager.getClass().getName())
                        .getDeclaredMethod("setMobileDataEnabled",
                                boolean.class);
                iConnectivityManagerMethod.setAccessible(true);
                iConnectivityManagerMethod
                        .invoke(iConnectivityManager, enable);
                suc = true;
            } catch (Exception e) {
                suc = setMobileDataStatusNew(context, enable);
            }
        }
        return suc;
    }

    /**
     * Same mService route, but the lookup matches only a method declared with (String, Boolean),
     * which is called with this app's package name. It returns false on any failure and logs
     * nothing.
     */
    public static boolean setMobileDataStatusNew(Context context, boolean enable) {
        ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean success = false;
        try {
            Class<?> iConnectivityManagerClass;
            Object iConnectivityManager;
            Field iConnectivityManagerField;
            Method iConnectivityManagerMethod;

            iConnectivityManagerClass = Class.forName(conman.getClass()
                    .getName());
            iConnectivityManagerField = iConnectivityManagerClass
                    .getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            iConnectivityManager = iConnectivityManagerField.get(conman);

            iConnectivityManagerMethod = Class.forName(
                    iConnectivityManager.getClass().getName()).getDeclaredMethod(
                    "setMobileDataEnabled",
                    String.class, Boolean.class);
            iConnectivityManagerMethod.setAccessible(true);
            iConnectivityManagerMethod
                    .invoke(iConnectivityManager, context.getPackageName(), enable);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * Last fallback of setMobileDataStatusWithN5110: it calls the public
     * setMobileDataEnabled(String, boolean) on ConnectivityManager with this app's package name,
     * logs any error and returns false.
     */
    public static boolean setMobileDataStatusWithN5110WithHighSdk(Context context, boolean enable) {
        ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> conmanClass;
        boolean success = false;
        try {
            Class[] parameterTypes = new Class[] {
                    String.class, boolean.class
            };
            // The arguments must line up with parameterTypes; enable is boxed into a Boolean here,
            // and invoke unboxes it for the boolean parameter.
            Object[] arguments = new Object[] {
                    context.getPackageName(), enable
            };
            conmanClass = conman.getClass();

            Log.d("datasw", "switch data11:" + enable);
            Method iConnectivityManagerMethod = conmanClass
                    .getMethod("setMobileDataEnabled", parameterTypes);

            iConnectivityManagerMethod.invoke(conman, arguments);
            Log.d("datasw", "switch data22:"
                     + enable);

            success = true;
        } catch (Exception e) {
            Log.e("datasw", "error:" + e.getMessage());
            saveInfo("setMobileDataStatusWithN5110WithHighSdk 'S error:"
                    + e.getMessage());
        }
        return success;
    }

    private static void saveInfo(String info) {

    }

    /**
     * Tries the public one-argument setMobileDataEnabled on ConnectivityManager and on any failure
     * falls through to the two-argument form, so the result is true if either call succeeds.
     */
    static public boolean setMobileDataStatusWithN5110(Context context, boolean enable) {
        ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> conmanClass;
        boolean success = false;
        try {
            Class[] parameterTypes = new Class[] {
                boolean.class
            };
            Object[] arguments = new Object[] {
                enable
            };
            conmanClass = conman.getClass();

            Log.d("datasw", "switch data11:" + enable);
            Method iConnectivityManagerMethod = conmanClass
                    .getMethod("setMobileDataEnabled", parameterTypes);

            iConnectivityManagerMethod.invoke(conman, arguments);
            Log.d("datasw", "switch data22:"
                    + enable);

            success = true;
        } catch (Exception e) {
            Log.e("datasw", "error:" + e.getMessage());
            success = setMobileDataStatusWithN5110WithHighSdk(context, enable);
        }
        return success;
    }
    

    /**
     * Calls TelephonyManager.setDataEnabled(boolean) found by getMethod; any failure, including an
     * exception thrown by the call itself, returns false.
     */
    static public boolean setMobileDataStatusWithSdkFive(Context context, boolean enable) {
        boolean success = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> iConnectivityManagerClass = tm.getClass();
        Class[] parameterTypes = new Class[] {
                boolean.class
        };
        Object[] arguments = new Object[] {
                enable
        };

        try {
            Method setDataEnableMethod = iConnectivityManagerClass.getMethod("setDataEnabled",
                    parameterTypes);
            saveInfo("switch data11:" + enable);

            setDataEnableMethod.setAccessible(true);

            saveInfo("switch data22:"
                    + enable);

            setDataEnableMethod.invoke(tm, arguments);
            success = true;
        } catch (Exception e) {
            // For an InvocationTargetException the text uses the exception thrown inside
            // setDataEnabled, not the wrapper.
            saveInfo("setMobileDataStatusWithSdkFive 'S error:"
                    + (e instanceof InvocationTargetException
                            ? ((InvocationTargetException) e).getTargetException() : e));
        }
        return success;
    }

}
