/*
 * Holds one target and an integer type and, when run, casts the target and performs one short
 * action on it. The actions include crash-guarded task execution and view-text scanning, releasing
 * registrations, driving side-sheet settling and text-field icons, splash navigation into
 * onboarding or the start screen, showing an exit dialog, and forwarding to static helpers of SDK
 * classes. Instances share no state, so running one again repeats its action. Only types 0 and 1
 * go through CrashShield, which both gates the run and absorbs throwables. In the other branches
 * exceptions reach whoever runs the task.
 */
package app.viewtracking

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.webkit.WebView
import com.bumptech.glide.f_2
import com.facebook.d0_2
import com.facebook.appevents.l_2
import com.facebook.internal.o_2
import com.facebook.internal.r_2
import com.facebook.internal.s_2
import com.facebook.login.DeviceAuthDialog
import com.google.android.exoplayer2.drm.a_2
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.MainFragment
import com.torvetro.shotgun.prank.sounds.ui.SettingsFragment
import com.torvetro.shotgun.prank.sounds.ui.SplashFragment
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.A2
import com.inmobi.media.C1
import com.inmobi.media.G0
import com.inmobi.media.N
import com.inmobi.media.Q3
import com.inmobi.media.S1
import com.norridor.data.model.Language
import com.norridor.data.model.OnboardingConfig
import com.norridor.data.model.OnboardingItem
import analytics.EventCallback
import analytics.EventCollector
import app.dialogs.ExitDialogFragment
import callbacks.CallbackRunnable
import crashshield.CrashShield
import endicons.ClearIconDelegate
import endicons.DropdownIconDelegate
import loading.LoadTask
import navhost.NavHostLookup
import navigation.NavigationUtils
import queues.SerialQueue
import registrations.Registration
import rootviews.RootViewFinder
import scheduling.UpdateTask
import settling.SettleTracker
import sync.SyncController
import viewcallbacks.CustomViewCallback
import viewevents.ViewHelper
import viewevents.ViewScanTask
import viewfilter.ViewFilter
import workers.QueuedJob
import java.io.Serializable

// Runs one of several deferred actions on [target], chosen by [type].
class TaskRunner(val target : Any, val type : Int) : Runnable {

