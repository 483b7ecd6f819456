/*
 * Collects the owner's stateFlow with an OwnerCollector built from the owner and 1, suspending
 * until the flow completes or is cancelled.
 */
package app.lifecycle

import collector.OwnerCollector
import kotlinx.coroutines.CoroutineScope

class StateCollector(
    private val owner: StateOwner
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.stateFlow.collect(OwnerCollector(owner, 1))
    }
}
