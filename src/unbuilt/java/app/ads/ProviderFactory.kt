/*
 * Builds, on each invoke, one of many unrelated objects for lazily created holders: id picks the
 * branch, and the branch casts source to the one type it accepts before using it. Most branches
 * return a new config wrapper, adapter, analytics object or a named SharedPreferences file, while
 * ids 3 and 15 run a side effect and return Unit. Any id not listed, including a negative one,
 * reaches the last branch and needs a TrackingStore. invoke keeps no result, so each call repeats
 * the work.
 */
package app.ads

import gun.ui.GunAdapter
import adapters.SaberAdapter
import gun.ui.ValdemexGunAdapter
import adconfig.AdsConfigRepository
import adconfig.LocalAdsConfig
import adcore.AdsConfigStoreProvider
import android.app.Application
import android.content.Context
import com.veltelix.ads.ads.VeltelixConfigDebuggerActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.ui.SettingsFragment
import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.ListSaberFragment
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ListValdemexGunFragment
import common.LifecycleComponent
import common.NativeAdLoader
import events.ContextHolder
import gunlist.GunListAction
import holders.PairHolder
import jobs.StateHolderJob
import main.MainActivityHelper
import notification.NotificationConfigStore
import saberlist.SaberListAction
import settings.SettingsHolder
import state.StateHolder
import taserlist.ValdemexListAction
import trackers.FacebookTracker
import trackers.FirebaseTracker
import trackingstore.TrackingStore

/**
 * A single lazy-value factory shared by many holders. The id picks what is built and which type
 * source must be; a mismatched pair throws ClassCastException.
 */
class ProviderFactory(
    val source: Any?,
    val id: Int
) : () -> Any? {
    /**
     * The result is typed Any?, so each caller casts it back to what its id builds; for example id
     * 8 returns the FirebaseAnalytics instance for the tracker's context.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> LocalAdsConfig(source as VeltelixConfigDebuggerActivity)
            1 -> {
                // Both halves of the pair are cast only here, so first must be a NativeAdPool and
                // second an AdRenderer; swapping them fails at this point, not when the pair is
                // made.
                val factory = source as PairHolder
                NativeAdLoader(
                    factory.first as androidx.appcompat.widget.NativeAdPool,
                    factory.second as AdRenderer
                )
            }
            2 -> AdsConfigStoreProvider.from(source as Application)
            3 -> {
                val factory = source as StateHolder
                // Clears the pending flag before launching StateHolderJob in a scope derived from
                // the holder's LifecycleComponent; the result is Unit.
                factory.isPending = false
                val scope = com.bumptech.glide.f_2.c0(factory.value as LifecycleComponent)
                val task = StateHolderJob(factory, null)
                com.bumptech.glide.f_2.b1(scope, null, 0, androidx.lifecycle.r_2(scope, task, null), 3)
                Unit
            }
            // Ids 4 and 7 pass a context to the same j_2 call; id 4 casts the holder's context to
            // Context, while id 7 takes FacebookTracker.context as it is.
            4 -> com.facebook.appevents.j_2((source as ContextHolder).context as Context)
            5 -> {
                val config = source as LocalAdsConfig
                // Each store uses its own preferences file name, so their keys cannot collide.
                config.context.getSharedPreferences(
                    "VeltelixAdsLocalConfig",
                    Context.MODE_PRIVATE
                )
            }
            6 -> {
                val repository = source as AdsConfigRepository
                repository.context.getSharedPreferences(
                    "AppAdsConfig",
                    Context.MODE_PRIVATE
                )
            }
            7 -> com.facebook.appevents.j_2((source as FacebookTracker).context)
            8 -> FirebaseAnalytics.getInstance((source as FirebaseTracker).context)
            9 -> (source as NotificationConfigStore).context.getSharedPreferences("PREF_NOTIFICATION_CONFIG", Context.MODE_PRIVATE)
            10 -> MainActivityHelper(source as MainActivity)
            // The settings holder's value must already be a SettingsHolder; its content is
            // returned, not the holder.
            11 -> ((source as SettingsFragment).settingsHolder.value as SettingsHolder).content
            12 -> {
                val fragment = source as ListGunFragment
                // Both actions wrap the same fragment and differ only in the number 1 or 2; the
                // saber adapter and the other list adapter get one action each, built with 1.
                GunAdapter(GunListAction(fragment, 1), GunListAction(fragment, 2))
            }
            13 -> SaberAdapter(SaberListAction(source as ListSaberFragment, 1))
            14 -> ValdemexGunAdapter(ValdemexListAction(source as ListValdemexGunFragment, 1))
            15 -> {
                ((source as StateHolder).value as () -> Unit).invoke()
                Unit
            }
            else -> (source as TrackingStore).context.getSharedPreferences("TrackingSharePref", Context.MODE_PRIVATE)
        }
    }
}
