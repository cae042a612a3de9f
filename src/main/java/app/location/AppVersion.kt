/*
 * Returns the app version name, from the same source as AppInfo.
 */
package app.location

import common.util.tools.AppUtils

object AppVersion {

    fun getVersionName(): String = AppUtils.getVersionName()
}
