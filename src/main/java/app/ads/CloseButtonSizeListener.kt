/*
 * Has one method, receiving the close button's width, then height.
 */
package app.ads
/** Told the close button's size once a native slot has sized it. */
interface CloseButtonSizeListener {
    fun onSizeReady(width: Int, height: Int)
}
