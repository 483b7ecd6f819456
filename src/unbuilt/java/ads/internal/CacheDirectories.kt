/*
 * Sets up the ad cache folder tree under the app's cache directory when constructed and exposes
 * two paths within it. The tree is a .adsdk folder with subfolders for css, html, images, js,
 * templates, videos, precache and precache_queue, each made through ShoppableAdItem.subdirectory.
 */
package ads.internal

import android.content.Context
import t4.ShoppableAdItem
import java.io.File

class CacheDirectories(context: Context) {
    val precacheDir: File
    val exoPlayerCacheDir: File

    init {
        // mkdirs creates any missing parents, and its boolean result is not checked, so a failure
        // here does not stop construction.
        var cacheFolder = File(context.cacheDir, ".adsdk")
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs()
        }

        ShoppableAdItem.subdirectory(cacheFolder, "css")
        ShoppableAdItem.subdirectory(cacheFolder, "html")
        ShoppableAdItem.subdirectory(cacheFolder, "images")
        ShoppableAdItem.subdirectory(cacheFolder, "js")
        ShoppableAdItem.subdirectory(cacheFolder, "templates")
        ShoppableAdItem.subdirectory(cacheFolder, "videos")
        // The precache folder is the only subfolder whose returned File is kept.
        precacheDir = ShoppableAdItem.subdirectory(cacheFolder, "precache")
        ShoppableAdItem.subdirectory(cacheFolder, "precache_queue")
        cacheFolder = File(context.cacheDir, ".adsdk")
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs()
        }

        ShoppableAdItem.subdirectory(cacheFolder, "css")
        ShoppableAdItem.subdirectory(cacheFolder, "html")
        ShoppableAdItem.subdirectory(cacheFolder, "images")
        ShoppableAdItem.subdirectory(cacheFolder, "js")
        ShoppableAdItem.subdirectory(cacheFolder, "templates")
        ShoppableAdItem.subdirectory(cacheFolder, "videos")
        ShoppableAdItem.subdirectory(cacheFolder, "precache")
        ShoppableAdItem.subdirectory(cacheFolder, "precache_queue")
        // Only a path is built here; nothing in this class creates the exoplayer-cache folder on
        // disk.
        exoPlayerCacheDir = File(precacheDir, "exoplayer-cache")
    }
}
