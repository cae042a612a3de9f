package common.permission.tools

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

/**
 * Asks the system for permissions and reports each one in the order asked:
 * `PermissionRequester(activity).requestEach(a, b).subscribe { p -> p.granted / p.shouldShowRationale }`.
 * The request goes through the activity's result registry (ActivityCompat.requestPermissions).
 */
class PermissionRequester(private val activity: FragmentActivity) {

    class Permission(val granted: Boolean, val shouldShowRationale: Boolean)

    class Request(private val activity: FragmentActivity, private val permissions: Array<out String>) {

        fun subscribe(onNext: (Permission) -> Unit) {
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "permission_request_" + System.identityHashCode(this),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                for (name in permissions) {
                    val granted = result[name] == true
                    onNext(
                        Permission(
                            granted,
                            !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)
                        )
                    )
                }
            }
            launcher.launch(arrayOf(*permissions))
        }
    }

    fun requestEach(vararg permissions: String): Request = Request(activity, permissions)
}
