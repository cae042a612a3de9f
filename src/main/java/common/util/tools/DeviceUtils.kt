/*
 * Gives the device maker from Build and the ANDROID_ID from secure settings, read through
 * ApiKeyProvider's application context.
 */
package common.util.tools

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.app.core.ApiKeyProvider

object DeviceUtils {

    fun getManufacturer(): String = Build.MANUFACTURER

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String? =
        Settings.Secure.getString(ApiKeyProvider.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
}
