/*
 * Base for dialogs that inflate a layout from getLayoutId, size the window to a share of the
 * screen width, and animate the window's decor view on show and on dismiss. onCreate sets the
 * content, clears the window background, applies the width, then calls initView and after it the
 * no-argument onCreate hook. onStart plays the enter animator, and dismiss plays the exit animator
 * and closes the dialog when it ends.
 */
package app.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup

/**
 * Dialog with a layout, a width as a share of the screen, and optional enter and exit animators.
 * Subclasses set up their views in [initView] or in the no-argument [onCreate].
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    open fun getWidthPercent(): Float = 0.8f

    /**
     * The width comes from here, and by default this returns getWidthPercent, so overriding either
     * one changes it: 1080 px × 0.8 gives 864 px.
     */
    open fun getWidthRatio(): Float = getWidthPercent()

    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    open fun initView() {}

    open fun onCreate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default window frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        initView()
        onCreate()
    }

    override fun onStart() {
        super.onStart()
        getEnterAnimator()?.apply {
            setTarget(window?.decorView)
            start()
        }
    }

    override fun dismiss() {
        val exit = getExitAnimator()
        // With no exit animator, or when the dialog is not showing, it closes at once without
        // animating.
        if (exit == null || !isShowing) {
            super.dismiss()
            return
        }
        exit.setTarget(window?.decorView)
        // The listener calls Dialog.dismiss directly, not this override, so the end of the
        // animation does not start the exit animator again.
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
