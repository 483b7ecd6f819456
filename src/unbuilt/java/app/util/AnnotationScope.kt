/*
 * Serves two roles chosen by mode. In mode 0, head is a sentinel HolderNode, and toString walks
 * the chain after it to write "name{key=value, ...}", skipping null or empty values when the flags
 * ask. In mode 1, head holds the LazyContext. There, collectAnnotations extracts qualifiers for a
 * type and uses collectRecursive to gather the root and the tree the IndexedLambda yields into a
 * list. The companion functions work on types without touching any instance.
 */
package app.util

import com.bumptech.glide.f_2

import components.ResolverComponents

import decl.ClassDecl

import descriptors.TypeParameterDecl

import enhance.TypeArgumentsSelector

import functions.IndexedLambda

import java.util.Arrays

import lazy.LazyValue

import markers.TypeMarker
import markers.TypeParamMarker

import names.QualifiedName

import nullability.AnnotatedType
import nullability.NullabilityInfo
import nullability.NullabilityKind

import qualifiers.BaseQualifierResolver
import qualifiers.DefaultQualifiers
import qualifiers.QualifierResolver
import qualifiers.TypeQualifierSource

import resolution.LazyContext

import resolve.DescriptorNames

import tostring.HolderNode

import typeinfo.TypeContainer

/**
 * In mode 0 a string builder for "name{key=value, ...}" output,
 * in mode 1 the context used to read type annotations.
 */
class AnnotationScope {
    /**
     * A value of 0 selects the builder output in toString; any other value falls back to the
     * default toString.
     */
    @JvmField
    var mode: Int

    /**
     * In mode 0 this is the sentinel node, which is never printed itself; in mode 1 it is the
     * LazyContext read by getSettings and collectAnnotations.
     */
    @JvmField
    val head: Any?

    @JvmField
    var tail: Any?

    @JvmField
    val omitNullValues: Boolean

    @JvmField
    val omitEmptyValues: Boolean

    /**
     * In mode 0 this is the name printed before the brace, and a null name prints as "null"; in
     * mode 1 it is the TypeContainer.
     */
    @JvmField
    val action: Any?

    constructor(
        action: TypeContainer?,
        omitNullValues: Boolean,
        containerContext: LazyContext,
        qualifierSource: TypeQualifierSource?,
        omitEmptyValues: Boolean
    ) {
        mode = 1
        this.action = action
        this.omitNullValues = omitNullValues
        head = containerContext
        tail = qualifierSource
        this.omitEmptyValues = omitEmptyValues
    }

    fun getSettings(): QualifierResolver {
        return ((head as LazyContext).components as ResolverComponents).qualifierResolver
    }

    /**
     * Qualifiers combine the context's lazily computed defaults with the type's own annotations,
     * and the type must be a TypeBase. The list starts with the root and continues depth-first.
     */
    fun collectAnnotations(type: TypeMarker): ArrayList<Any?> {
        val selector = TypeArgumentsSelector.INSTANCE
        val defaults = ((head as LazyContext).defaultQualifiers as LazyValue).value as DefaultQualifiers
        val resolver: BaseQualifierResolver = getSettings()
        val qualifiers = resolver.extractQualifiers(defaults, (type as TypeBase).annotations)
        val root = AnnotatedType(type, qualifiers, null)
        val children = IndexedLambda(9, this, selector)
        val list = ArrayList<Any?>(1)
        collectRecursive(root, list, children)
        return list
    }

