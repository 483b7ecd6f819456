/*
 * Routes one callback to one of several behaviours, chosen by the integer kind, and casts the
 * stored receiver and the argument to the types that kind expects. The kinds cover a one-shot
 * task, network monitoring on connectivity changes, dependency container setup at application
 * start, splash status text, rating button labels, the language list, the onboarding native ad and
 * page-change styling for two onboarding layouts. The dispatcher keeps only receiver and kind, and
 * all mutable state it touches lives in the receiver: bindings, flags, handlers and state holders.
 * Because of that, one instance can be invoked many times. Callers must pair each kind with its
 * receiver type, and the binding-based kinds must fire only while the receiver's binding is
 * non-null.
 */
package app.onboarding

import android.view.View

import adloading.LoadCallback

import app.ads.AdsManager
import app.media.FontResourceLoader
import app.ui.callbacks.AppModule
import app.ui.callbacks.NetworkMonitor
import app.ui.callbacks.SwitchConsumer

import appbinding.SplashBinding

import com.veltelix.ads.ads.utility.OnOnboardingItemChange
import com.bumptech.glide.f_2
import com.facebook.n_2
import com.google.android.material.button.MaterialButton
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.SplashFragment
import com.ironsource.sdk.controller.v_2
import com.ironsource.zf_2
import com.norridor.data.model.Language
import com.norridor.data.model.LanguageSelector
import com.norridor.data.model.OnboardingConfig
import com.norridor.data.model.OnboardingItem
import com.norridor.ui.fragment.language.CommonLanguageFragment
import com.norridor.ui.fragment.onboarding_type2.CommonOnboardingModuleType2Fragment
import com.norridor.ui.fragment.onboarding_type4.CommonOnboardingModuleType4Fragment

import compat.ColorCompat

import core.UnitValue

import definitions.DefinitionModule

import di.ContainerSetup

import events.EventDispatcher

import features.FeatureModule

import functions.Consumer

import java.util.Objects

import kotlin.jvm.internal.l_2
import kotlin.jvm.internal.m_2

import logging.LevelLogger

import observers.ConsumerObserver

import onboardingad.OnboardingAdFragment

import onboardingbinding.LanguageBinding
import onboardingbinding.OnboardingAdBinding
import onboardingbinding.OnboardingType2Binding
import onboardingbinding.OnboardingType4Binding

import onboardingstate.OnboardingTracker

import platformlog.PlatformLogger

import rating.RatingFragment

import ratingdialog.RatingDialog

import reactive.CallableSource
import reactive.ScheduledSource

import registry.DefinitionRegistry

import schedulers.SchedulerHolder

import scheduling.SchedulerFactory

import setup.ApplicationDeclaration

import util.ArrayHelpers

