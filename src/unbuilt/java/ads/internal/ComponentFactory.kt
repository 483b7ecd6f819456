/*
 * A zero-argument function object that builds one per-ad-unit dependency from an AdUnitComponent,
 * chosen by caseIndex. Most cases draw shared services from the owner's applicationComponent and
 * androidComponent and ad-unit state such as adType, mediation and the owner's lazies. Each case
 * casts these to concrete types (AdEngineBase, AndroidComponentImpl, TrackerComponent), so the
 * owner must hold exactly those implementations. Every case that reports events receives the same
 * TrackerComponent's eventTracker.
 */
package ads.internal

import kotlin.jvm.internal.Lambda
import m0.StorageWrapper

// Builds the dependency selected by caseIndex from the owning component.
class ComponentFactory(
    val owner: AdUnitComponent,
    val caseIndex: Int,
) : Lambda<Any?>(0), bk.a_2 {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // The engine is cast once and reused for its poster, config and executor lookups.
                val engine = owner.applicationComponent as AdEngineBase
                return ImpressionBuilder(
                    owner.adType,
                    engine.uiPoster(),
                    owner.impressionCounter.value as ImpressionCounter,
                    engine.sdkConfig(),
                    StorageWrapper((owner.androidComponent as AndroidComponentImpl).sharedPreferences()),
                    owner.preferenceStore.value as PreferenceStore,
                    owner.executorComponent.executor(),
                    (owner.trackerComponent as TrackerComponent).eventTracker()
                )
            }
            1 -> {
                val engine = owner.applicationComponent as AdEngineBase
                // The value of owner.configHolder.config is passed as read here, when this
                // dependency is built.
                return AdLoadController(
                    (owner.applicationComponent as AdEngineBase).uiPoster(),
                    engine.networkService(),
                    owner.viewProvider.value as ViewProvider,
                    engine.reachability.value as Reachability,
                    owner.adType,
                    engine.sdkConfig(),
                    engine.privacyApi(),
                    owner.mediation,
                    owner.executorComponent.executor(),
                    owner.measurementManager.value as MeasurementManager,
                    owner.mediationProvider.value as MediationProvider,
                    owner.configHolder.config,
                    (owner.trackerComponent as TrackerComponent).eventTracker()
                )
            }
            // The provider is taken from the executor component's lazy, not from the owner's own
            // mediationProvider, which cases 1 and 12 use.
            2 -> return owner.executorComponent.mediationProvider.value as MediationProvider
            3 -> return RequestBodyBuilder(
                (owner.applicationComponent as AdEngineBase).sdkConfig(),
                (owner.applicationComponent as AdEngineBase).privacyApi(),
                (owner.trackerComponent as TrackerComponent).eventTracker()
            )
            4 -> {
                val engine = owner.applicationComponent as AdEngineBase
                // The display info comes from the Android side and the network, cache and
                // downloader from the engine, so templates are loaded for the current ad type and
                // screen.
                return TemplateLoader(
                    engine.networkService(),
                    engine.fileCache(),
                    engine.downloader(),
                    (owner.androidComponent as AndroidComponentImpl).displayInfo(),
                    owner.adType
                )
            }
            5 -> return EventReporter((owner.trackerComponent as TrackerComponent).eventTracker())
            6 -> return VideoPlayerBridge(
                (owner.androidComponent as AndroidComponentImpl).videoCache.value as VideoCache,
                owner.videoPlayerFactory.value as VideoPlayerFactory
            )
            // A new PreferenceStore is built on each call, over the same shared preferences that
            // case 0 wraps in a StorageWrapper.
            7 -> return PreferenceStore((owner.androidComponent as AndroidComponentImpl).sharedPreferences())
            8 -> return InterstitialLoadCallback(
                owner.adType,
                (owner.applicationComponent as AdEngineBase).networkService(),
                owner.preferenceStore.value as PreferenceStore,
                (owner.trackerComponent as TrackerComponent).eventTracker()
            )
            9 -> {
                val androidImpl = owner.androidComponent as AndroidComponentImpl
                val engine = owner.applicationComponent as AdEngineBase
                // Device fields combine the Android context and device info with engine-wide
                // services and four of the engine's lazies, which are resolved here, and the ad
                // unit's mediation.
                return DeviceBodyFields(
                    androidImpl.context,
                    engine.backgroundExecutor(),
                    engine.timeSource(),
                    engine.identity(),
                    androidImpl.deviceInfo(),
                    engine.fileCache(),
                    engine.carrierInfo.value as CarrierInfo,
                    engine.session.value as Session,
                    engine.mediaTypes.value as MediaTypes,
                    owner.mediation,
                    engine.identityTracker.value as IdentityTracker
                )
            }
            10 -> return ClickTracker((owner.trackerComponent as TrackerComponent).eventTracker())
            // The view factory lazy is resolved now, and only its value is passed on.
            11 -> return ViewProvider(owner.viewFactory.value as ViewFactory)
            else -> {
                // Any index not matched above, such as 12, builds the render controller.
                val androidImpl = owner.androidComponent as AndroidComponentImpl
                val engine = owner.applicationComponent as AdEngineBase
                return AdRenderController(
                    androidImpl.context,
                    androidImpl.videoCache.value as VideoCache,
                    engine.uiPoster(),
                    owner.eventReporter.value as EventReporter,
                    engine.downloader(),
                    owner.mediation,
                    engine.sdkConfig(),
                    owner.mediationProvider.value as MediationProvider,
                    (owner.trackerComponent as TrackerComponent).eventTracker()
                )
            }
        }
    }
}
