/*
 * Holds one action name as an immutable value with data-class equality and copy.
 */
package ads.internal

data class UrlActionResult(
    val actionName: String,
)
