/*
 * Sets a Json builder to skip unknown keys, accept lenient input, print compactly and encode
 * default values.
 */
package app.json

import kotlinx.serialization.json.JsonBuilder

object JsonOptionsConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
        builder.prettyPrint = false
        builder.encodeDefaults = true
    }
}
