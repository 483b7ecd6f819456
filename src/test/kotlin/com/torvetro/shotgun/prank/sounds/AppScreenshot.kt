/*
 * Native graphics mode makes drawing the decor view produce real pixels. The PNG is named after
 * the resource entry of the current navigation destination, and the test passes when the file is
 * not empty.
 */
package com.torvetro.shotgun.prank.sounds

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: launches MainActivity and writes its window to
 * target/screenshots/<screen>.png (-Dscreen.seconds sets how long the app runs before the shot).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppScreenshot {
    @Test
    fun renderMainActivity() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each round sleeps 20 ms of real time and advances the looper 200 ms, five rounds per app
        // second. The default of 10 gives 50 rounds: 10 s of app time and about 1 s of sleep.
        repeat(System.getProperty("screen.seconds", "10").toInt() * 5) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
        val root = activity.window.decorView
        // The decor view must already be laid out, because createBitmap throws on a zero width or
        // height.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The !! calls fail the test if the nav controller has no destination yet.
        val name = activity.resources.getResourceEntryName(activity.navController!!.currentDestination!!.id)
        val out = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality argument of 100 has no effect.
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(out.length() > 0)
    }
}
