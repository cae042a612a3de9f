package core.helper.common

import android.app.Activity
import app.extension.common.runAction

object ActionRunner {

    /** Runs the block only while the activity is neither finishing nor destroyed. */
    inline fun runAction(activity: Activity, block: () -> Unit) {
        activity.runAction(block)
    }
}
