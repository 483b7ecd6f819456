/*
 * Converts ad configuration between org.json objects and the AdConfig, CtrConfig, NetworkConfig
 * and AdUnit types, and the same class also serves as a loader, opener, transcoder and error
 * handler. The companion's parse functions return null when input is absent or malformed, and they
 * print the stack trace instead of throwing. Its toJson functions write list fields as
 * semicolon-joined strings, and parseCtrConfig splits them back on the same separator. On the
 * instance side, the integer kind picks the branch taken in handle and build, and the other
 * overrides ignore it. getInstance stores one AdConfigManager in a static field that every caller
 * shares.
 */
package app.ads
import adnetwork.NetworkConfig
import ads.AdConfig
import ads.AdConfigManager
import ads.AdUnit
import ads.CtrConfig
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.net.Uri
import bytes.ArraySlice
import decode.BytesResource
import decode.RetrieverInitializer
import dispatch.DispatchingCallback
import engine.Resource
import executor.ThrowableStrategy
import gif.GifDrawable
import gifdecoder.GifDecoder
import helper.NotificationHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import load.Options
import loader.DelegatingLoader
import loader.FileLoader
import loader.FileOpener
import loader.IdentityLoader
import loader.LoaderRegistry
import loader.ModelLoader
import loader.ModelLoaderFactory
import loader.StreamModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pool.Resetter
import resources.ResourceHandler
import transcode.Transcoder

/**
 * Parses ad unit configurations from JSON.
 *
 * **Key format:** JSON Key = Kotlin Property Name
 */
