/*
 * Compares an app's signing fingerprint with the records that WhitelistDb holds for its package
 * name, and returns 0, 2 or 3. checkSignature takes the fingerprint from the caller. The private
 * path reads a PackageInfo, either from an archive or from an installed package, and derives the
 * fingerprint itself from the serial number of the first certificate. Both paths give 2 when a
 * record for the package matches ignoring case, 3 when records exist but none match, and 0
 * otherwise.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * 应用签名检测
 */
final class SignatureChecker {

    /**
     * Locked on the class. An empty sha1 gives 0 before the database is queried. The result is 0
     * when no returned record has a key equal to packageName, since hasOrg then stays false.
     */
    static synchronized int checkSignature(String packageName, String sha1) {
        if (EmptyChecker.isEmpty(sha1)) {
            return 0;
        }

        boolean hasOrg = false;
        List<KeyValueBean> orgSignList = WhitelistDb.getInstance().queryByPackage(packageName);
        if (orgSignList.size() == 0) {//如果本地没有记录
            return 0;
        }
        for (KeyValueBean record : orgSignList) {
            if (packageName.equals(record.key)) {
                // The comparison ignores case, so a stored value in upper-case hex still matches
                // lower-case input.
                if (sha1.equalsIgnoreCase(record.value)) {
                    return 2;
                }
                hasOrg = true;
            }
        }

        if (hasOrg) {
            return 3;
        }
        return 0;
    }

    @Deprecated
    private static synchronized int checkInstalledSignature(String filePath, boolean isPath) {
        Context context = SdkEnvironment.getContext();
        PackageInfo pInfo;
        // isPath chooses how filePath is read: as an archive file, or as an installed package
        // name. Both reads ask for GET_SIGNATURES.
        if (isPath) {
            pInfo = PackageUtils.getPackageArchiveInfo(context,
                    filePath, PackageManager.GET_SIGNATURES);
        } else {
            pInfo = PackageUtils.getPackageInfo(context,
                    filePath, PackageManager.GET_SIGNATURES);
        }
        return checkPackageInfoSignature(pInfo);
    }

    private static int checkPackageInfoSignature(PackageInfo packageInfo) {
        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length != 0) {
            // Only the first signature is examined. If the serial cannot be parsed, sig is null
            // and can never match, so existing records then yield 3.
            String sig = getCertSerial(packageInfo.signatures[0].toByteArray());
            String pkgName = packageInfo.packageName;
            boolean hasOrg = false;
            List<KeyValueBean> orgSignList = WhitelistDb.getInstance().
                    queryByPackage(pkgName);
            if (orgSignList.size() == 0) {//如果本地没有记录
                return 0;
            }

            for (KeyValueBean item : orgSignList) {
                if (pkgName.equals(item.key)) {
                    if (sig != null && sig.equalsIgnoreCase(item.value)) {
                        return 2;
                    }
                    hasOrg = true;
                }
            }

            if (hasOrg) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * 获得签名证书的序列号，转换为16进制字符串。
     *
     * @param certBytes 签名数据
     * @return 序列号字符串，解析失败返回null
     */
    private static String getCertSerial(byte[] certBytes) {
        String signBytes = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf
                    .generateCertificate(new ByteArrayInputStream(certBytes));
            // BigInteger.toString(16) gives lower-case hex with no leading zeros, so a serial of
            // 255 becomes "ff". Any parse exception is printed, and null is returned.
            signBytes = cert.getSerialNumber().toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signBytes;
    }
}
