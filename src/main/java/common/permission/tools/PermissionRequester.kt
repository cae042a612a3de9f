package common.permission.tools

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

/**
 * Asks the system for permissions and reports them in one answer:
 * `PermissionRequester(activity).requestEachCombined(a, b).subscribe { p -> p.granted / p.shouldShowRationale }`,
 * granted when every one is, a rationale when any refused one has it.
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
                val refused = permissions.filter { result[it] != true }
                onNext(
                    Permission(
                        refused.isEmpty(),
                        refused.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                    )
                )
            }
            launcher.launch(arrayOf(*permissions))
        }
    }

    fun requestEachCombined(vararg permissions: String): Request = Request(activity, permissions)
}
