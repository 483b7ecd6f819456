/*
 * Returns one of four TrackerComponent lazies by caseIndex, casting its value to the expected
 * event type; any index other than 0 to 2 yields the serializer.
 */
package ads.internal

import kotlin.jvm.internal.Lambda

class ServiceAccessor(
    val owner: TrackerComponent,
    val caseIndex: Int
) : Lambda<Any?>(0), bk.a_2 {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> return owner.eventQueue.value as EventQueue
            1 -> return owner.eventStorage.value as EventStorage
            2 -> return owner.eventSender.value as EventSender
            else -> return owner.eventSerializer.value as EventSerializer
        }
    }
}
