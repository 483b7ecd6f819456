/*
 * A ViewModel whose three LiveData lists survive configuration changes. Rx subscriptions added to
 * disposables are disposed in onCleared, when the owner goes away for good.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The background lists of the background choice, one per simulator. */
class BackgroundPresenter : ViewModel() {
    val selectedBackground = MutableLiveData<List<BackgroundImage>>()
    val selectedLightsaberBackground = MutableLiveData<List<BackgroundImage>>()
    val selectedValdemexBackground = MutableLiveData<List<BackgroundImage>>()
    val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
    }
}
