/*
 * Parses its argument as a URL; a non-String input fails the cast.
 */
package ads.internal

import java.net.URL

object UrlParser : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        return URL(value as String)
    }
}
