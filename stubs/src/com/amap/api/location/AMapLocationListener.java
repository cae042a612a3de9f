// Stand-in for the AMap location SDK (com.amap.api.location), which is not served here: the listener the
// client reports each fix (or error) to.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
