package app.ads
import android.content.Context

/**
 * Gives the one ad-config store. (Built part of the original class: its JSON codec pieces and
 * Glide-internal kinds, which nothing in the app calls, stay in src/unbuilt.)
 */
class AdConfigCodec(@JvmField var kind: Int) {

    companion object {
        /**
         * The first call creates the instance with its context. Later calls return that instance
         * and ignore the context passed in.
         */
        @JvmStatic
        fun getInstance(context: Context): AdConfigManager {
            if (AdConfigManager.instance == null) {
                AdConfigManager.instance = AdConfigManager(context)
            }
            return AdConfigManager.instance!!
        }
    }
}
