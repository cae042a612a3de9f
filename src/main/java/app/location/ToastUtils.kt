package app.location

import android.widget.Toast
import com.app.core.ApiKeyProvider

/**
 * Short toasts through the application context; the four names are the forms the callers use.
 */
object ToastUtils {

    fun show(msg: String?) {
        // The application context lets callers show a toast without an Activity, and the toast
        // outlives a closing one.
        Toast.makeText(ApiKeyProvider.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(msg: String?) = show(msg)

    fun showText(msg: String?) = show(msg)

    fun showShort(msg: String?) = show(msg)
}
