package common.util.tools

import core.utils.common.NetworkUtils

/**
 * Whether locating can reach its server: the network is up.
 */
object MojiLocator {

    fun isEnabled(): Boolean = NetworkUtils.isNetworkAvailable()
}
