/*
 * Resolves a URL to its final destination by following redirects manually with a bounded hop
 * count. The constructor builds an SSL socket factory once. openHttpsConnection applies that
 * factory and fixed timeouts to each connection, and fetchFollowingRedirects calls itself for each
 * 3xx response. It returns the URL string that answered 2xx, or a failure result.
 */
package ads.internal

import android.os.Build
import java.io.IOException
import java.net.URL
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

class SecureHttpClient @Throws(KeyManagementException::class, NoSuchAlgorithmException::class) constructor() {
    val urlParser: (String) -> Any? = UrlParserHolder.DEFAULT

    val socketFactory: SSLSocketFactory

    init {
        // API level 29 and up gets TLSv1.3, older devices TLSv1.2; null managers in init select
        // the platform defaults.
        val sslContext = if (Build.VERSION.SDK_INT >= 29) {
            SSLContext.getInstance("TLSv1.3")
        } else {
            SSLContext.getInstance("TLSv1.2")
        }
        sslContext.run {
            init(null, null, null)
            createSSLEngine()
        }
        socketFactory = sslContext.socketFactory
    }

    fun fetchFollowingRedirects(maxRedirects: Int, url: String?): Any {
        if (url.isNullOrEmpty()) {
            return ResultUtils.failure(InvalidUrlErrors.EMPTY_URL)
        }
        // The budget drops by one per hop. Starting from 2, the hops run with 1 and 0, and a
        // redirect reaching -1 fails, so two redirects are followed.
        if (maxRedirects < 0) {
            return ResultUtils.failure(RedirectErrors.TOO_MANY_REDIRECTS)
        }
        var result: Any
        var connection: HttpsURLConnection? = null
        try {
            val parsedUrl = urlParser.invoke(url) as URL
            connection = openHttpsConnection(parsedUrl)
            result = if (connection != null) {
                if (connection.responseCode in 200..299) {
                    url
                } else if (connection.responseCode in 300..399) {
                    val location: String = connection.getHeaderField("Location")
                    // A relative location is resolved against the current protocol and host
                    val newUrl =
                        if (location.startsWith("/")) parsedUrl.protocol + "://" + parsedUrl.host + location else location
                    fetchFollowingRedirects(maxRedirects - 1, newUrl)
                } else {
                    ResultUtils.failure(HttpStatusError(connection.responseCode))
                }
            } else {
                ResultUtils.failure(NetworkErrors.NO_CONNECTION)
            }
        } catch (e: Exception) {
            // Any exception, such as a malformed URL or an I/O error, is logged and becomes a
            // RedirectException failure.
            kotlin.jvm.internal.g0_2.c(HttpLogger.TAG, "Cannot redirect $url", e)
            result = ResultUtils.failure(RedirectException(url, e))
        } finally {
            connection?.disconnect()
        }
        return result

    }

    @Throws(IOException::class)
    fun openHttpsConnection(url: URL): HttpsURLConnection? {
        // A URL whose connection is not HTTPS yields null, which the caller reports as
        // NO_CONNECTION.
        return (url.openConnection()
                as? HttpsURLConnection)?.apply {
            sslSocketFactory = socketFactory
            // Automatic redirects are off so the caller can count hops and resolve relative
            // locations; both timeouts are 10 seconds.
            instanceFollowRedirects = false
            connectTimeout = 10000
            readTimeout = 10000
        }

    }
}
