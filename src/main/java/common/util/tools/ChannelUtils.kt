/*
 * Reads the build channel from application meta-data, falling back to "default" when the key or
 * the whole meta-data bundle is absent.
 */
package common.util.tools

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {

    private const val DEFAULT_CHANNEL = "default"

    /** The manifest's application meta-data "CHANNEL", else "default". */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("CHANNEL")?.toString() ?: DEFAULT_CHANNEL
    }
}
