/*
 * Reads config values from a JSON asset that is parsed once and cached in the companion, so every
 * RemoteConfig instance shares it; the first read needs MainApplication.instance to be set.
 */
package androidx.appcompat.widget

import com.torvetro.shotgun.prank.sounds.MainApplication
import org.json.JSONObject

/**
 * The app's remote-config accessor. Values come from the
 * plain data file assets/remote_config.json shipped with the app; a key that the file lacks reads
 * as null / "".
 */
class RemoteConfig {

    /** The Boolean value of [key], or null when it is not set. */
    fun getBoolean(key: String): Boolean? = if (values().has(key)) values().optBoolean(key) else null

    /** The String value of [key], or "" when it is not set. */
    fun getString(key: String): String = values().optString(key, "")

    /** Runs [task] once the config is fetched and active: the shipped file always is. */
    fun runWhenActivated(task: Runnable) = task.run()

    companion object {
        // Null until the first values() call; then kept for the life of the process.
        private var config: JSONObject? = null

        // The asset is read and parsed on the calling thread; malformed JSON throws from the
        // JSONObject constructor and nothing is cached.
        fun values(): JSONObject = config ?: JSONObject(
            MainApplication.instance!!.assets.open("remote_config.json").bufferedReader().use { it.readText() }
        ).also { config = it }
    }
}
