/*
 * Reports whether the active network is connected, using the deprecated NetworkInfo API; having no
 * active network counts as offline.
 */
package core.utils.common

import android.content.Context
import android.net.ConnectivityManager
import com.app.core.ApiKeyProvider

object NetworkUtils {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val cm = ApiKeyProvider.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
