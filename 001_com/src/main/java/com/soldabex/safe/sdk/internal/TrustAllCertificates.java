/*
 * An X509TrustManager whose client and server checks return without looking at the chain and whose
 * issuer list is empty; its private constructor leaves creation to code in this class.
 * installTrustAll builds a TLS SSLContext with null key and trust managers, which makes JSSE use
 * its defaults, and installs its socket factory as the HttpsURLConnection default.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * <p> 全信任证书
 */
final class TrustAllCertificates implements X509TrustManager {

    /**
     * One shared empty array, returned to every caller of getAcceptedIssuers.
     */
    private final static X509Certificate[] acceptedIssuers = new X509Certificate[0];
    private static TrustManager[] trustManagers;

    @SuppressLint("TrustAllX509TrustManager")
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @SuppressLint("TrustAllX509TrustManager")
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    public final X509Certificate[] getAcceptedIssuers() {
        return acceptedIssuers;
    }

    private TrustAllCertificates() {//保护构造函数
    }

    public static void installTrustAll() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
            // Sets the default for every HttpsURLConnection created afterwards in the process, not
            // only this SDK's.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // Failures are only printed, and the previous default factory stays in place.
            e.printStackTrace();
        }
    }

    private static boolean isTrusted() {
        return true;
    }

    private static boolean isAllowed() {
        return true;
    }

}
