/*
 * A process-wide singleton that requests one high-accuracy AMap location fix with address lookup
 * and publishes the outcome to java.util.Observer subscribers. Construction configures the client,
 * callers register with observe and call restartLocation to trigger a fix, and the listener writes
 * the result into the shared locationInfo before notifying. Observers are notified without an
 * argument, so they must read instance.locationInfo themselves, where state 1 means success and 0
 * means failure.
 */
package app.location

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.core.ApiKeyProvider
import com.app.data.CityCodeEvent
import com.app.data.LocationInfo
import java.util.Observable
import java.util.Observer

class LocationManager2 : Observable() {

    lateinit var mLocationOption: AMapLocationClientOption
    lateinit var mLocationClient: AMapLocationClient

    /**
     * One mutable object reused for every fix; a failure only sets state to 0, so province, city,
     * district and code keep the values of the last success.
     */
    val locationInfo = LocationInfo()

    val locationListener = AMapLocationListener { location ->
        location?.let { amapLocation ->
            if (amapLocation?.errorCode == 0) {
                Log.e("LocationUtils", "province:${amapLocation.province}=" +
                        "city:${amapLocation.city}=district${amapLocation.district}")
                // A fix with errorCode 0 but an empty adCode still counts as a failure, and no
                // address fields are overwritten.
                if (TextUtils.isEmpty(amapLocation?.adCode)) {
                    val errorInfo = amapLocation.getErrorInfo()
                    Log.e("LocationUtils", "失败" + errorInfo)
                    locationInfo.state = 0
                    setChanged()
                    notifyObservers()
                    return@let
                }
                // Hong Kong and Macau get fixed region codes
                if (amapLocation.city!!.startsWith("香港")) {
                    locationInfo.province = amapLocation.province
                    locationInfo.city = amapLocation.city
                    locationInfo.district = amapLocation.district
                    locationInfo.state = 1
                    locationInfo.code = "810000"
                } else if (amapLocation.city!!.startsWith("澳门")) {
                    locationInfo.province = amapLocation.province
                    locationInfo.city = amapLocation.city
                    locationInfo.district = amapLocation.district
                    locationInfo.state = 1
                    locationInfo.code = "820000"
                } else {
                    locationInfo.province = amapLocation.province
                    locationInfo.city = amapLocation.city
                    locationInfo.district = amapLocation.district
                    locationInfo.state = 1
                    // All other cities take the administrative code straight from the SDK result.
                    locationInfo.code = amapLocation?.adCode
                }
                // Observable ignores notifyObservers unless setChanged was called first, so both
                // calls are needed on every path.
                setChanged()
                notifyObservers()
            } else {
                val errText = ("location Error, ErrCode:"
                        + amapLocation?.errorCode + ", errInfo:"
                        + amapLocation?.errorInfo)
                Log.e("LocationUtils", errText)
                locationInfo.state = 0
                setChanged()
                notifyObservers()
            }
        }
        // Stopping the client after each callback ends the request; another fix needs a further
        // restartLocation call.
        if (mLocationClient != null) {
            mLocationClient.stopLocation()
        }
    }

    init {
        setUpLocation()
    }

    companion object {

        /**
         * Created once, on first access, under a lock; init runs setUpLocation, so the client
         * exists before any caller can restart it.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationManager2() }

        const val WHAT_LOCATION_FAIL = 1
        const val WHAT_LOCATION_SUCCESS = 2

        private val handler: Handler = Handler(Looper.getMainLooper()) { message ->
            when (message.what) {
                WHAT_LOCATION_FAIL -> {
                    instance.locationInfo.state = 0
                    instance.setChanged()
                    instance.notifyObservers()
                }
                WHAT_LOCATION_SUCCESS -> {
                    val event = message.obj as CityCodeEvent

                    val cid = event.cid

                    val city = CityNames.cityName(cid)!!
                    Log.e("LocationUtils==", city)
                    instance.locationInfo.state = 1
                    instance.locationInfo.city = city
                    instance.setChanged()
                    instance.notifyObservers()
                }
                else -> {
                }
            }
            true
        }
    }

    fun observe(observer: Observer) {
        addObserver(observer)
    }

    /**
     * Stopping before starting makes each call begin a fresh one-shot request, even if an earlier
     * one has not yet delivered.
     */
    fun restartLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }
    }

    fun setUpLocation() {
        mLocationClient = AMapLocationClient(ApiKeyProvider.apiKey())
        mLocationClient.setLocationListener(locationListener)

        mLocationOption = AMapLocationClientOption()

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // One fix per start, so the listener fires once for each restartLocation call.
        mLocationOption.setOnceLocation(true)
        mLocationOption.setOnceLocationLatest(true)
        // Needed for province, city, district and adCode to be filled in the callback.
        mLocationOption.setNeedAddress(true)
        // The timeout is given in milliseconds, so 10000 allows ten seconds.
        mLocationOption.setHttpTimeOut(10000);

        mLocationClient.setLocationOption(mLocationOption)
    }
}