// `kind` selects which of the implemented behaviours this instance provides.
class AdConfigCodec(@JvmField var kind: Int) : ThrowableStrategy, ModelLoaderFactory, FileOpener,
    RetrieverInitializer, ResourceHandler, Transcoder, Resetter {

    companion object {

        /**
         * Returns null for null, empty or whitespace-only text and for text JSONObject rejects.
         * Only JSONException is caught, so any other exception from the d_2.j call reaches the
         * caller.
         */
        fun parseSettings(jsonString: String?): AdConfig? {
            return try {
                if (jsonString.isNullOrBlank()) null
                else com.bumptech.glide.d_2.j(JSONObject(jsonString))
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Parses CtrConfig from JSON using Kotlin property name keys.
         */
        fun parseCtrConfig(jsonObject: JSONObject?): CtrConfig? {
            if (jsonObject == null) return null
            return try {
                // Parse arrays (JSON key = Kotlin property name)
                fun parseList(key: String): List<Int> {
                    // A missing key gives "" and so an empty list. "10;20;x" splits into three
                    // pieces, and any piece for which W1 returns null is dropped.
                    val str = jsonObject.optString(key, "")
                    if (str.isEmpty()) return emptyList()
                    return str.split(";")
                        .mapNotNull { com.bumptech.glide.f_2.W1(it) }
                }

                // A missing target_ctr becomes 0 and a missing position becomes "". Any exception
                // while building discards the whole config and yields null, not a partial object.
                CtrConfig(
                    target_ctr = jsonObject.optInt("target_ctr", 0),
                    array_size = parseList("array_size"),
                    percent_range_largest = parseList("percent_range_largest"),
                    percent_range_medium = parseList("percent_range_medium"),
                    percent_range_smallest = parseList("percent_range_smallest"),
                    position = jsonObject.optString("position", "")
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Parses NetworkConfig from JSON using Kotlin property name keys.
         */
        fun parseNetworkConfig(jsonObject: JSONObject?): NetworkConfig? {
            if (jsonObject == null) return null
            return try {
                // optJSONObject yields null when admob or meta is missing or is not an object, and
                // that null is passed on to NotificationHelper.fromJson.
                NetworkConfig(
                    array_size = com.bumptech.glide.e_2.m(jsonObject.optString("array_size", "")),
                    admob = NotificationHelper.fromJson(jsonObject.optJSONObject("admob")),
                    meta = NotificationHelper.fromJson(jsonObject.optJSONObject("meta"))
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * The first call builds the manager from its context. Every later call returns the stored
         * instance and ignores its own context argument.
         */
        fun getInstance(context: Context): AdConfigManager {
            if (AdConfigManager.instance == null) {
                AdConfigManager.instance = AdConfigManager(context)
            }
            return AdConfigManager.instance!!
        }

        fun toJsonArray(list: List<AdUnit?>): JSONArray? {

            // An empty list gives null, not an empty array. A list holding only nulls gives an
            // empty array, because null units are skipped.
            if (list.isEmpty()) return null

            val jsonArray = JSONArray()
            for (adUnit in list) {
                val jsonObject = adUnit?.let { f ->
                    try {
                        JSONObject().apply {
                            // Map Kotlin property names to JSON keys
                            put("unit_id", f.unit_id)
                            put("network", f.network)
                            put("enable", f.enable)
                            put("position", f.position)
                            put("collapsible", f.collapsible)
                            put("show_direct", f.show_direct)
                            put("ad_size", f.ad_size)
                            put("placement_id", f.placement_id)
                            // org.json's put with a null value removes the key, so a null or
                            // unserializable nested config leaves the key absent.
                            put("ctr_config", ctrConfigToJson(f.ctr_config))
                            put("ctr_config_v2", v2ConfigToJson(f.ctr_config_v2))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        null
                    }
                }
                if (jsonObject != null) {
                    jsonArray.put(jsonObject)
                }
            }
            return jsonArray
        }

        /**
         * Converts CtrConfig to JSON using Kotlin property name keys.
         */
        fun ctrConfigToJson(ctrConfig: CtrConfig?): JSONObject? {
            if (ctrConfig == null) return null
            return try {
                JSONObject().apply {
                    put("target_ctr", ctrConfig.target_ctr)
                    // Use property names as keys
                    val defaultArr = emptyList<Int>()
                    // [10, 20, 30] becomes "10;20;30", which parseCtrConfig splits back. A null
                    // list is written as "", which reads back as an empty list.
                    put("array_size", (ctrConfig.array_size ?: defaultArr).joinToString(";"))
                    put("percent_range_largest", (ctrConfig.percent_range_largest ?: defaultArr).joinToString(";"))
                    put("percent_range_medium", (ctrConfig.percent_range_medium ?: defaultArr).joinToString(";"))
                    put("percent_range_smallest", (ctrConfig.percent_range_smallest ?: defaultArr).joinToString(";"))
                    put("position", ctrConfig.position)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Converts NetworkConfig to JSON using Kotlin property name keys.
         */
        fun v2ConfigToJson(v2Config: NetworkConfig?): JSONObject? {
            if (v2Config == null) return null
            return try {
                JSONObject().apply {
                    // A null array_size is written as "", and strings are joined with ";" like the
                    // CtrConfig lists.
                    val defaultArr = emptyList<String>()
                    // Use property names as keys
                    put("array_size", (v2Config.array_size ?: defaultArr).joinToString(";"))
                    put("admob", NotificationHelper.toJson(v2Config.admob))
                    put("meta", NotificationHelper.toJson(v2Config.meta))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Pairs with open, which yields a FileInputStream, and close, which casts the data back to
     * InputStream.
     */
    override fun dataClass(): Class<*> = InputStream::class.java

    /**
     * Leaves the pooled value unchanged.
     */
    override fun reset(value: Any?) {}

    // Copies the GIF decoder's data into a byte array resource.
    override fun transcode(resource: Resource, options: Options): Resource {
        // The cast throws ClassCastException if the resource does not hold a GifDrawable whose
        // decoder is a GifDecoder.
        val buffer = ((resource.get() as GifDrawable).state.frameLoader.decoder as GifDecoder).data.asReadOnlyBuffer()
        val slice: ArraySlice? = if (!buffer.isReadOnly && buffer.hasArray()) {
            ArraySlice(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        val bytes: ByteArray
        if (slice != null && slice.offset == 0 && slice.limit == (slice.data as ByteArray).size) {
            bytes = buffer.array()
        } else {
            val readOnly = buffer.asReadOnlyBuffer()
            // The array is sized to the buffer's limit, and position is reset to 0 so the copy
            // starts at the first byte; a limit of 1024 gives 1024 bytes.
            bytes = ByteArray(readOnly.limit())
            (readOnly as Buffer).position(0)
            readOnly.get(bytes)
        }
        return BytesResource(bytes)
    }

    @Throws(FileNotFoundException::class)
    override fun open(file: File): Any = FileInputStream(file)

    override fun initialize(retriever: MediaMetadataRetriever, data: Any?) {
        // data must be an AssetFileDescriptor. Only the range from startOffset for length bytes is
        // read, so an asset stored inside a larger file is read where it lies.
        val descriptor = data as AssetFileDescriptor
        retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    /**
     * Kind 13 drops the throwable silently. Every other kind rethrows it wrapped in a
     * RuntimeException that keeps it as the cause.
     */
    override fun handle(e: Throwable) {
        when (kind) {
            13 -> return
            else -> throw RuntimeException("Request threw uncaught throwable", e)
        }
    }

    @Throws(IOException::class)
    override fun close(data: Any?) {
        (data as InputStream).close()
    }

    /**
     * Only kinds 15, 16, 18 and 19 get their own loader. Any other kind, including 21 from the
     * no-argument constructor, delegates to the registry's StreamModel-to-InputStream loader.
     */
    override fun build(registry: LoaderRegistry): ModelLoader {
        return when (kind) {
            15 -> FileLoader(DispatchingCallback(this, 22), 0)
            16 -> IdentityLoader(0)
            18 -> DelegatingLoader(registry.loaderFor(Uri::class.java, AssetFileDescriptor::class.java), 0)
            19 -> DelegatingLoader(registry.loaderFor(Uri::class.java, InputStream::class.java), 0)
            else -> DelegatingLoader(registry.loaderFor(StreamModel::class.java, InputStream::class.java), 1)
        }
    }

    // Only kinds 1 through 9 are kept; any other value falls back to 0.
    constructor(kind: Int, tag: Int) : this(
        when (kind) {
            // The tag argument is never read, so (12, anything) yields kind 0 and (5, anything)
            // yields kind 5.
            1, 2, 3, 4, 5, 6, 7, 8, 9 -> kind
            else -> 0
        }
    )

    /**
     * Kind 21 takes the rethrowing branch in handle and the default branch in build.
     */
    constructor() : this(21)
}
