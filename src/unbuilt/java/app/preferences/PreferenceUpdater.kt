package app.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Actualiza una preferencia en la tienda.
 *
 * @param T Tipo del valor de la preferencia.
 */
class PreferenceUpdater<T>(
    private val store: PreferenceStore,
    private val key: Preferences.Key<T>,
    private val value: T?,
) {
    /**
     * Guarda el valor en la preferencia o, si el valor es nulo, la elimina. Después guarda las preferencias en la tienda.
     *
     * @param filter Las preferencias mutables a modificar.
     */
    suspend fun update(filter: MutablePreferences) {
        // Null removes the key instead of storing null.
        when {
            value != null -> filter[key] = value
            else -> {
                filter.remove(key)
            }
        }

        // Stores the whole filter, so the caller's other edits to it are saved too.
        store.updatePreferences(filter)
    }
}
