package app.preferences

import kotlinx.coroutines.flow.first

/**
 * Carga las preferencias desde la tienda.
 */
class PreferencesLoader(private val store: PreferenceStore) {

    /**
     * Espera las preferencias actuales y las vuelve a guardar como una copia inmutable.
     */
    suspend fun load() {
        // Suspends until the data flow emits once; only that first snapshot is stored.
        store.updatePreferences(
            store.dataStore.data.first().toPreferences()
        )
    }
}
