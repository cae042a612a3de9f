// Stand-in for the AMap location SDK (com.amap.api.location), which is a device and a server and is not
// served here: the members the app calls only. startLocation() reports, on the main looper, the fix that the
// system property "amap.fix" gives, as "province,city,district,adcode"
// (e.g. -Damap.fix=广东省,深圳市,南山区,440305), or error code 13 when the property is not set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String FIX_PROPERTY = "amap.fix";
    /** The SDK's code for "no fix could be made". */
    public static final int ERROR_NO_FIX = 13;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocation location = readFix();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    private static AMapLocation readFix() {
        String fix = System.getProperty(FIX_PROPERTY);
        if (fix == null || fix.trim().isEmpty()) {
            return new AMapLocation(ERROR_NO_FIX, "no fix: system property " + FIX_PROPERTY + " is not set",
                    null, null, null, null);
        }
        String[] parts = fix.split(",", -1);
        return new AMapLocation(0, "success", part(parts, 0), part(parts, 1), part(parts, 2), part(parts, 3));
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }
}
