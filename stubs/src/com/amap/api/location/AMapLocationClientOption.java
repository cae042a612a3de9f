// Stand-in for the AMap location SDK (com.amap.api.location), which is not served here: the option setters
// the app calls. The stand-in client keeps them but its fix comes from the machine setting alone.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean needAddress;
    private long httpTimeOut;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        this.onceLocationLatest = latest;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        this.needAddress = need;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeOut) {
        this.httpTimeOut = timeOut;
        return this;
    }
}
