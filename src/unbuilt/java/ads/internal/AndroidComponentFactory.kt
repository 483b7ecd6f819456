/*
 * A zero-argument function object whose invoke builds or fetches one component from a
 * DependencyContainer, chosen by caseIndex. Cases 0 to 5 construct new component objects from the
 * container's other components. Cases 6 to 8 return components the container already holds. Any
 * other index builds a TrackerComponent whose three inputs are LazyHelper.lazy wrappers around new
 * instances of this same class with indexes 6, 7 and 8, so those inputs are read from the
 * container through this factory.
 */
package ads.internal

import kotlin.jvm.internal.Lambda
import t4.LazyHelper

// Builds the top-level component selected by caseIndex from the dependency container.
class AndroidComponentFactory(
    val owner: DependencyContainer,
    val caseIndex: Int,
) : Lambda<Any?>(0), bk.a_2 {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // The application is read twice through DependencyContainer.applicationOf, once
                // for its applicationContext and once to pass itself.
                val applicationContext = DependencyContainer.applicationOf(owner).applicationContext
                val application = DependencyContainer.applicationOf(owner)
                return AndroidComponentImpl(application, applicationContext)
            }
            1 -> {
                // The privacy and platform components are cast to oj.f_2 before their value is
                // read, so both must hold that type here or a ClassCastException is thrown.
                return AdEngineBase(
                    owner.androidComponent(),
                    (owner.privacyComponent as oj.f_2).value as PrivacyComponent,
                    (owner.platformComponent as oj.f_2).value as PlatformComponent,
                    owner.serviceModule()
                )
            }
            2 -> return ComponentHolder(
                owner.androidComponent(),
                owner.applicationComponent.value as ApplicationComponent
            )
            3 -> return PlatformComponentImpl(owner.androidComponent(), owner.serviceModule())
            4 -> return RendererComponent(
                owner.androidComponent(),
                owner.applicationComponent.value as ApplicationComponent,
                owner.serviceModule()
            )
            5 -> return AdTypeComponent(
                owner.androidComponent(),
                (owner.privacyComponent as oj.f_2).value as PrivacyComponent,
                owner.applicationComponent.value as ApplicationComponent,
                (owner.componentHolder as oj.f_2).value as ComponentHolder,
                owner.serviceModule()
            )
            6 -> return owner.androidComponent()
            7 -> return owner.applicationComponent.value as ApplicationComponent
            // The platform component's value must be the concrete PlatformComponentImpl, not just
            // PlatformComponent, for networkRequestService to be reachable.
            8 -> return ((owner.platformComponent as oj.f_2).value as PlatformComponentImpl).networkRequestService()
            else -> {
                // For example, a caseIndex of 9 or -1 reaches this branch, and the tracker
                // receives the values of cases 6, 7 and 8 through its three lazies.
                val androidLazy = LazyHelper.lazy(AndroidComponentFactory(owner, 6))
                val applicationLazy = LazyHelper.lazy(AndroidComponentFactory(owner, 7))
                val requestServiceLazy = LazyHelper.lazy(AndroidComponentFactory(owner, 8))
                return TrackerComponent(androidLazy, applicationLazy, requestServiceLazy)
            }
        }
    }
}
