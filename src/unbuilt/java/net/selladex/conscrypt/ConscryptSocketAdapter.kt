/*
 * Holds one string, packagePrefix, in two roles. It is a class-name prefix for recognising SSL
 * sockets, whose hierarchy is then searched for OpenSSLSocketImpl to build a reflective adapter.
 * It is also the separator used when joining items into a buffer. The no-argument constructor sets
 * the conscrypt package prefix, and commaSeparated sets a comma for joining.
 */
package net.selladex.conscrypt

import com.google.gson.p_2
import com.ironsource.sdk.controller.a0_2
import java.io.IOException
import java.util.Objects
import javax.net.ssl.SSLSocket
import platform.ReflectiveSocketAdapter
import platform.SocketAdapter
import platform.SocketAdapterFactory
import types.ObjectConstructor

public class ConscryptSocketAdapter : ObjectConstructor, SocketAdapterFactory {
    public var packagePrefix: String?

    public constructor(suffix: String?) {
        packagePrefix = a0_2.j("UnityScar", suffix)
    }

    // every kind but 2 rejects a null value
    public constructor(packagePrefix: String?, kind: Int) {
        if (kind != 2) {
            // The !! throws NullPointerException before the field is assigned.
            packagePrefix!!
            this.packagePrefix = packagePrefix
            return
        }
        this.packagePrefix = packagePrefix
    }

    public constructor() {
        packagePrefix = "com.google.android.gms.org.conscrypt"
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        // The appended dot stops a prefix from matching a longer package name; with the default
        // prefix, a class in com.google.android.gms.org.conscrypt matches but one in
        // com.google.android.gms.org.conscryptx does not.
        return sslSocket.javaClass.name.startsWith("$packagePrefix.", false)
    }

    override fun createSocketAdapter(sslSocket: SSLSocket): SocketAdapter {
        val socketType: Class<*> = sslSocket.javaClass
        var socketClass: Class<*> = socketType
        // Walks up the superclasses until a class named exactly OpenSSLSocketImpl is found;
        // running past the top of the hierarchy throws AssertionError.
        while (socketClass.simpleName != "OpenSSLSocketImpl") {
            socketClass = socketClass.superclass
                ?: throw AssertionError(a0_2.i("No OpenSSLSocketImpl superclass of socket of type ", socketType))
        }

        return ReflectiveSocketAdapter(socketClass)
    }

    /**
     * Writes the items with packagePrefix between them and none before the first or after the
     * last, so items a, b and c joined by a comma append "a,b,c". A null item throws
     * NullPointerException.
     */
    public fun appendJoined(buffer: StringBuilder, items: Iterator<*>) {
        try {
            if (items.hasNext()) {
                val first = Objects.requireNonNull(items.next())
                buffer.append(if (first is CharSequence) first else first.toString())
                while (items.hasNext()) {
                    buffer.append(packagePrefix)
                    val next = Objects.requireNonNull(items.next())
                    buffer.append(if (next is CharSequence) next else next.toString())
                }
            }
        } catch (e: IOException) {
            throw AssertionError(e)
        }
    }

    override fun construct(): Any? {
        // Never returns normally; it always throws, with packagePrefix passed to the thrown
        // object.
        throw p_2(packagePrefix)
    }

    public companion object {
        @JvmStatic
        public fun commaSeparated(): ConscryptSocketAdapter {
            return ConscryptSocketAdapter(','.toString(), 0)
        }
    }
}