    /**
     * Each branch casts target to a fixed type, so a type code paired with the wrong target throws
     * ClassCastException. Codes not listed, such as 14, negatives or values above 28, fall through
     * to the last branch, which needs a WebView.
     */
    override fun run() {
        when(type) {
            0 -> {
                val task = target as ScheduledTask
                // While CrashShield flags this class, the task is skipped. Anything thrown is
                // passed to CrashShield instead of leaving run().
                if (CrashShield.isCrashing(ScheduledTask::class.java)) {
                    return
                }

                try {
                    task.execute()
                } catch (t: Throwable) {
                    CrashShield.handleThrowable(ScheduledTask::class.java, t)
                }
            }
            1 -> {
                // Type 1 walks every view under the activity's root and passes each view with
                // short, non-empty text to d0_2.h along with the activity's local class name.
                val scanTask = target as ViewScanTask
                if (CrashShield.isCrashing(ViewScanTask::class.java)) {
                    return
                }

                try {
                    val activityRef = scanTask.activityRef
                    // Exceptions from the scan end here and are dropped. Only other throwables
                    // reach the CrashShield handler below.
                    try {
                        // The weak reference can be cleared at any point, so each read may be
                        // null. The scan runs only when both the root view and the activity are
                        // present.
                        val rootView = RootViewFinder.find(activityRef.get() as Activity?)
                        val activity = activityRef.get() as Activity?
                        if (rootView != null && activity != null) {
                            for (view in ViewHelper.getAllViews(rootView)) {
                                // Excluded views are skipped before their text is read.
                                if (ViewFilter.isExcluded(view)) {
                                    continue
                                }
                                val text = ViewHelper.getText(view)
                                // Only views with non-empty, short text are handled
                                if (text.length > 0 && text.length <= 300) {
                                    // The bound is inclusive: a 300-character text is handled, a
                                    // 301-character text is skipped, and a view with no text is
                                    // skipped.
                                    d0_2.h(view, rootView, activity.localClassName)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } catch (t: Throwable) {
                    CrashShield.handleThrowable(ViewScanTask::class.java, t)
                }
            }
            2 -> {
                val internalTask = target as o_2
                o_2.f(internalTask)
            }
            3 -> {
                val checker = target as r_2
                // s_2.c is applied to the checker's b field, and its result is handed to e on the
                // checker's a field.
                val enabled = s_2.c(checker.b)
                checker.a.e(enabled)
            }
            4 -> {
                // Only the target's type is checked here
                target as l_2
            }
            5 -> {
                val deviceAuthDialog = target as DeviceAuthDialog
                deviceAuthDialog.i()
            }
            6 -> {
                // The job does no work here. It posts a CallbackRunnable of kind 28 to its
                // SerialQueue, so the work runs on a later turn of that queue.
                val job = target as QueuedJob
                (job.queue as SerialQueue).post(CallbackRunnable(job, 28))
            }
            7 -> {
                val callback = target as CustomViewCallback
                callback.dispatch()
            }
            8 -> {
                val collector = target as EventCollector
                val eventInfo = collector.currentEventInfo()
                // The event is sent with the current info, and the listeners are released as soon
                // as sendEvent returns, not from the EventCallback.
                collector.sendEvent(eventInfo, 1028, EventCallback(eventInfo, 1))
                collector.listeners.release()
            }
            9 -> {
                val registration = target as Registration
                // The released flag makes a repeat run a no-op. The listener is notified before
                // the registration leaves the owner's set, and the flag is set last.
                if (!registration.released) {
                    val listener = registration.listener
                    if (listener != null) {
                        listener.onReleased(registration.key)
                    }
                    registration.owner.registrations.remove(registration)
                    registration.released = true
                }
            }
            10 -> {
                val drmSession = target as a_2
                drmSession.g(null)
            }
            11 -> {
                val updateTask = target as UpdateTask
                updateTask.runUpdate()
            }
            12 -> {
                val loadTask = target as LoadTask
                loadTask.start()
            }
            13 -> {
                val carouselLayoutManager = target as CarouselLayoutManager
                carouselLayoutManager.u0()
            }
            15 -> {
                val tracker = target as SettleTracker
                // The flag is cleared before any settle call, so the tracker counts as not posted
                // while this branch runs.
                tracker.posted = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // Settling continues while the drag helper reports more motion. Otherwise
                // x(targetState) is applied only when h equals 2.
                if (dragHelper != null && dragHelper.keepSettling()) {
                    tracker.settleTo(tracker.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(tracker.targetState)
                }
            }
            16 -> {
                val clearIconDelegate = target as ClearIconDelegate
                clearIconDelegate.animateIcon(true)
            }
            17 -> {
                val dropdownDelegate = target as DropdownIconDelegate
                val popupShowing = dropdownDelegate.autoCompleteView.isPopupShowing
                // The icon follows the popup state read at this moment, not the stored previous
                // state.
                dropdownDelegate.updateIcon(popupShowing)
                // Stores the popup state that was just applied to the icon.
                dropdownDelegate.wasPopupShowing = popupShowing
            }
            18 -> {
                val textInputLayout = target as TextInputLayout
                // Only the layout's f member gets a layout request, not the TextInputLayout
                // itself.
                textInputLayout.f.requestLayout()
            }
            19 -> {
                val syncController = target as SyncController
                syncController.setEnabled(false)
            }
            20 -> {
                val mainFragment = target as MainFragment
                // The tag lets the child fragment manager find this dialog again.
                ExitDialogFragment().show(
                    mainFragment.childFragmentManager,
                    "ExitDialogFragment"
                )
            }
            21 -> {
                val settingsFragment = target as SettingsFragment
                NavigationUtils.navigateBack(settingsFragment)
            }
            22 -> {
                val splashFragment = target as SplashFragment
                // requireContext throws IllegalStateException when the fragment has no context,
                // which happens before the attachment check further down.
                val context = splashFragment.requireContext()
                // The flag defaults to true, so a missing key leads to onboarding, and only a
                // stored false goes straight to startFragment.
                val sharedPreferences = context.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
                if (sharedPreferences.getBoolean("pref_home_ftu", true)) {
                    // Five languages are offered, in this order.
                    val languages = f_2.d1(
                        arrayOf(
                            Language.ENGLISH, Language.SPANISH,
                            Language.VIETNAMESE, Language.INDONESIA, Language.FRANCAIS
                        )
                    )
                    // The three pages each use their description string for both text slots and
                    // share the native onboarding layout, font and color. Only the drawable and
                    // the OB tag differ.
                    val items = f_2.d1(
                        arrayOf(
                            OnboardingItem(
                                "image", R.string.des_onboarding_1, R.string.des_onboarding_1,
                                R.drawable.img_onboarding_2, null, R.layout.layout_native_onboarding,
                                "OB1", R.font.call_of_ops_duty, R.color.blue_40a2e3
                            ),
                            OnboardingItem(
                                "image", R.string.des_onboarding_2, R.string.des_onboarding_2,
                                R.drawable.img_onboarding_1, null, R.layout.layout_native_onboarding,
                                "OB2", R.font.call_of_ops_duty, R.color.blue_40a2e3
                            ),
                            OnboardingItem(
                                "image", R.string.des_onboarding_3, R.string.des_onboarding_3,
                                R.drawable.img_onboarding_3, null, R.layout.layout_native_onboarding,
                                "OB3", R.font.call_of_ops_duty, R.color.blue_40a2e3
                            )
                        )
                    )
                    // The config reuses the native onboarding layout and adds the full native
                    // layout and the poppins_bold font. The null and false slots are passed as
                    // given.
                    val config = OnboardingConfig(
                        languages, R.layout.layout_native_onboarding,
                        R.layout.layout_native_full, items, null, null, R.font.poppins_bold, false
                    )
                    // If the fragment is no longer attached, this branch does nothing and there is
                    // no fallback navigation.
                    if (splashFragment.isAdded && !splashFragment.isDetached && splashFragment.activity != null) {
                        val bundle = Bundle()
                        // The Bundle method depends on what OnboardingConfig implements.
                        // Parcelable is tried first, then Serializable, and a class with neither
                        // throws UnsupportedOperationException.
                        if (Parcelable::class.java.isAssignableFrom(OnboardingConfig::class.java)) {
                            bundle.putParcelable("onboardingConfig", config)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(OnboardingConfig::class.java)) {
                                throw UnsupportedOperationException(
                                    OnboardingConfig::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                                )
                            }
                            bundle.putSerializable("onboardingConfig", config as Serializable)
                        }
                        // The config travels under the onboardingConfig key, through the
                        // NavController found for the splash fragment.
                        NavHostLookup.findController(splashFragment).navigate(R.id.nav_onboarding, bundle, null)
                    }
                } else {
                    // Returning users skip onboarding. This path makes no attachment check before
                    // navigating.
                    NavigationUtils.navigate(splashFragment, R.id.startFragment, null)
                }
            }
            23 -> {
                // Types 23 to 28 each pass the target to a static a() on its own class, with
                // nothing else done here.
                val inMobiAudio = target as InMobiAudio
                InMobiAudio.a(inMobiAudio)
            }
            24 -> {
                val outerClass = target as A2
                A2.a(outerClass)
            }
            25 -> {
                val outerClass2 = target as C1
                C1.a(outerClass2)
            }
            26 -> {
                val outerClass3 = target as G0
                G0.a(outerClass3)
            }
            27 -> {
                val outerClass4 = target as N
                N.a(outerClass4)
            }
            28 -> {
                val outerClass5 = target as Q3
                Q3.a(outerClass5)
            }
            else -> {
                // The fallback passes the target WebView to S1's static a().
                val webView = target as WebView
                S1.a(webView)
            }
        }
    }

}
