/*
 * Decodes a Retrofit response body into the given Kotlin type, through one shared Json configured
 * by JsonOptionsConfigurer.
 */
package app.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.ResponseBody
import retrofit2.Converter
import kotlin.reflect.KType

class JsonResponseConverter(private val kType: KType) : Converter<ResponseBody, Any?> {
    override fun convert(value: ResponseBody?): Any? {
        return value.use {
            // A null body returns null, and use closes the body whether decoding succeeds or
            // throws.
            val json = it?.string() ?: return null
            val serializer = Json.Default.serializersModule.serializer(kType)
            Companion.json.decodeFromString(serializer, json)
        }
    }

    companion object {
        private val json = Json(from = Json.Default, builderAction = JsonOptionsConfigurer)
    }
}
