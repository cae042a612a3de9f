package common.util.tools

import com.app.core.ApiKeyProvider

object AppUtils {

    /** The installed package's versionName ("" when the manifest gives none). */
    fun getVersionName(): String {
        val context = ApiKeyProvider.applicationContext
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
