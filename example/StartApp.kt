// README's start command: starts the stubs/ server, launches the activity that the manifest's
// launcher intent resolves to under Robolectric, runs the main looper and prints what the screen shows.
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Started first, before any screen is created.
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        // The non-null assertions fail the run at once if the manifest declares no launcher
        // activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs work posted meanwhile.
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${screen.name}")
        show(activity.window.decorView, "screen")
        // Only the most recent dialog is printed, and only while it is still showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("== dialog")
            show(it.window!!.decorView, "dialog")
        }
    }

    private fun show(root: View, name: String) {
        texts(root)
        try {
            // coerceAtLeast(1) stops a view with zero width or height from making createBitmap
            // throw.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and the target directory must exist,
            // or the write throws and the catch reports it.
            val file = File("target/$name.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: ${file.path}")
        } catch (e: Throwable) {
            println("   no screenshot: $e")
        }
    }

    private fun texts(view: View) {
        // A hidden or gone view prunes its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("   ${view.text}")
        // Depth-first, in child order, so texts print top to bottom as the hierarchy nests.
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it)) }
    }
}
