/*
 * Adapts two pager widget families and two kinds of HTTP work behind one callback type, with every
 * method branching on the constructor's kind. getAdapter, registerAdapterObserver and createPager
 * cast the untyped view and adapter to either the ViewPager2 and RecyclerView.Adapter pair or the
 * ViewPager and PagerAdapter pair, so objects that do not match kind raise ClassCastException.
 * sendRequest either posts a text body, or returns a local video path from DiskCache and downloads
 * the video into the cache on a miss. It reports the outcome in a fresh RequestResult instead of
 * throwing.
 */
package ad.mediation

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

import oj.FontLoadCallback
import o4.AdapterChangeObserver
import z0.OnChangedCallback
import zh.PagerAttachment

/**
 * Kind 0 works with [ViewPager2] and sends log requests; any other kind works with [ViewPager]
 * and loads videos through the disk cache.
 */
class RequestStrategy(val kind: Int) : FontLoadCallback() {

    override fun getAdapter(forView: Any?): Any? {
        return when (kind) {
            0 -> {
                val viewPager = forView as ViewPager2
                viewPager.adapter
            }
            else -> {
                val viewPager = forView as ViewPager
                viewPager.adapter
            }
        }
    }

    override fun registerAdapterObserver(forView: Any?, adapter: Any?, viewModel: OnChangedCallback) {
        when (kind) {
            0 -> {
                val viewPager = forView as ViewPager2
                val viewPagerAdapter = adapter as RecyclerView.Adapter<*>
                // A new wrapper is built on each call, so calling this twice for one adapter
                // registers two observers.
                viewPagerAdapter.registerAdapterDataObserver(AdapterChangeObserver(viewModel))
            }
            else -> {
                val viewPager = forView as ViewPager
                val pagerAdapter = adapter as PagerAdapter
                pagerAdapter.registerDataSetObserver(androidx.appcompat.widget.f2_2(viewModel, 1))
            }
        }
    }

    override fun createPager(forView: Any?, adapter: Any?): PagerAttachment {
        return when (kind) {
            0 -> {
                val viewPager = forView as ViewPager2
                val viewPagerAdapter = adapter as RecyclerView.Adapter<*>
                // The integer argument mirrors the branch: 0 for ViewPager2 and 1 for ViewPager.
                PagerAttachment(viewPager, 0)
            }
            else -> {
                val viewPager = forView as ViewPager
                val pagerAdapter = adapter as PagerAdapter
                PagerAttachment(viewPager, 1)
            }
        }
    }

