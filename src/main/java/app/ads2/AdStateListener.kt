package app.ads2

/** Told the close button's size once a native slot has sized it. */
interface AdStateListener {
    fun onSizeReady(width: Int, height: Int)
}
