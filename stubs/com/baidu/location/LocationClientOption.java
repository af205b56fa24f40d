/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves.
 * Holds the options the callers set; LocationClient reads the ones that change its answer.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    boolean needAddress;
    boolean openGps;
    boolean locationNotify;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }
    public void setIsNeedLocationDescribe(boolean value) { }
    public void setIsNeedLocationPoiList(boolean value) { }
    public void setIgnoreKillProcess(boolean value) { }
    public void setEnableSimulateGps(boolean value) { }
}
