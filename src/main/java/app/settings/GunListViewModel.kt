/*
 * Builds the gun list in gunList from remote-config strings: a comma-separated name list picks and
 * orders catalog guns, a lock list marks guns as locked, and a new-flow flag drops skins. All of
 * this runs once in init. The result reaches gunList on the main thread, and onCleared disposes
 * that pending delivery.
 */
package app.settings

import androidx.appcompat.widget.RemoteConfig
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.GunCatalog
import com.torvetro.shotgun.prank.sounds.model.Gun
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList

class GunListViewModel : ViewModel() {
    val gunList = MutableLiveData<List<Gun>>()
    private val disposables = CompositeDisposable()

    init {
        // The configured list sets order and lock state; an empty one falls back to the whole catalog.
        val listGunString = RemoteConfig().getString("key_config_list_gun").split(",")
        val listLockGunString = RemoteConfig().getString("key_config_lock_gun").split(",")
        val gunListTemp = ArrayList<Gun>()
        if (RemoteConfig().getString("key_config_list_gun") == "") {
            GunCatalog.guns.forEach { gun ->
                if (listLockGunString.contains(gun.name)) {
                    gun.isLocked = true
                }
                gunListTemp.add(gun)
            }
        } else {
            // Config order wins: "b, a" yields b then a. Names are trimmed before matching, names
            // with no catalog gun are skipped, and a repeated name adds the same gun twice.
            for (gunName in listGunString) {
                for (item in GunCatalog.guns) {
                    if (item.name == gunName.trim()) {
                        // Lock names are compared untrimmed, so they must match a gun name
                        // exactly; this code only ever sets isLocked to true, never back.
                        if (listLockGunString.contains(item.name)) {
                            item.isLocked = true
                        }
                        gunListTemp.add(item)
                        break
                    }
                }
            }
        }
        val isNewFlow = RemoteConfig().getBoolean("key_config_new_flow_gun") ?: false
        // Only guns whose isSkin is exactly false pass the new-flow filter.
        val filteredList = if (isNewFlow) gunListTemp.filter { it.isSkin == false } else gunListTemp
        // The list is built synchronously, and only the assignment to gunList waits for the main
        // thread, so observers get it after construction returns.
        disposables.add(
            Single.just(filteredList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<Gun>> { gunList.value = it }, Functions.ERROR_CONSUMER))
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
