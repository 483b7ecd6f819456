/*
 * Builds one object on demand, chosen by kind, from a source and an extra argument. Kinds 0 and 1
 * assemble an ad request or response from an engine's services, kind 2 wraps a builder function's
 * result in an AtomicReference, and kind 3 wires ad components from a scope. Kind 4 builds and
 * configures a player, and any other kind creates an AdFacade. Source and extra are cast when
 * invoke runs, so a type mismatch surfaces then, not at construction.
 */
package ads.internal

import android.content.Context
import common.IndexedSupplier
import media.SourceFactory
import playback.LoadControl
import playback.PlayerBuilder
import playback.PlayerImpl
import player.PlayerDependencies
import java.util.concurrent.atomic.AtomicReference

class ComponentProvider(
    val kind: Int,
    val source: Any,
    val extra: Any,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val engine = source as AdEngineBase
                // current() is read at invocation time, so each request carries the settings in
                // effect at that moment.
                AdRequest(
                    engine.storage(),
                    engine.preferences.value,
                    engine.configuration(),
                    engine.networkClient(),
                    engine.deviceInfo.value,
                    (extra as AdSettings).current(),
                )
            }

            1 -> {
                val engine = source as AdEngineBase
                AdResponse(
                    engine.context(),
                    engine.networkClient(),
                    engine.storage(),
                    engine.identity(),
                    engine.scheduler(),
                    (extra as AdAsset).create(),
                )
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val requestBuilder = source as (ComponentInput) -> Any?
                val request = requestBuilder.invoke(extra as ComponentInput)
                // The reference is created even when the builder returns null.
                AtomicReference(request)
            }

            3 -> {
                val scope = source as ComponentScope
                AdComponents(
                    scope.dependencies.context(),
                    scope.dependencies.mainHandler(),
                    extra as EventRouter,
                    scope.dependencies.core.session.value,
                    scope.dependencies.core.tracker.value,
                    scope.adType,
                    scope.dependencies.core.mediation.value,
                    scope.dependencies.core.timeSource(),
                )
            }

            4 -> {
                val dependencies = source as PlayerDependencies
                val builder = PlayerBuilder(dependencies.context as Context)
                // Both providers are invoked on every call, so each built player gets whatever
                // factory and load control they return at that moment.
                val sourceFactory = dependencies.sourceFactoryProvider.invoke() as SourceFactory
                // The builder may only be configured before it has been built
                kotlin.jvm.internal.k_2.p(!builder.buildCalled)
                builder.sourceFactorySupplier = IndexedSupplier(sourceFactory, 1)
                val loadControl = dependencies.loadControlProvider.invoke() as LoadControl
                kotlin.jvm.internal.k_2.p(!builder.buildCalled)
                builder.loadControlSupplier = IndexedSupplier(loadControl, 2)
                kotlin.jvm.internal.k_2.p(!builder.buildCalled)
                // buildCalled is set before the builder is passed to PlayerImpl, so from here on
                // this builder counts as built.
                builder.buildCalled = true
                val player = PlayerImpl(builder)
                val listener = extra as ProgressListener
                // extra is added as a listener before the player is returned, so it is attached
                // from the start.
                player.listeners.add(listener)
                player
            }

            else -> {
                // The load policy value is cast to AdLoadPolicy, while the scheduler comes from
                // the engine passed as extra.
                val coreComponent = source as CoreComponent
                AdFacade(
                    coreComponent.context,
                    coreComponent.settings.value,
                    (coreComponent.loadPolicy.value as AdLoadPolicy),
                    (extra as AdEngineBase).scheduler(),
                )
            }
        }
    }
}
