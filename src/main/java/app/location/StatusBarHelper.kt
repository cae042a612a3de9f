package app.location

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Immersive status bar: [setup] makes the bar transparent with dark icons, [adjustTop] pads a top view
 * by the status bar height so it sits below the bar.
 */
object StatusBarHelper {

    /**
     * Content draws under the transparent bar. Pair this with adjustTop on the top view.
     */
    fun setup(activity: Activity) {
        ImmersionBar.with(activity)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
    }

    fun adjustTop(activity: Activity, view: View) {
        // Adds to the current padding, so calling it twice on one view pads it twice.
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + ImmersionBar.getStatusBarHeight(activity),
            view.paddingRight,
            view.paddingBottom
        )
    }
}
