/*
 * Runs one deferred action on a full-screen native activity. Kinds 0 and 1 close it unless it is
 * already closed, and any other kind shows its close button unless it is already visible.
 */
package app.ads

class DispatchRunnable(
    val kind: Int,
    val owner: FullScreenNativeActivity
) : Runnable {
    override fun run() {
        when (kind) {
            0, 1 -> {
                when {
                    !owner.isClosed -> owner.closeScreen()
                    else -> Unit
                }
            }
            else -> {
                when {
                    !owner.isCloseVisible -> owner.showCloseButton()
                    else -> Unit
                }
            }
        }
    }
}
