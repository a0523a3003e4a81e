/*
 * Follows the start path by repeatedly idling the main looper and taking the application's next
 * started intent. Each new intent is built into an activity. A counter of calm rounds ends the
 * loop once nothing new starts and no ULoadingDialog is showing. The report then walks visible
 * views only, and layers showing dialogs over the activity's drawing before writing the PNG.
 */
package com.xs.xszs

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talnevel.utilslib.widget.common.ULoadingDialog
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

/**
 * The program's start, as Android does it: the manifest's Application, then its launcher activity and each activity it
 * starts, the main looper run until the screen settles. Prints the resumed activity and the texts on its screen and its dialogs, and
 * saves target/start.png. Not a test: the README's start command runs it (`-Dtest=StartApp`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        StubServer.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        // Starts from the intent the package manager gives for the launcher entry, as a home
        // screen would.
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // quiet counts consecutive 100 ms rounds with nothing new; at 30 the loop ends, so the
        // screen must stay calm for about three seconds.
        var quiet = 0
        while (quiet < 30) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                // Each newly started activity becomes the one reported, and the calm count starts
                // again from zero.
                activity = launch(next)
                quiet = 0
            } else {
                Thread.sleep(100)
                // a loading dialog still showing: a call is still out
                if (ShadowDialog.getShownDialogs().none { it.isShowing && it is ULoadingDialog }) quiet++
            }
        }
        println("Resumed: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  $it") }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("Dialog: ${dialog.javaClass.name}")
            texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        try {
            val root = activity.window.decorView
            // A decor view that was never laid out has a size of 0, which createBitmap refuses, so
            // each side is kept at least 1.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.forEach {
                canvas.save()
                // Each dialog's decor is drawn centred on the screen: a 400 px dialog on a 480 px
                // screen is shifted 40 px right.
                canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
                it.draw(canvas)
                canvas.restore()
            }
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/start.png")
        } catch (e: Throwable) {
            println("No screenshot here: $e")
        }
    }

    /**
     * Loads the activity class named in the intent's component and takes it through create, start
     * and resume with that intent.
     */
    private fun launch(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /**
     * Unlike the shared texts in ListRows, this one skips views that are not VISIBLE and drops
     * blank texts.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