/** Shared callback of several screens; [kind] selects the behaviour, [receiver] is the object it belongs to. */
class LambdaDispatcher(val receiver: Any?, val kind: Int) : Consumer {
    /**
     * Each branch casts receiver and argument to the types its kind expects; a mismatched pair
     * fails with ClassCastException. Every branch except 6 returns UnitValue.INSTANCE.
     */
    override fun invoke(it: Any?): Any? = when (kind) {
        // Kind 0 runs the owner's stored task at most once per assignment; a null task leaves only
        // the reset below.
        0 -> {
            val this_ = receiver as TaskOwner
            val isLoaded = it as Boolean?
            val fn = this_.task
            // If the task throws, the reset below is skipped and the task stays set, so a later
            // callback would run it again.
            if (fn != null) fn.run()
            // Cleared after running, so a repeated callback finds null and does nothing, the same
            // one-shot rule as TaskCompleteListener.
            this_.task = null
            UnitValue.INSTANCE
        }
        // Kind 1 reacts to a connectivity flag: true registers the monitor and starts the
        // scheduled chain, false unregisters. A null argument fails the non-null Boolean cast.
        1 -> {
            val activity = receiver as MainActivity
            val isConnected = it as Boolean
            val networkCallback = activity.networkCallback
            if (isConnected) {
                val connectivityManager = activity.connectivityManager
                // With a null connectivityManager, registration is skipped silently, but the
                // scheduled chain below is still built and subscribed.
                connectivityManager?.registerDefaultNetworkCallback(networkCallback.value as NetworkMonitor)
                val source = CallableSource(n_2(1))
                val scheduler = SchedulerHolder.scheduler
                // Fails with the message "scheduler is null" before the chain is built if the
                // holder is unset.
                Objects.requireNonNull(scheduler, "scheduler is null")
                // Two scheduling stages wrap the source: first SchedulerHolder.scheduler, then the
                // scheduler from SchedulerFactory.create(). SwitchConsumer receives the outer
                // stage's result.
                val subscribed = ScheduledSource(source, scheduler, 1)
                val observed = ScheduledSource(subscribed, SchedulerFactory.create(), 0)
                observed.subscribe(ConsumerObserver(SwitchConsumer(activity, 0)))
            } else {
                // unregisterNetworkCallback throws IllegalArgumentException for a callback that
                // was never registered; the catch stops a disconnect before any connect from
                // crashing.
                try {
                    val connectivityManager2 = activity.connectivityManager
                    connectivityManager2?.unregisterNetworkCallback(networkCallback.value as NetworkMonitor)
                } catch (e: Exception) {
                    // The failure is printed and not rethrown, so this branch still returns
                    // normally after a failed unregister.
                    e.printStackTrace()
                }
            }
            UnitValue.INSTANCE
        }
        // Kind 2 receives the container setup at application start and works in a fixed order:
        // install the logger, load the Context module, then load the app and feature modules.
        2 -> {
            val this_ = receiver as MainApplication
            val koinApplication = it as ContainerSetup
            // The logger is installed before any module loads, so the load messages below go
            // through it.
            val logger = PlatformLogger(0)
            // Later lines cast container.logger to LevelLogger, which relies on the logger
            // assigned here being one.
            val container = koinApplication.container
            container.logger = logger
            if (logger.isLoggable(2)) {
                val dotGroup = (container.logger as LevelLogger).isLoggable(2)
                if (dotGroup) {
                    (container.logger as LevelLogger).log(2, "[init] declare Android Context")
                }
            }
            // The module starts empty and is filled by the declaration callback, built with this
            // application, before it is loaded.
            val callback = ApplicationDeclaration(this_, 1)
            val module = DefinitionModule(false)
            callback.invoke(module)
            // The Context definition is loaded first, with override allowed, so the app modules
            // loaded next can depend on it.
            container.loadModules(f_2.c1(module), true)
            // The app and feature modules load in one call after the Context module, using the
            // setup's own allowOverride flag instead of the forced true used above.
            val modules = ArrayHelpers.toList(arrayOf<DefinitionModule>(
                AppModule.module,
                FeatureModule.module
            ))
            // Timing runs only when level 2 is loggable, so nanoTime is skipped otherwise.
            val logTiming = (container.logger as LevelLogger).isLoggable(2)
            val allowOverride = koinApplication.allowOverride
            if (logTiming) {
                val timeInNanoSeconds = System.nanoTime()
                // Only this call is timed; the Context module load above falls outside the
                // measured span.
                container.loadModules(modules, allowOverride)
                // Nanoseconds to milliseconds: 2500000 ns gives 2.5 ms.
                val duration = (System.nanoTime() - timeInNanoSeconds).toDouble() / 1000000.0
                // The count is the registry's whole definition map, so it includes the Context
                // definition loaded above.
                val loadedElements = ((container.registry as DefinitionRegistry).definitions as Map<*, *>).size
                (container.logger as LevelLogger).log(2, "loaded $loadedElements definitions in $duration ms")
            } else {
                container.loadModules(modules, allowOverride)
            }
            UnitValue.INSTANCE
        }
        3 -> {
            // Kind 3 writes the given text into the splash status view; a null string is assigned
            // as is, which clears the text.
            val this_ = receiver as SplashFragment
            val text = it as String?
            val objectRef = this_.binding!!
            (objectRef as SplashBinding).statusText.text = text
            UnitValue.INSTANCE
        }
        4 -> {
            // Kind 4 needs a non-null Int rating; the binding must still exist or the !! below
            // throws.
            val this_ = receiver as RatingFragment
            val rating = it as Int
            val viewBinding = this_.binding!!
            // The cast fails with ClassCastException if actionButton is not a MaterialButton.
            val button = viewBinding.actionButton as MaterialButton
            // Ratings above 3 get the rate-app label; 3 and below get the feedback label.
            button.text = if (rating > 3) {
                this_.getString(R.string.rate_app_text)
            } else {
                this_.getString(R.string.feedback_text)
            }
            // The button is shown and enabled once a rating arrives.
            button.visibility = View.VISIBLE
            button.isEnabled = true
            UnitValue.INSTANCE
        }
        5 -> {
            // Kind 5 applies the same label rule as kind 4, but to the dialog's binding.
            val this_ = receiver as RatingDialog
            val rating = it as Int
            val viewBinding = this_.binding!!
            // Worked values: a rating of 5 gives rate_app_text and a rating of 2 gives
            // feedback_text. In both cases the same rating then goes to the dismiss callback.
            val label = if (rating > 3) {
                this_.getString(R.string.rate_app_text)
            } else {
                this_.getString(R.string.feedback_text)
            }
            val button = viewBinding.actionButton
            button.text = label
            button.visibility = View.VISIBLE
            button.isEnabled = true
            val onDismissCallback = this_.onDismissCallback
            // Unlike the fragment variant, the dialog also passes the rating to its dismiss
            // callback when one is set.
            onDismissCallback?.invoke(rating)
            UnitValue.INSTANCE
        }
        // Kind 6 passes receiver and argument straight to the static call and does nothing else
        // here.
        6 -> v_2.b(receiver as v_2, it as zf_2)
        7 -> {
            // Kind 7 rebuilds the language list so that only the tapped entry is marked selected.
            // For example, with items en, fr, de and fr tapped, the index is 1, and the new list
            // is en false, fr true, de false.
            val this_ = receiver as CommonLanguageFragment
            val selector = it as LanguageSelector
            // indexOf compares by equality; a selector missing from the current items gives -1 and
            // no language is selected.
            val selectedIndex = this_.getViewModel().differ.items.indexOf(selector)
            val configState = this_.onboardingConfig
            // The config state's value must be a non-null OnboardingConfig, or the cast throws.
            val config = configState.value as OnboardingConfig
            // The list is rebuilt from the config languages, not the displayed items, so both must
            // share order for the tapped index to match.
            val languages = (config.languages as Collection<Language>).toTypedArray()
            val currentList = languages.mapIndexed { index, language ->
                LanguageSelector(language, index == selectedIndex)
            }
            // The whole list is replaced, so any earlier selection flag is dropped along with it.
            this_.getViewModel().updateItems(currentList)
            // isEnabled is a one-time flag: the native ad part runs only on the first selection.
            if (this_.isEnabled) {
                this_.isEnabled = false
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when the first selection arrives.
                val activity = this_.requireActivity()
                if (app.ads.OnboardingAds.isPlacementEnabled(activity, "native_language")) {
                    val adContainer = (this_.binding!! as LanguageBinding).nativeAd
                    // The ad is shown only when the native_language placement is enabled for this
                    // activity, and null is passed as the third argument.
                    app.ads.OnboardingAds.showLanguageNative(this_, adContainer, null)
                }
            }
            UnitValue.INSTANCE
        }
        8 -> {
            // Kind 8 acts only on the exact string advertisement; any other value, including null,
            // returns without touching the views.
            val this_ = receiver as OnboardingAdFragment
            val defaultValue: String? = it as String?
            if (defaultValue == "advertisement") {
                val loadingContainer = (this_.binding!! as OnboardingAdBinding).loading.root
                m_2.Z(loadingContainer)
                val activity = this_.requireActivity()
                // The shared AdsManager is created lazily with this activity on first use.
                if (AdsManager.instance == null) {
                    AdsManager.instance = AdsManager(activity)
                }
                val adsManager = AdsManager.instance!!
                val arguments = this_.arguments
                if (arguments != null) {
                    // The key ends with a space, so the bundle must be written with exactly this
                    // key, otherwise getInt returns 0.
                    val index = arguments.getInt("BUNDLE_NATIVE_RES ")
                    val nativeAdView = (this_.binding!! as OnboardingAdBinding).nativeAdView
                    nativeAdView.setAdmobTemplateType(index)
                }
                // The placement key native_onboard_full is used for the loaded check, the attach
                // and the load, so all three must stay identical.
                val isNativeAdLoaded = adsManager.isLoaded("native_onboard_full")
                // A loaded ad is attached at once; otherwise the loading view is shown and a load
                // starts with LoadCallback.
                if (isNativeAdLoaded) {
                    val mainHandler = this_.handler
                    val nativeAdView = (this_.binding!! as OnboardingAdBinding).nativeAdView
                    adsManager.attachNativeAdWithHandler(this_, mainHandler, "native_onboard_full", nativeAdView)
                    (this_.binding!! as OnboardingAdBinding).nativeAdView.visibility = View.VISIBLE
                    m_2.Z((this_.binding!! as OnboardingAdBinding).loading.root)
                } else {
                    (this_.binding!! as OnboardingAdBinding).loading.root.visibility = View.VISIBLE
                    // The load is started with the activity, the same key and a LoadCallback
                    // holding this fragment and the manager; what happens on completion is left to
                    // that callback.
                    adsManager.nativeAdLoader.load(this_.requireActivity(), "native_onboard_full", null, LoadCallback(29, this_, adsManager))
                }
            }
            UnitValue.INSTANCE
        }
        9 -> {
            // Kind 9 handles a page change in the type 2 layout by styling the page text, posting
            // the change event and then picking a button label by position.
            val this_ = receiver as CommonOnboardingModuleType2Fragment
            val position = it as Int
            val stateFlow = this_.onboardingPages
            // position must be a valid index into the current page list, or this throws
            // IndexOutOfBoundsException.
            val currentPage = (stateFlow.value as List<*>)[position] as OnboardingItem
            // context is null when the fragment is detached; the event, label and tracker steps
            // below do not depend on it.
            val context = this_.context
            // With no context the text styling is skipped, but the change event and tracker update
            // still run.
            if (context != null) {
                val titleRes = currentPage.title
                // A missing resource id gives empty text instead of leaving the previous page's
                // text.
                val titleString = if (titleRes != null) this_.getString(titleRes) else ""
                val descriptionRes = currentPage.description
                val descriptionString = if (descriptionRes != null) this_.getString(descriptionRes) else ""
                val fontText = currentPage.fontText
                // Without fontText, font stays null, and assigning a null typeface makes the views
                // use the default typeface.
                val font = if (fontText != null) FontResourceLoader.loadFont(fontText, context) else null
                val colorText = currentPage.colorText
                // A missing color leaves the previous page's color in place, while a missing font
                // still assigns null.
                var color: Int? = null
                if (colorText != null) {
                    color = ColorCompat.getColor(context, colorText)
                }
                val title = (this_.binding!! as OnboardingType2Binding).titleText
                title.text = titleString
                title.typeface = font
                if (color != null) {
                    title.setTextColor(color)
                }
                val desc = (this_.binding!! as OnboardingType2Binding).descriptionText
                desc.text = descriptionString
                desc.typeface = font
                if (color != null) {
                    desc.setTextColor(color)
                }
            }
            // The event is posted for every page change, after any styling and before the position
            // branches.
            EventDispatcher.getDefault().post(OnOnboardingItemChange(currentPage.type))
            val listener = this_.onboardingListener
            // Order matters: the advertisement check comes before the position checks, so an ad on
            // the last page never gets the final button label.
            if (currentPage.type == "advertisement") {
                (listener.value as OnboardingTracker).onItemChanged(currentPage.type)
                this_.updateButtonLabel(false)
            } else if (position == (stateFlow.value as List<*>).size - 1) {
                l_2.v0(this_, "show_onboarding_3_md")
                this_.updateButtonLabel(true)
                (listener.value as OnboardingTracker).onItemChanged(currentPage.type)
            } else if (position == 0) {
                this_.updateButtonLabel(false)
                l_2.v0(this_, "show_onboarding_1_md")
                (listener.value as OnboardingTracker).onItemChanged(currentPage.type)
            } else if (position == 1) {
                this_.updateButtonLabel(false)
                l_2.v0(this_, "show_onboarding_2_md")
                (listener.value as OnboardingTracker).onItemChanged(currentPage.type)
            } else {
                (listener.value as OnboardingTracker).onItemChanged(currentPage.type)
            }
            UnitValue.INSTANCE
        }
        else -> {
            // Same flow as kind 9 for the type 4 layout, which also sets control visibility and
            // clears handler callbacks on some pages.
            val this_ = receiver as CommonOnboardingModuleType4Fragment
            // Any kind outside 0 to 9, negatives included, reaches this branch, so position must
            // be a valid index into onboardingItems or the lookup throws
            // IndexOutOfBoundsException.
            val position = it as Int
            val stateFlow_ = this_.onboardingItems
            val item = (stateFlow_.value as List<*>)[position] as OnboardingItem
            val context_ = this_.context
            if (context_ != null) {
                val titleRes = item.title
                val title_ = if (titleRes != null) this_.getString(titleRes) else ""
                val descriptionRes = item.description
                val desc = if (descriptionRes != null) this_.getString(descriptionRes) else ""
                val fontText = item.fontText
                val font_ = if (fontText != null) FontResourceLoader.loadFont(fontText, context_) else null
                val colorText = item.colorText
                var colorDesc: Int? = null
                if (colorText != null) {
                    colorDesc = ColorCompat.getColor(context_, colorText)
                }
                val titleView = (this_.binding!! as OnboardingType4Binding).tvAppDetailType3
                titleView.text = title_
                titleView.typeface = font_
                if (colorDesc != null) {
                    titleView.setTextColor(colorDesc)
                }
                // Both text views are set visible on every non-null context, whatever page came
                // before.
                titleView.visibility = View.VISIBLE
                val descView = (this_.binding!! as OnboardingType4Binding).tvDescriptionType3
                descView.text = desc
                descView.typeface = font_
                if (colorDesc != null) {
                    descView.setTextColor(colorDesc)
                }
                descView.visibility = View.VISIBLE
            }
            EventDispatcher.getDefault().post(OnOnboardingItemChange(item.type))
            // The handler is the fragment's own, so the clears below affect only work posted to
            // it.
            val mainHandler = this_.handler
            val tracker = this_.sharedViewModel
            if (item.type == "advertisement") {
                // removeCallbacksAndMessages(null) drops every pending runnable and message on
                // this handler.
                mainHandler.removeCallbacksAndMessages(null)
                (tracker.value as OnboardingTracker).onItemChanged(item.type)
                // The same five views that the other branches set VISIBLE are passed to m_2.Z
                // here, after the text views may have been made visible above.
                m_2.Z((this_.binding!! as OnboardingType4Binding).btnNextModule)
                m_2.Z((this_.binding!! as OnboardingType4Binding).dotIndicator)
                m_2.Z((this_.binding!! as OnboardingType4Binding).tvAppDetailType3)
                m_2.Z((this_.binding!! as OnboardingType4Binding).tvDescriptionType3)
                m_2.Z((this_.binding!! as OnboardingType4Binding).lineSpace)
                this_.updateNextButtonText(false)
            } else if (position == (stateFlow_.value as List<*>).size - 1) {
                l_2.v0(this_, "show_onboarding_3_md")
                mainHandler.removeCallbacksAndMessages(null)
                this_.updateNextButtonText(true)
                (tracker.value as OnboardingTracker).onItemChanged(item.type)
                (this_.binding!! as OnboardingType4Binding).btnNextModule.visibility = View.VISIBLE
                (this_.binding!! as OnboardingType4Binding).dotIndicator.visibility = View.VISIBLE
                (this_.binding!! as OnboardingType4Binding).lineSpace.visibility = View.VISIBLE
            } else if (position == 0) {
                this_.updateNextButtonText(false)
                mainHandler.removeCallbacksAndMessages(null)
                l_2.v0(this_, "show_onboarding_1_md")
                (this_.binding!! as OnboardingType4Binding).lineSpace.visibility = View.VISIBLE
                (this_.binding!! as OnboardingType4Binding).btnNextModule.visibility = View.VISIBLE
                (this_.binding!! as OnboardingType4Binding).dotIndicator.visibility = View.VISIBLE
                (tracker.value as OnboardingTracker).onItemChanged(item.type)
            } else if (position == 1) {
                mainHandler.removeCallbacksAndMessages(null)
                this_.updateNextButtonText(false)
                l_2.v0(this_, "show_onboarding_2_md")
                (this_.binding!! as OnboardingType4Binding).lineSpace.visibility = View.VISIBLE
                (this_.binding!! as OnboardingType4Binding).btnNextModule.visibility = View.VISIBLE
                (this_.binding!! as OnboardingType4Binding).dotIndicator.visibility = View.VISIBLE
                (tracker.value as OnboardingTracker).onItemChanged(item.type)
            } else {
                (this_.binding!! as OnboardingType4Binding).lineSpace.visibility = View.VISIBLE
                (this_.binding!! as OnboardingType4Binding).btnNextModule.visibility = View.VISIBLE
                (this_.binding!! as OnboardingType4Binding).dotIndicator.visibility = View.VISIBLE
                (tracker.value as OnboardingTracker).onItemChanged(item.type)
            }
            // Every path through this kind returns UnitValue.INSTANCE after updating the tracker,
            // whatever position or page type arrived.
            UnitValue.INSTANCE
        }
    }
}
