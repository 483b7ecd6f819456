/*
 * Exposes an owner's annotations as descriptors and converts each one lazily through a memoized
 * nullable function from the storage manager. Both lookup and iteration go through that cache.
 * Lookup falls back to mapped annotations from AnnotationMapper, and iteration adds them.
 */
package annotations.lazy

import builtins.BuiltInNames
import defaults.AnnotationsDefaults
import descriptors.AnnotationDescriptor
import descriptors.Annotations
import javamodel.AnnotationOwner
import lambdas.IndexedLambda
import mapping.AnnotationMapper
import names.FqName
import resolve.ResolverContext
import storage.LockBasedStorage

class LazyJavaAnnotations(
    val c: ResolverContext,
    val annotationOwner: AnnotationOwner,
    val checkNullability: Boolean
) : Annotations {

    /**
     * The casts require LazyJavaComponents with a LockBasedStorage manager; otherwise construction
     * throws ClassCastException.
     */
    val cache = ((c.components as LazyJavaComponents).storageManager as LockBasedStorage)
        .createNullableMemoizedFunction(IndexedLambda(this, 14))

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        val annotation = annotationOwner.findAnnotation(fqName)
        if (annotation != null) {
            // Both a null conversion and an owner lacking the annotation fall through to the
            // mapped lookup.
            val descriptor = cache.invoke(annotation) as AnnotationDescriptor?
            if (descriptor != null) {
                return descriptor
            }
        }
        return AnnotationMapper.findMappedAnnotation(fqName, annotationOwner, c)
    }

    override fun hasAnnotation(fqName: FqName) = AnnotationsDefaults.hasAnnotation(this, fqName)

    override fun isEmpty(): Boolean {
        // Without own annotations, the mapped deprecation annotation that iterator adds for a
        // deprecated owner still makes these annotations non-empty.
        if (annotationOwner.annotations.isEmpty()) {
            return !annotationOwner.isDeprecated()
        }
        return false
    }

    /**
     * Converted annotations that come out null are dropped by filterNotNull, as is an absent
     * mapped deprecation annotation.
     */
    override fun iterator(): Iterator<AnnotationDescriptor> = annotationOwner.annotations.asSequence()
        .map(cache)
        .plus(AnnotationMapper.findMappedAnnotation(BuiltInNames.deprecated, annotationOwner, c))
        .filterNotNull()
        .iterator()
}
