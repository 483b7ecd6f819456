/*
 * Picks one deferred UI action by kind and casts first and second to the types that kind expects,
 * so a mismatched pair fails with ClassCastException before any work is done. Kind 19 runs from
 * the splash screen and either starts a one-time consent request or moves on to the main screen.
 * Kinds 20 to 23 store the item picked on a gun or saber screen in that screen's view model, reset
 * its per-item state and navigate onward. Kinds outside 19 to 23 match no branch and do nothing.
 */
package app.dispatch
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.widget.RemoteConfig
import androidx.fragment.app.FragmentActivity
import app.ads.ConsentCallback
import app.callbacks.TorveTroFragmentArgs
import app.dialogs.UnlockGunDialogFragment
import app.settings.GunViewModel
import app.settings.launchSkinUnlock
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment
import com.torvetro.shotgun.prank.sounds.ui.gun.TorveTroFragment
import app.catalog.LightSaberBackgrounds
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage
import com.torvetro.shotgun.prank.sounds.model.LightSaber
import app.catalog.ValdemexGunBackgrounds
import app.settings.ValdemexViewModel
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ListValdemexGunFragment
import com.torvetro.shotgun.prank.sounds.ui.SplashFragment
import app.ads.AdsManager
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.ListSaberFragment
import java.io.Serializable
import utils.NavigationUtils

// Runs one of several deferred actions, chosen by kind, on the two captured values.
class TaskDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {

    override fun run() {

        when(kind) {
            19 -> {
                val activity = first as FragmentActivity
                val splashFragment = second as SplashFragment

                // A missing remote value counts as false, which skips consent and goes straight to
                // goScreenMain.
                val showCmp: Boolean? = RemoteConfig().getBoolean("is_show_cmp")
                if (showCmp ?: false) {
                    val sharedPreferences = activity.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
                    // The flag is written before consent is requested, so the request is made at
                    // most once for these preferences, even if it later fails.
                    if (!sharedPreferences.getBoolean("is_show_consent_msg_before", false)) {
                        val editablePreferences = activity.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
                        editablePreferences.edit().putBoolean("is_show_consent_msg_before", true).apply()
                        val testDeviceIds = listOf("A6065159F94EA5A9E4F5C221E31025D2")
                        val callback = ConsentCallback(2, splashFragment, activity)
                        // The shared AdsManager is created on first use with this activity and
                        // reused afterwards.
                        if (AdsManager.instance == null) {
                            AdsManager.instance = AdsManager(activity)
                        }
                        val manager = AdsManager.instance
                        manager!!.requestConsent(activity, testDeviceIds, callback)
                        // Returning here skips goScreenMain; the next step is left to the
                        // ConsentCallback, which was given both the fragment and the activity.
                        return
                    }
                }
                splashFragment.goScreenMain(activity)
            }
            20 -> {
                val fragment = first as TorveTroFragment
                val gun = second as Gun

                // The view model's selection is set first, and the gun passed to launchSkinUnlock
                // is read from the fragment before setGun(gun) runs.
                fragment.gunViewModel.selectedGun = gun
                val viewModel: GunViewModel = fragment.gunViewModel
                val selectedGun = fragment.getGun()
                launchSkinUnlock(selectedGun, viewModel)
                fragment.setGun(gun)

                // The bullet count is copied into the view model before the label is refreshed; an
                // empty gun also opens the reload screen, and the dialog below is shown in both
                // cases.
                val numberBullet = gun.numberBullet
                fragment.gunViewModel.bullets = numberBullet
                fragment.updateBulletText()
                if(numberBullet == 0) {
                    NavigationUtils.navigate(fragment, R.id.reloadGunFragment, null)
                }

                val rewardGun = fragment.getGun()
                val dialog = UnlockGunDialogFragment()
                dialog.gun = rewardGun
                dialog.show(fragment.childFragmentManager, "RewardAdsDialogFragment")
            }
            21 -> {
                val fragment = first as ListGunFragment
                val gun = second as Gun

                // The gun is stored in the view model and also passed in the destination's
                // arguments bundle.
                fragment.gunViewModel.selectGun(gun)
                NavigationUtils.navigate(fragment, R.id.torveTroFragment, TorveTroFragmentArgs(gun).toBundle())
            }
            22 -> {
                val fragment = first as ListSaberFragment
                val lightSaber = second as LightSaber

                val viewModel = fragment.viewModel
                viewModel.selectedSaber = lightSaber
                val backgrounds = LightSaberBackgrounds.backgrounds
                val name = lightSaber.name
                // A null name gives the key "background_", and a missing entry yields index 0;
                // e.g. a stored 2 selects the third background.
                val key = name ?: ""
                val context: Context = viewModel.application
                val sharedPreferences = context.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
                viewModel.background =
                    backgrounds[sharedPreferences.getInt("background_" + key, 0)] as BackgroundImage
                // Energy and recharge count are reset so nothing carries over from a previously
                // chosen saber.
                viewModel.intensity = LightSaber.MAX_ENERGY
                viewModel.rechargeCount = 0

                val args = Bundle()
                val clazz = LightSaber::class.java

                // The check runs on the class at runtime: a Parcelable saber is stored as a
                // parcel, otherwise as Serializable, and a class that is neither aborts before
                // navigating.
                if (Parcelable::class.java.isAssignableFrom(clazz)) {
                    args.putParcelable("lightSaber", lightSaber)
                } else if (Serializable::class.java.isAssignableFrom(clazz)) {
                    args.putSerializable("lightSaber", lightSaber as Serializable)
                } else {
                    throw UnsupportedOperationException(clazz.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                NavigationUtils.navigate(fragment, R.id.lightSaberSimulatorFragment, args)
            }
            23 -> {
                val fragment = first as ListValdemexGunFragment
                val valdemexGun = second as ValdemexGun

                val viewModel = fragment.viewModel
                // Same steps as kind 22, but energy is reset before the background is restored and
                // no arguments are passed, so the selection reaches the next screen only through
                // the view model.
                viewModel.selectedGun = valdemexGun
                viewModel.intensity = ValdemexGun.MAX_ENERGY
                viewModel.rechargeCount = 0
                val backgrounds = ValdemexGunBackgrounds.backgrounds
                val name = valdemexGun.name
                val key = name ?: ""
                val context: Context = viewModel.application
                val sharedPreferences = context.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
                viewModel.background = backgrounds[sharedPreferences.getInt("background_" + key, 0)] as BackgroundImage
                NavigationUtils.navigate(fragment, R.id.valdemexTorveTroFragment, null)
            }
        }
    }
}
