/*
 * Copies keys into a queue; drain shows the head and passes itself as the done callback, so if a
 * delegate never calls it, the rest never show.
 */
package app.dispatch

import android.app.Activity

/** Shows a placement's ad items one after another: each next one once the one before is done. */
class DispatchQueue(
    val activity: Activity,
    keys: List<String>,
    val showDelegate: (String, () -> Unit) -> Unit
) {
    val queue = ArrayDeque(keys)

    fun drain() {
        val key = queue.removeFirstOrNull() ?: return
        showDelegate(key) { drain() }
    }
}