    /**
     * Network and I/O failures never escape: each Throwable from the request is caught and
     * recorded in the returned RequestResult. The code writes success only on failure paths.
     */
    fun sendRequest(
        context: Context,
        url: String,
        request: String?,
        headers: Map<*, *>?
    ): RequestResult {
        return when (kind) {
            0 -> {
                val result = RequestResult()
                // A null body fails at once without opening a connection, while an empty string is
                // still posted.
                if (request == null) {
                    kotlin.jvm.internal.g0_2.e(
                        null,
                        "HttpLogRequest: Can't send log request - body is null"
                    )
                    result.success = false
                } else {
                    kotlin.jvm.internal.g0_2.e(null, "HttpLogRequest: Send log request")
                    var connection: HttpURLConnection? = null
                    try {
                        val requestUrl = URL(url)
                        connection = requestUrl.openConnection() as HttpURLConnection
                        connection.useCaches = false
                        connection.doOutput = true
                        // Connect and each read are limited to 5000 ms, and a timeout surfaces as
                        // an exception handled in the catch below.
                        connection.connectTimeout = 5000
                        connection.readTimeout = 5000
                        connection.requestMethod = "POST"
                        connection.setRequestProperty(
                            "Content-Type",
                            "text/html; charset=utf-8"
                        )
                        connection.setRequestProperty("connection", "close")
                        kotlin.jvm.internal.k_2.e(connection)
                        connection.connect()
                        val stream = connection.outputStream
                        val writer =
                            BufferedWriter(OutputStreamWriter(stream, StandardCharsets.UTF_8))
                        writer.write(request)
                        writer.flush()
                        writer.close()
                        stream.close()
                        // Opening the response stream completes the exchange. HttpURLConnection
                        // throws here for an error status such as 404 or 500, which sets success
                        // false, so such a response never counts as delivered.
                        connection.inputStream.close()
                    } catch (e: Throwable) {
                        result.success = false
                        result.message = e.message
                        kotlin.jvm.internal.g0_2.e(
                            null,
                            "HttpLogRequest: Log request error - ${result.message}"
                        )
                    } finally {
                        // Runs on success and failure alike. connection is still null if URL
                        // parsing failed, which is why the call is null-safe.
                        connection?.disconnect()
                    }
                }
                result
            }
            else -> {
                val result = RequestResult()
                // A null cache means no lookup and no download, so the result comes back with
                // success false and path unset.
                val cache = DiskCache.get(context)
                if (cache != null) {
                    // Locking the cache instance serialises ensureOpen and the lookup with any
                    // other code that synchronizes on it. The download further down runs outside
                    // this lock.
                    val absolutePath: String? = synchronized(cache) {
                        cache.ensureOpen()
                        // The cached file is keyed by url with the .mp4 suffix, and cache.save is
                        // also given url.
                        val file = cache.getFile(url, ".mp4")
                        if (file.exists()) {
                            kotlin.jvm.internal.g0_2.e(
                                null,
                                "DiskCache: Get path - ${file.path}"
                            )
                            try {
                                file.absolutePath
                            } catch (e: Throwable) {
                                kotlin.jvm.internal.g0_2.g("DiskCache: exception - $e")
                                null
                            }
                        } else {
                            null
                        }
                    }
                    // A cache hit sets path and skips the network. A miss leaves path null until a
                    // download is saved.
                    result.path = absolutePath
                    if (absolutePath == null) {
                        var connection: HttpURLConnection? = null
                        try {
                            kotlin.jvm.internal.g0_2.e(
                                null,
                                "HttpVideoRequest: Send video request - $url"
                            )
                            val requestUrl = URL(url)
                            connection = requestUrl.openConnection() as HttpURLConnection
                            // Both timeouts are 10000 ms, twice the log request's, and redirects
                            // are followed so the response comes from the final location.
                            connection.readTimeout = 10000
                            connection.connectTimeout = 10000
                            connection.instanceFollowRedirects = true
                            connection.setRequestProperty("connection", "close")
                            kotlin.jvm.internal.k_2.e(connection)
                            connection.connect()
                            result.code = connection.responseCode
                            // Only 200 counts as success. Any other code, including 206, sets
                            // success false and puts the code in the message.
                            when (result.code) {
                                HttpURLConnection.HTTP_OK -> {
                                    val stream = connection.inputStream
                                    // A null return from save is treated as a failed store,
                                    // leaving path null and success false.
                                    val file = cache.save(stream, url)
                                    if (file != null) {
                                        result.path = file.absolutePath
                                    } else {
                                        result.success = false
                                        result.message = "Video request error - can't save video to disk cache"
                                        kotlin.jvm.internal.g0_2.e(
                                            null,
                                            "HttpVideoRequest: ${result.message}"
                                        )
                                    }
                                }
                                else -> {
                                    result.success = false
                                    result.message = "Video request error - response code ${result.code}"
                                    kotlin.jvm.internal.g0_2.e(
                                        null,
                                        "HttpVideoRequest: ${result.message}"
                                    )
                                }
                            }
                        } catch (e: Throwable) {
                            // Reached for malformed URLs, timeouts and stream or save errors.
                            // message is null when the exception carries none.
                            result.success = false
                            result.message = e.message
                            kotlin.jvm.internal.g0_2.e(
                                null,
                                "HttpVideoRequest: Video request error - ${result.message}"
                            )
                        } finally {
                            connection?.disconnect()
                        }
                    }
                } else {
                    kotlin.jvm.internal.g0_2.e(
                        null,
                        "HttpVideoRequest: Unable to open disk cache and load/save video $url"
                    )
                    result.success = false
                }
                result
            }
        }
    }
}
