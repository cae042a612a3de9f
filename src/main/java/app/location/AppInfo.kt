/*
 * Returns the app version name, read through AppUtils.getVersionName.
 */
package app.location

import common.util.tools.AppUtils

object AppInfo {

    fun getAppVersion(): String = AppUtils.getVersionName()
}
