// Stand-in for the AMap location SDK (com.amap.api.location), which is not served here: the option setters
// the app calls. They set nothing: the stand-in client's fix comes from the machine setting alone.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeOut) {
        return this;
    }
}
