/*
 * Runs unlockSkinJob on the IO dispatcher, launched in the view model's scope.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import com.torvetro.shotgun.prank.sounds.model.Gun
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun launchSkinUnlock(gun: Gun, viewModel: GunViewModel) = viewModel.viewModelScope.launch {
    // Calling it off the main thread works because the job notifies through postValue.
    withContext(Dispatchers.IO) { unlockSkinJob(gun, viewModel) }
}
