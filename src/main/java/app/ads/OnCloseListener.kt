/*
 * A fun interface, so callers can pass a Kotlin lambda.
 */
package app.ads
/** Told when the user closes a native slot. */
fun interface OnCloseListener {
    fun onClose()
}
