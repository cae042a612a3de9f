package app.config

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.common.util.SpUtils as AppPrefs
import com.weather.home.Callback

@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: T.() -> Unit) {
    // The cast is unchecked but holds, since the listener is set on this view itself.
    setOnClickListener { block(it as T) }
}

/**
 * Resolves references fully; the result is zero when the attribute is not found.
 */
fun TypedValue.resolveThemeAttrResId(attr: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(attr, this, true)
    return resourceId
}

inline fun View.getViewColor(attrResId: Int): Int = context.getColorCompat(attrResId)

fun Context.getColorCompat(colorResId: Int): Int {
    return ContextCompat.getColor(this, colorResId)
}

/**
 * Runs the block only when it is non-null; the receiver is not used.
 */
inline fun Activity.invokeIfNotNull(noinline block: (() -> Unit)?) {
    if (block != null) {
        block()
    }
}

inline fun Activity.runIfNotNull(noinline block: (() -> Unit)?) {
    block?.invoke()
}

/**
 * Runs the block with the activity itself, as `it`.
 */
inline fun <T : FragmentActivity> T.runIfNotNull(block: (T) -> Unit) {
    block(this)
}

/**
 * Runs the block with the value when the value is non-null.
 */
inline fun <T : Any> runIfNotNull(value: T?, block: (T) -> Unit) {
    if (value != null) {
        block(value)
    }
}

/**
 * Runs the listener with the fragment's activity when the fragment is attached to one.
 */
fun runIfNotNull(fragment: Fragment?, listener: Callback<FragmentActivity>) {
    fragment?.activity?.let { listener.run(it) }
}

/**
 * The same as [click], in the two forms the callers use; the block gets the view.
 */
fun <T : View> T.setClickListener(block: (T) -> Unit) {
    click { block(this) }
}

@JvmName("setClickListenerOf")
fun <T : View> setClickListener(view: T, block: (T) -> Unit) {
    view.click { block(this) }
}

/**
 * Reads go through AppPrefs with no default passed here.
 */
var notebookId: Int
    get() = AppPrefs.getInt("notebook_id")
    set(value) {
        AppPrefs.putInt("notebook_id", value)
    }


fun Activity.initViewGroup(viewGroup: ViewGroup, depth: Int = 0) {
    // 目前不做任何处理
}

/**
 * Flags zero asks for an unconditional hide; it needs the view attached to have a token.
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
