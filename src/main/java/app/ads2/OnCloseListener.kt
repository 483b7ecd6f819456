package app.ads2

/** Told when the user closes a native slot. */
fun interface OnCloseListener {
    fun onClose()
}
