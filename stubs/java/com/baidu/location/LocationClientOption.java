/*
 * Stand-in for Baidu's location options: only the settings the app makes. The stand-in acts on
 * setIsNeedAddress (whether the city is looked up); the others have no meaning without Baidu's
 * servers and are taken without effect.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    boolean isNeedAddress;

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setLocationMode(LocationMode locationMode) {
    }
}
