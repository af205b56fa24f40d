// Stand-in for Tencent's QQPIM.ConnectType (tmsecure SDK), which no registry serves; only the
// connection kinds that com.tencent.tmsecure.utils.NetworkUtil returns.
package QQPIM;

public enum ConnectType {
    CT_WIFI,
    CT_GPRS_WAP,
    CT_GPRS_NET
}
