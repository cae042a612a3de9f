// Stand-in for the AMap location SDK (com.amap.api.location), which is not served here: the members the app
// calls only. A fix is made by AMapLocationClient from a setting on this machine (see there).
package com.amap.api.location;

public class AMapLocation {
    private int errorCode;
    private String errorInfo;
    private String province;
    private String city;
    private String district;
    private String adCode;

    public AMapLocation(int errorCode, String errorInfo, String province, String city, String district, String adCode) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
