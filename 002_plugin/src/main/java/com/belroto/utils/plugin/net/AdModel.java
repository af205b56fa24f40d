/*
 * Holds one parsed ad response: a ret string, a list of AdDetail entries and SDK version info,
 * each stored and returned as given through plain getters and setters.
 */
package com.belroto.utils.plugin.net;

import java.util.ArrayList;

public class AdModel {
    private String ret;
    private ArrayList<AdDetail> adInfos;
    private SdkVersionInfo sdkVersionInfo;    //sdk版本信息

    /**
     * 获取sdk版本信息
     */
    public SdkVersionInfo getSdkVersionInfo() {
        return sdkVersionInfo;
    }

    /**
     * 设置sdk版本信息
     */
    public void setSdkVersionInfo(SdkVersionInfo sdkVersionInfo) {
        this.sdkVersionInfo = sdkVersionInfo;
    }

    public String getRet() {
        return ret;
    }
    public void setRet(String ret) {
        this.ret = ret;
    }
    public ArrayList<AdDetail> getAdInfos() {
        return adInfos;
    }

    public void setAdInfos(ArrayList<AdDetail> adInfos) {
        this.adInfos = adInfos;
    }

}
