/*
 * Describes a generic type as a raw type, an optional owner and its type arguments, with checks
 * and normalizing done through TypeUtils. The init block enforces the owner rule, then copies,
 * checks and canonicalizes every argument. Equality is delegated to TypeUtils.typesEqual, so this
 * type can equal any ParameterizedType.
 */
package types

import reflection.TypeUtils
import java.io.Serializable
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Arrays
import java.util.Objects

/**
 * A serializable implementation of [ParameterizedType].
 */
public class ParameterizedTypeImpl(
    ownerType: Type?,
    rawType: Type,
    vararg typeArguments: Type
) : ParameterizedType, Serializable {

    private val ownerType: Type?
    private val rawType: Type
    private val typeArguments: Array<Type>

    init{
        // The owner may be null only when the raw type is not a Class, is a static class, or has
        // no enclosing class. A null owner for a non-static inner class throws
        // IllegalArgumentException.
        require(
            ownerType != null || rawType !is Class<*> || Modifier.isStatic((rawType as Class<*>).modifiers)
                    || (rawType as Class<*>).enclosingClass == null)

        this.ownerType = if (ownerType == null) null else TypeUtils.canonicalize(ownerType)
        this.rawType = TypeUtils.canonicalize(rawType)
        // The array is copied, so the in-place canonicalizing below leaves the caller's array
        // untouched.
        this.typeArguments = arrayOf(*typeArguments)

        for (i in this.typeArguments.indices) {
            Objects.requireNonNull(this.typeArguments[i])
            TypeUtils.checkType(this.typeArguments[i])
            this.typeArguments[i] = TypeUtils.canonicalize(this.typeArguments[i])
        }
    }

    override fun getActualTypeArguments(): Array<Type> {
        // Returns a copy so callers cannot change the stored arguments.
        return typeArguments.clone()
    }

    override fun getRawType(): Type? {
        return rawType
    }

    override fun getOwnerType(): Type? {
        return ownerType
    }

    override fun equals(other: Any?): Boolean {
        return other is ParameterizedType && TypeUtils.typesEqual(this, other as? ParameterizedType?)
    }

    override fun hashCode(): Int {
        // XORs the hashes of the argument array, the raw type and the owner, using 0 when there is
        // no owner.
        return Arrays.hashCode(typeArguments) xor rawType.hashCode() xor (ownerType?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val length = typeArguments.size
        if (length == 0) {
            return TypeUtils.typeToString(rawType)
        }

        // The capacity is sized at 30 characters per part, so two arguments reserve 90. The output
        // is the raw type, then the arguments in angle brackets separated by ", ".
        val stringBuilder = StringBuilder(30 * (length + 1))
        stringBuilder.append(TypeUtils.typeToString(rawType)).append("<").append(TypeUtils.typeToString(typeArguments[0]))

        for (i in 1 until length) {
            stringBuilder
                .append(", ")
                .append(TypeUtils.typeToString(typeArguments[i]))
        }

        return stringBuilder.append(">").toString()
    }

    companion object {
        private const val serialVersionUID = 0L
    }
}
