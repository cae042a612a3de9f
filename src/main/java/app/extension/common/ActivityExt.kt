package app.extension.common

import android.app.Activity

/**
 * Runs the block only while the activity is neither finishing nor destroyed.
 */
inline fun Activity.runAction(block: () -> Unit) {
    // Skips the block after finish() or onDestroy, when touching views or showing dialogs can
    // crash.
    if (!isFinishing && !isDestroyed) {
        block()
    }
}
