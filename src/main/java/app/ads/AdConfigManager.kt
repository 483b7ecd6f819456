/*
 * Holds the parsed AdConfig; getConfig builds it on first use from the ads_config_* remote-config
 * strings, and update replaces it whenever it is given placement JSON.
 */
package app.ads
import android.content.Context
import androidx.appcompat.widget.RemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The one ad-config store. Written once from the remote config; every ad path reads it here. */
class AdConfigManager(context: Context) {
    private var config: AdConfig? = null

    fun getConfig(): AdConfig? {
        // Runs again on every call while config stays null, for example while the placement string
        // is empty.
        if (config == null) {
            val remote = RemoteConfig()
            update(remote.getString("ads_config_unit"), remote.getString("ads_config_placement"), remote.getString("ads_config_item"))
        }
        return config
    }

    /** Ads run only with a config in place. */
    fun isEnabled(): Boolean = getConfig() != null

    fun update(units: String, placements: String, items: String) {
        // Empty placement JSON keeps the previous config, which may be null, so isEnabled stays
        // false.
        if (placements.isEmpty()) return
        val gson = Gson()
        config = AdConfig(
            gson.fromJson(placements, object : TypeToken<Map<String, AdPlacement>>() {}.type),
            gson.fromJson(items, object : TypeToken<Map<String, AdItem>>() {}.type),
            gson.fromJson(units, object : TypeToken<Map<String, List<AdNetworkUnit>>>() {}.type),
        )
    }

    companion object {
        var instance: AdConfigManager? = null
    }
}
