package com.veltelix.notification

/**
 * The remote config `app_notifications` as Gson reads it:
 * `{"notifications": [{"id", "title", "message", "hour", "minute"}]}`, each posted at its next
 * hour:minute. Every field has a default, so Gson uses the no-argument constructor and a field may
 * be left out.
 */
class NotificationConfig(val notifications: List<Item> = emptyList()) {

    /** One notification; a tap on it hands [id] to MainActivity. */
    class Item(
        val id: String = "",
        val title: String = "",
        val message: String = "",
        val hour: Int = 0,
        val minute: Int = 0,
    )
}
