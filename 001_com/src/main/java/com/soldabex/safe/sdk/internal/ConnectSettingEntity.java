/*
 * Mutable value holder for one phone pair and six boolean settings, which ConnectSettingDao writes
 * as one row and rebuilds from a cursor; the fields are public and also reachable through plain
 * getters and setters.
 */
package com.soldabex.safe.sdk.internal;

/**
 *         家人守护
 */

public final class ConnectSettingEntity {
    /**
     * Joined with followPhone as "phone#followPhone" to form the row key, so neither number can
     * contain '#' if it must be read back: readEntity rejects keys that do not split into exactly
     * two parts.
     */
    public String phone;
    public String followPhone;
    /**
     * Each flag is stored as 1 when true and 0 when false, and reads back true only from 1.
     */
    public boolean swindleWarn;//诈骗预警
    public boolean lookeNetworkContent;//查看网络内容
    public boolean networkController;//网络内容控制
    public boolean lookPlace;//查看位置
    public boolean lookFlow;//查看流量
    public boolean electricFence;//电子围栏

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFollowPhone() {
        return followPhone;
    }

    public void setFollowPhone(String followPhone) {
        this.followPhone = followPhone;
    }

    public boolean isSwindleWarn() {
        return swindleWarn;
    }

    public void setSwindleWarn(boolean swindleWarn) {
        this.swindleWarn = swindleWarn;
    }

    public boolean isLookeNetworkContent() {
        return lookeNetworkContent;
    }

    public void setLookeNetworkContent(boolean lookeNetworkContent) {
        this.lookeNetworkContent = lookeNetworkContent;
    }

    public boolean isNetworkController() {
        return networkController;
    }

    public void setNetworkController(boolean networkController) {
        this.networkController = networkController;
    }

    public boolean isLookPlace() {
        return lookPlace;
    }

    public void setLookPlace(boolean lookPlace) {
        this.lookPlace = lookPlace;
    }

    public boolean isLookFlow() {
        return lookFlow;
    }

    public void setLookFlow(boolean lookFlow) {
        this.lookFlow = lookFlow;
    }

    public boolean isElectricFence() {
        return electricFence;
    }

    public void setElectricFence(boolean electricFence) {
        this.electricFence = electricFence;
    }

    /**
     * Includes both phone numbers in plain text alongside every flag.
     */
    @Override
    public String toString() {
        return "ConnectSettingEntity{" +
                "phone='" + phone + '\'' +
                ", followPhone='" + followPhone + '\'' +
                ", swindleWarn=" + swindleWarn +
                ", lookeNetworkContent=" + lookeNetworkContent +
                ", networkController=" + networkController +
                ", lookPlace=" + lookPlace +
                ", lookFlow=" + lookFlow +
                ", electricFence=" + electricFence +
                '}';
    }
}
