/*
 * Serializable bean for one location record, either a check-in point or a safe circle, holding
 * coordinates, a radius, an int addrType and a phone number. All fields are private and reached
 * only through plain getters and setters.
 */
package com.soldabex.safe.module.heartconnect.model;

import java.io.Serializable;

public class SafeEntity implements Serializable{

    private String address;//签到 或者安全圈
    private double locationLog;
    private double locationLat;

    /**
     * Radius and addrType start at 0, and address and followPhone start at null until set; no
     * setter checks its input, so negative radii or null strings are stored as given.
     */
    private double radius;
    private int addrType;
    //打卡、安全圈
    private String followPhone;

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public String getFollowPhone() {
        return followPhone;
    }

    public void setFollowPhone(String followPhone) {
        this.followPhone = followPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLocationLog() {
        return locationLog;
    }

    public void setLocationLog(double locationLog) {
        this.locationLog = locationLog;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    /**
     * Lists all six fields in declaration order, quoting the two strings, for logging.
     */
    @Override
    public String toString() {
        return "SafeEntity{" +
                "address='" + address + '\'' +
                ", locationLog=" + locationLog +
                ", locationLat=" + locationLat +
                ", radius=" + radius +
                ", addrType=" + addrType +
                ", followPhone='" + followPhone + '\'' +
                '}';
    }

    public int getAddrType() {
        return addrType;
    }

    public void setAddrType(int addrType) {
        this.addrType = addrType;
    }
}
