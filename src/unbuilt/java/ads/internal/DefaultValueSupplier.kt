/*
 * Returns DefaultValues.DEFAULT whenever invoked, whatever state exists.
 */
package ads.internal

object DefaultValueSupplier : () -> Any {
    override fun invoke(): Any {
        return DefaultValues.DEFAULT
    }
}
