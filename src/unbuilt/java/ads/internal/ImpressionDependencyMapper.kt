/*
 * Builds ImpressionParams by copying an ImpressionDependency's nine fields in the same order; any
 * other input fails the cast.
 */
package ads.internal

object ImpressionDependencyMapper : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val dependency = value as ImpressionDependency
        return ImpressionParams(
            dependency.request,
            dependency.view,
            dependency.adType,
            dependency.location,
            dependency.counter,
            dependency.scheduler,
            dependency.cache,
            dependency.tracker,
            dependency.mediation,
        )
    }
}
