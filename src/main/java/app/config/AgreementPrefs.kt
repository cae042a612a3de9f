/*
 * Keeps the agreement flag in the "app_config" store; reads give false until one is written.
 */
package app.config

import app.common.util.SpUtils as KvStore

object AgreementPrefs {
    var agreementStatus: Boolean
        get() = KvStore.open("app_config").getBoolean("agreement_status", false)
        set(value) {
            KvStore.open("app_config").putBoolean("agreement_status", value)
        }

}
