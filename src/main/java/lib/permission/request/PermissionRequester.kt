/*
 * Wraps the activity's result registry in an Observable. Subscribing registers a one-off
 * permission launcher and starts the system request. It then emits one Permission per answered
 * name and completes.
 */
package lib.permission.request

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import io.reactivex.Observable

/** Asks the system for permissions through the activity. */
class PermissionRequester(private val activity: ComponentActivity) {

    /**
     * One permission name and whether the system granted it.
     */
    class Permission(val name: String, val granted: Boolean)

    /** Emits each answer, then completes. */
    fun request(vararg permissions: String): Observable<Permission> =
        Observable.create { emitter ->
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            /**
             * A launcher registered on the registry, not through registerForActivityResult, must
             * be unregistered by hand. launcher is lateinit so the callback can unregister it
             * before emitting.
             */
            launcher = activity.activityResultRegistry.register(
                "permission_request", ActivityResultContracts.RequestMultiplePermissions()
            ) { answers ->
                launcher.unregister()
                answers.forEach { (name, granted) -> emitter.onNext(Permission(name, granted)) }
                emitter.onComplete()
            }
            /**
             * Nothing is asked until subscription, and each new subscription asks again.
             */
            launcher.launch(arrayOf(*permissions))
        }
}
