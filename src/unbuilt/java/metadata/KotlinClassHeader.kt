/*
 * Holds class metadata in one of two shapes, marked by variant. The first constructor sets 1 and
 * stores typed values: a ClassKind, a MetadataVersion, string arrays and bytes. The second sets 0
 * and stores plain strings and an Attachment in the same fields. The fields are typed loosely
 * (Any?, Serializable?) so both shapes fit, and readers must check variant before casting.
 */
package metadata

import header.ClassKind
import model.Attachment
import version.MetadataVersion
import java.io.Serializable

/**
 * The data extracted from the annotation @[Metadata] (variant 1), or a record of strings
 * stored in the same fields (variant 0).
 */
public class KotlinClassHeader {
    /**
     * 1 after the typed constructor, 0 after the string one; toString and multifileClassName
     * behave differently for each.
     */
    @JvmField public val variant: Int
    /**
     * A ClassKind when variant is 1, a String when variant is 0.
     */
    @JvmField public val kind: Any?
    @JvmField public val metadataVersion: Any?
    @JvmField public val data1: Serializable?
    @JvmField public val data2: Serializable?
    @JvmField public val extraString: Serializable?
    @JvmField public val facadeClassName: String?
    @JvmField public val extraInt: Int
    @JvmField public val packageName: String?
    @JvmField public val packedBytes: Any?

    public constructor(
        kind: ClassKind,
        metadataVersion: MetadataVersion?,
        data1: Array<String>?,
        data2: Array<String>?,
        extraString: Array<String>?,
        facadeClassName: String?,
        extraInt: Int,
        packageName: String?,
        packedBytes: ByteArray?,
    ) {
        variant = 1
        this.kind = kind
        this.metadataVersion = metadataVersion
        this.data1 = data1
        this.data2 = data2
        this.extraString = extraString
        this.facadeClassName = facadeClassName
        this.extraInt = extraInt
        this.packageName = packageName
        this.packedBytes = packedBytes
    }

    public constructor(
        facadeClassName: String?,
        packageName: String?,
        kind: String?,
        metadataVersion: String?,
        packedBytes: Attachment?,
        data1: String?,
        data2: String?,
        extraString: String?,
        extraInt: Int,
    ) {
        variant = 0
        this.facadeClassName = facadeClassName
        this.packageName = packageName
        this.kind = kind
        this.metadataVersion = metadataVersion
        this.packedBytes = packedBytes
        this.data1 = data1
        this.data2 = data2
        this.extraString = extraString
        this.extraInt = extraInt
    }

    /**
     * The check compares by identity with the enum constant. A variant 0 header holds a String in
     * kind, so it always gets null here.
     */
    public fun multifileClassName(): String? =
        if (kind === ClassKind.MULTIFILE_CLASS_PART) facadeClassName else null

    /**
     * Variant 1 prints the kind followed by " version=" and the version. Variant 0 falls back to
     * Object's default class-and-hash text.
     */
    override fun toString(): String = when (variant) {
        1 -> "$kind version=$metadataVersion"
        else -> super.toString()
    }
}
