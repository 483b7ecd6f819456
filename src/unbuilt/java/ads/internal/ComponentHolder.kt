/*
 * Holds three LazyHelper.lazy components: an ad component from ComponentProvider case 5, a network
 * component from DefaultInstanceFactory, and an asset component whose factory receives this
 * holder.
 */
package ads.internal

import t4.LazyHelper

class ComponentHolder(
    androidComponent: AndroidComponent,
    applicationComponent: ApplicationComponent
) {
    val adComponent = LazyHelper.lazy(ComponentProvider(5, androidComponent, applicationComponent))
    val networkComponent = LazyHelper.lazy(DefaultInstanceFactory)
    val assetComponent = LazyHelper.lazy(AssetComponentFactory(this, 7))

    fun adComponent(): AdComponent {
        return adComponent.value as AdComponent
    }
}
