/*
 * Boots the real app in Robolectric with native graphics, so the saved picture holds drawn pixels.
 * setup takes the activity through create, start and resume and makes it visible; idling the main
 * looper then runs posted work before the view tree is read. The decor view's laid-out size sets
 * the bitmap size.
 */
package com.pririnor.stepcount

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command, not part of the test run: Robolectric creates StepApp from the
 * manifest, the launcher intent starts its activity, then the texts on the screen are printed and
 * the window is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher activity's class is loaded by name from the manifest's intent, so the test
        // names no activity itself.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val window = activity.window.decorView
        println("${app.javaClass.simpleName} started ${type.simpleName}; texts on the screen:")
        printTexts(window)
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target directory must exist or
        // opening the file throws.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window saved as target/start.png")
    }

    private fun printTexts(view: View) {
        // Skips GONE and INVISIBLE views along with their whole subtrees, and visits the rest
        // depth first in child order.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
