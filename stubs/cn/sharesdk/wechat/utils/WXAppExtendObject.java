/*
 * Stand-in for ShareSDK's WeChat app-extend object (cn.sharesdk.wechat.utils.WXAppExtendObject),
 * which no registry serves: the extra information that a WeChat message carries back to the app.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
    public String filePath;

    public WXAppExtendObject() {
    }

    public WXAppExtendObject(String extInfo, String filePath) {
        this.extInfo = extInfo;
        this.filePath = filePath;
    }
}
