package common.ext.tools

import android.app.Activity
import android.widget.FrameLayout
import app.extension.common.runAction

object ActivityHelper {

    /** Runs the block only while the activity is neither finishing nor destroyed. */
    inline fun runAction(activity: Activity, block: () -> Unit) {
        activity.runAction(block)
    }

    /**
     * The container is left as the layout has it: the app has nothing to show in it.
     */
    fun showInContainer(activity: Activity, container: FrameLayout) {
    }
}