    override fun toString(): String {
        when (mode) {
            0 -> {
                val builder = StringBuilder(32)
                builder.append(action as String?)
                builder.append('{')
                var prefix = ""
                // Printing starts after the sentinel, so with no entries the output is the name
                // followed by {}.
                var next = (head as HolderNode).next as HolderNode?
                while (next != null) {
                    val value = next.value
                    if (value == null) {
                        if (omitNullValues) {
                            next = next.next as HolderNode?
                            continue
                        }
                    } else if (omitEmptyValues) {
                        // Only strings, collections, maps, absent OptionalValue and zero-length
                        // arrays count as empty; any other value is always printed.
                        val empty = if (value is CharSequence) {
                            value.length == 0
                        } else if (value is Collection<*>) {
                            value.isEmpty()
                        } else if (value is Map<*, *>) {
                            value.isEmpty()
                        } else if (value is OptionalValue) {
                            !value.isPresent()
                        } else {
                            value.javaClass.isArray && java.lang.reflect.Array.getLength(value) == 0
                        }
                        if (empty) {
                            next = next.next as HolderNode?
                            continue
                        }
                    }
                    // The separator goes before every printed entry except the first, so skipped
                    // entries leave no stray comma.
                    builder.append(prefix)
                    prefix = ", "
                    val name = next.name as String?
                    if (name != null) {
                        builder.append(name)
                        builder.append('=')
                    }
                    if (value != null && value.javaClass.isArray) {
                        // Wrapping the value and trimming the outer brackets prints primitive and
                        // nested arrays by their contents; an int array holding 1 and 2 under the
                        // name arr gives arr=[1, 2].
                        val deepToString = Arrays.deepToString(arrayOf(value))
                        builder.append(deepToString, 1, deepToString.length - 1)
                    } else {
                        builder.append(value)
                    }
                    next = next.next as HolderNode?
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    constructor(action: String?, variant: Int) : this(action) {
        mode = 0
    }

    /**
     * Tail starts at the sentinel, so the chain stays empty until nodes are linked after it; both
     * omit flags are off.
     */
    constructor(action: String?) {
        mode = 0
        head = HolderNode(7)
        tail = head
        omitNullValues = false
        omitEmptyValues = false
        this.action = action
    }

    constructor(
        action: TypeContainer?,
        omitNullValues: Boolean,
        containerContext: LazyContext,
        qualifierSource: TypeQualifierSource?
    ) : this(action, omitNullValues, containerContext, qualifierSource, false) {
        mode = 1
    }

    companion object {
        @JvmStatic
        fun collectRecursive(item: Any?, list: ArrayList<Any?>, children: IndexedLambda) {
            list.add(item)
            val iterable = children.invoke(item) as Iterable<*>?
            if (iterable != null) {
                for (child in iterable) {
                    collectRecursive(child, list, children)
                }
            }
        }

        @JvmStatic
        fun boundsNullability(typeParameter: TypeParamMarker): NullabilityInfo? {
            if (typeParameter is TypeParameterDecl) {
                val bounds: List<*> = f_2.x0(typeParameter)
                val allIgnored = bounds.all { f_2.O0(it as TypeMarker) }
                if (!allIgnored) {
                    val effectiveBounds: List<*>
                    // Uses the original list when any bound has a nullability, otherwise the
                    // non-null m_2.u results; the flag in the result is true only in the second
                    // case.
                    if (bounds.any { nullabilityOf(it as TypeMarker) != null }) {
                        effectiveBounds = bounds
                    } else {
                        if (!bounds.any { com.facebook.appevents.m_2.u(it as TypeBase) != null }) {
                            return null
                        }
                        val enhanced = ArrayList<Any?>()
                        effectiveBounds = enhanced
                        for (bound in bounds) {
                            val enhancedBound = com.facebook.appevents.m_2.u(bound as TypeBase)
                            if (enhancedBound != null) {
                                enhanced.add(enhancedBound)
                            }
                        }
                    }
                    // NULLABLE requires every effective bound to pass U0; a single failure gives
                    // NOT_NULL.
                    val kind = if (effectiveBounds.all { f_2.U0(it as TypeMarker) }) {
                        NullabilityKind.NULLABLE
                    } else {
                        NullabilityKind.NOT_NULL
                    }
                    return NullabilityInfo(kind, effectiveBounds !== bounds)
                }
            }
            return null
        }

        @JvmStatic
        fun classNameOf(type: SimpleTypeBase): QualifiedName? {
            val classifier = type.typeConstructor().declaration()
            val classDecl: ClassDecl? = if (classifier is ClassDecl) classifier else null
            return if (classDecl != null) DescriptorNames.fqNameOf(classDecl) else null
        }

        @JvmStatic
        fun nullabilityOf(type: TypeMarker): NullabilityKind? {
            val flexible = f_2.p(type)
            val lowerBound = (if (flexible != null) f_2.f1(flexible) else null) ?: f_2.u(type)!!
            if (f_2.S0(lowerBound)) {
                return NullabilityKind.NULLABLE
            }
            val flexibleAgain = f_2.p(type)
            val upperBound = (if (flexibleAgain != null) f_2.c2(flexibleAgain) else null) ?: f_2.u(type)!!
            return if (!f_2.S0(upperBound)) NullabilityKind.NOT_NULL else null
        }
    }
}
