/*
 * Reuses one pair of untyped slots, head and tail, for several unrelated jobs chosen by the
 * constructor, and each method casts the slots back to the types that constructor stored. With a
 * Galois field it computes Reed-Solomon error correction codewords and grows a cache of generator
 * polynomials in tail. With a package fragment provider it resolves class descriptors. With an ad
 * handler and adapter it forwards banner events to the owning mediation engine. Through enqueue,
 * dequeue and takeNext it acts as a synchronized linked queue of messages, and calling a method
 * whose slot types don't match the constructor used fails with a ClassCastException.
 */
package coding

import ad.mediation.AdError2
import ad.mediation.AdStateListener
import ad.mediation.MediationAdEngine
import ad.mediation.NativeAdConfig
import ad.mediation.NativeAdHandler
import ads.interstitial.BannerListener
import ads.interstitial.BannerView
import android.widget.RelativeLayout
import annotations.lazy.LazyPackageFragmentProvider
import app.hls.playlist.PlaylistError
import caches.ResolverCache
import descriptors.ClassDescriptor
import fragments.LazyClassData
import helpers.CollectionUtils
import java.lang.reflect.Method
import kotlin.jvm.internal.g0_2
import adapters.StandardAdapter
import lookup.DescriptorSource
import messages.ImageError
import names.Name
import reflection.JavaClassRef
import stats.StatSender
import structure.JavaType

/**
 * Keeps two references, [head] and [tail], whose roles depend on the constructor used:
 * a Galois field and its cached generator polynomials, a package fragment provider and a
 * resolver cache, an ad handler and its adapter, two methods, or the ends of a message queue.
 */
class AdAdapterListener : BannerListener {
    
    /**
     * For the queue this is the first message, and head and tail are either both null or both set.
     */
    @JvmField
    var head: Any? = null
    /**
     * For the queue this is the last message, whose next link enqueue overwrites; in the
     * Galois-field role it is the generator list read through cachedGenerators.
     */
    @JvmField
    var tail: Any? = null

    /**
     * Resolves the descriptor of the class behind `javaType`: a nested class through the
     * static scope of its declaring class, a top-level class through the first package
     * fragment of its package.
     */
    fun findClassDescriptor(javaType: JavaType): ClassDescriptor? {
        // Only JavaClassRef inputs are handled; any other JavaType fails this cast.
        val rt = javaType as JavaClassRef

		val fqName = rt.fqName()
		val javaClass1 = rt.clazz

		val outer = javaClass1.declaringClass
		val parent = if (outer != null) JavaClassRef(outer) else null

		// A nested class is looked up by simple name in the static scope of its declaring class,
		// which is resolved recursively, so A.B.C resolves A, then B, then C; if any level yields
		// no ClassDescriptor the method falls through to return null.
		if (parent != null) {
			val parentDescriptor = findClassDescriptor(parent)
			val parentScope = parentDescriptor?.getStaticScope()
			val innerDescriptor = parentScope?.getContributedClassifier(
				Name.fromString(javaClass1.simpleName), DescriptorSource.FROM_JAVA_LOADER)
			if (innerDescriptor is ClassDescriptor) {
				return innerDescriptor
			}
		}
		else {
			// The package is the parent of the class's fully qualified name, only the first
			// fragment for it is used, and having none returns null; this branch needs head to
			// hold a LazyPackageFragmentProvider.
			val packageFragment = CollectionUtils.firstOrNull((head as LazyPackageFragmentProvider)
					.getPackageFragments(fqName.parent())) as LazyClassData? ?: return null
			val resolver = packageFragment.provider.resolver
			val classDescriptor = resolver.resolve(Name.fromString(javaClass1.simpleName), rt)
			return classDescriptor
		}
        return null
    }

    /**
     * Reads tail on each access instead of copying it, so additions made through it land in tail;
     * it is valid only after the Galois-field constructor.
     */
    @Suppress("UNCHECKED_CAST")
    val cachedGenerators: MutableList<LegacyRandomImpl>
        get() = tail as MutableList<LegacyRandomImpl>

	constructor(galoisField: GaloisField) {
        this.head = galoisField
        this.tail = ArrayList<LegacyRandomImpl>()
        // Index 0 holds the constant polynomial 1, which keeps cachedGenerators[d] the generator
        // of degree d.
        cachedGenerators.add(LegacyRandomImpl(galoisField, intArrayOf(1)))
    }

    constructor(packageFragmentProvider: LazyPackageFragmentProvider) {
		head = packageFragmentProvider
		tail = ResolverCache.DEFAULT
	}

    /**
     * The arguments are stored swapped, adapter in tail and handler in head, which is the layout
     * every banner callback casts back from.
     */
    constructor(adapter: StandardAdapter, adHandler: NativeAdHandler) {
        tail = adapter
        head = adHandler
    }

    constructor(first: Method, second: Method) {
        head = first
        tail = second
    }

	override fun onAdLoaded(banner: BannerView) {
        g0_2.e(null,"MyTargetStandardAdAdapter: Ad loaded")

        val adHandler = head as NativeAdHandler
        val currentAdapter = tail as StandardAdapter
        val engine = adHandler.owner as MediationAdEngine
        // Callbacks from an adapter the engine is no longer using are logged and otherwise
        // ignored; the same identity check guards clicks and shows.
        if (engine.adapter === currentAdapter) {
            val data = adHandler.data as NativeAdConfig
            g0_2.e(null,"MediationStandardAdEngine: Data from " + data.network + " ad network loaded successfully")
            engine.onDataLoaded(data, true)
            // The banner fills the container's width, keeps its own height and is centered, and
            // any earlier views are removed first so the container holds only this banner.
            val bannerLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            banner.layoutParams = bannerLayoutParams
            val bannerParent = engine.container as BannerView
            bannerParent.removeAllViews()
            bannerParent.addView(banner)
            (engine.listener as AdStateListener?)?.onLoaded()
        }
    }

    override fun onAdClicked() {
        g0_2.e(null,"MyTargetStandardAdAdapter: Ad clicked")

        val adHandler = head as NativeAdHandler
        val currentAdapter = tail as StandardAdapter
        val engine = adHandler.owner as MediationAdEngine
        if (engine.adapter === currentAdapter) {
            // The click statistic is sent only when the engine has a context, but the listener is
            // notified either way.
            engine.getContext()?.let {
                StatSender.send(it, (adHandler.data as NativeAdConfig).stats.getUrl("click"))
            }
            (engine.listener as AdStateListener?)?.onClicked()
        }
    }

    override fun onNoAd(error: PlaylistError) {
        g0_2.e(null,"MyTargetStandardAdAdapter: No ad (" + (error as AdError2).code + ")")

        val adHandler = head as NativeAdHandler
        val currentAdapter = tail as StandardAdapter
        // Unlike the other callbacks, no-ad goes to the handler without checking that this adapter
        // is still current, and the adapter is passed along with the error.
        adHandler.onMediationStandardNoData(error, currentAdapter)
    }

    override fun onAdShown() {
        g0_2.e(null,"MyTargetStandardAdAdapter: Ad shown")

        val adHandler = head as NativeAdHandler
        val currentAdapter = tail as StandardAdapter
        val engine = adHandler.owner as MediationAdEngine
        if (engine.adapter === currentAdapter) {
            // Same pattern as a click, reporting the show URL instead.
            engine.getContext()?.let {
                StatSender.send(it, (adHandler.data as NativeAdConfig).stats.getUrl("show"))
            }
            (engine.listener as AdStateListener?)?.onShown()
        }
    }


    /**
     * Fills the last `ecBytes` entries of `toEncode` with error correction codewords:
     * the remainder of the data polynomial, shifted by `ecBytes`, divided by the
     * generator polynomial of degree `ecBytes`. Generator polynomials are built and
     * cached in [tail] as needed.
     *
     * @param ecBytes the number of error correction bytes in the final data sequence
     * @param toEncode data bytes with `ecBytes` bytes free for ECC bytes
     * @throws IllegalArgumentException if `ecBytes` is 0 or no data bytes are left
     */
    @Throws(IllegalArgumentException::class)
    fun appendErrorCorrection(ecBytes: Int, toEncode: IntArray) {
        // ecBytes is both the generator degree and the number of trailing entries written.
        // Example: toEncode of size 5 with ecBytes 2 gives dataBytes 3.
        require(ecBytes != 0) { "No error correction bytes" }

        val dataBytes = toEncode.size - ecBytes
        require(dataBytes > 0) { "No data bytes provided" }

        val galoisField = head as GaloisField

        // Example: with only the degree-0 entry cached, the size is 1, and ecBytes 3 runs the loop
        // for i = 1, 2 and 3, adding generators of degree 1, 2 and 3; a later call with ecBytes 2
        // then finds size 4 and builds nothing.
        if (ecBytes >= cachedGenerators.size) {
            var lastGeneratorPolynomial = cachedGenerators[cachedGenerators.size - 1]

            // Inclusive range, so afterwards cachedGenerators[ecBytes] exists; each new generator is
            // built from the one before, so the cache only grows.
            for (i in cachedGenerators.size..ecBytes) {
                // next generator = last generator * (x + alpha^(i - 1 + generatorBase))
                var factor = IntArray(2)
                factor[0] = 1
                // Coefficients are stored highest degree first, so [1, alpha^k] is x + alpha^k,
                // with k offset by the field's generatorBase.
                factor[1] = galoisField.expTable[i - 1 + galoisField.generatorBase]
                if (factor[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < 2 && factor[firstNonZero] == 0) {
                        firstNonZero++
                    }
                    factor = if (firstNonZero == 2) {
                        intArrayOf(0)
                    } else {
                        val trimmed = IntArray(2 - firstNonZero)
                        System.arraycopy(factor, firstNonZero, trimmed, 0, 2 - firstNonZero)
                        trimmed
                    }
                }
                val lastField = lastGeneratorPolynomial.field
                if (!lastField.equals(galoisField)) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val lastCoefficients = lastGeneratorPolynomial.coefficients
                // Schoolbook multiplication multiplies each pair of terms in the field and
                // accumulates with XOR, which is addition in a field of characteristic 2; a zero
                // leading coefficient on either side yields the field's zero polynomial instead.
                lastGeneratorPolynomial = if (lastCoefficients[0] != 0 && factor[0] != 0) {
                    val product = IntArray(lastCoefficients.size + factor.size - 1)
                    for (j in lastCoefficients.indices) {
                        val coefficient = lastCoefficients[j]
                        for (k in factor.indices) {
                            product[j + k] = lastField.multiply(coefficient, factor[k]) xor product[j + k]
                        }
                    }
                    LegacyRandomImpl(lastField, product)
                } else {
                    lastField.zero
                }

                cachedGenerators.add(lastGeneratorPolynomial)
            }
        }


        val generatorPolynomial = cachedGenerators[ecBytes]
        var infoCoefficients = IntArray(dataBytes)
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes)

        if (dataBytes == 0) {
            throw IllegalArgumentException()
        }
        // Leading zeros are stripped so infoCoefficients[0] is nonzero, unless the data is all
        // zero, in which case it becomes the single coefficient 0.
        if (dataBytes > 1 && infoCoefficients[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < dataBytes && infoCoefficients[firstNonZero] == 0) {
                firstNonZero++
            }
            infoCoefficients = if (firstNonZero == dataBytes) {
                intArrayOf(0)
            } else {
                val trimmed = IntArray(dataBytes - firstNonZero)
                System.arraycopy(infoCoefficients, firstNonZero, trimmed, 0, dataBytes - firstNonZero)
                trimmed
            }
        }

        // data polynomial multiplied by x^ecBytes
        if (ecBytes < 0) {
            throw IllegalArgumentException()
        }
        val infoLength = infoCoefficients.size
        // Copying the data into the front of a longer array and leaving ecBytes zeros at the end
        // multiplies the polynomial by x^ecBytes; multiplying each coefficient by 1 leaves it
        // unchanged.
        val shifted = IntArray(ecBytes + infoLength)
        for (j in 0 until infoLength) {
            shifted[j] = galoisField.multiply(infoCoefficients[j], 1)
        }
        var info = LegacyRandomImpl(galoisField, shifted)

        // long division by the generator polynomial
        if (!galoisField.equals(generatorPolynomial.field)) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        val generatorCoefficients = generatorPolynomial.coefficients
        if (generatorCoefficients[0] == 0) {
            throw IllegalArgumentException("Divide by 0")
        }
        val generatorDegree = generatorCoefficients.size - 1
        // With highest-degree-first storage this index is always 0, so this is the generator's
        // leading coefficient.
        val leadingCoefficient = generatorCoefficients[generatorCoefficients.size - 1 - generatorDegree]
        if (leadingCoefficient == 0) {
            throw ArithmeticException()
        }
        // The inverse of a nonzero element a is exp[size - 1 - log a], because powers of the
        // field's generator repeat every size - 1 steps.
        val inverseLeading = galoisField.expTable[galoisField.size - galoisField.logTable[leadingCoefficient] - 1]
        val zero = galoisField.zero
        var quotient = zero
        while (true) {
            val current = info.coefficients
            // Division ends once the remainder's degree is below the generator's, or when its
            // leading coefficient is 0.
            if (current.size - 1 < generatorCoefficients.size - 1 || current[0] == 0) {
                break
            }
            val degreeDifference = (current.size - 1) - (generatorCoefficients.size - 1)
            val currentDegree = current.size - 1
            // The scale is the current leading coefficient times the inverse of the generator's
            // leading one, so the scaled generator, padded with degreeDifference trailing zeros,
            // has the same leading coefficient and degree as the current remainder.
            val scale = galoisField.multiply(current[current.size - 1 - currentDegree], inverseLeading)
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val generatorField = generatorPolynomial.field
            val term = if (scale == 0) {
                generatorField.zero
            } else {
                val scaled = IntArray(degreeDifference + generatorCoefficients.size)
                for (j in generatorCoefficients.indices) {
                    scaled[j] = generatorField.multiply(generatorCoefficients[j], scale)
                }
                LegacyRandomImpl(generatorField, scaled)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val monomial = if (scale == 0) {
                zero
            } else {
                val monomialCoefficients = IntArray(degreeDifference + 1)
                monomialCoefficients[0] = scale
                LegacyRandomImpl(galoisField, monomialCoefficients)
            }
            // The quotient is accumulated, but only the remainder, index 1 of the pair below, is
            // written out.
            quotient = quotient.addOrSubtract(monomial)
            info = info.addOrSubtract(term)
        }
        val remainder = arrayOf(quotient, info)[1].coefficients
        // A remainder shorter than ecBytes is left-padded with zeros. Example: ecBytes 2,
        // dataBytes 3 and a one-coefficient remainder r give toEncode[3] = 0 and toEncode[4] = r.
        val numZeroCoefficients = ecBytes - remainder.size
        for (i in 0 until numZeroCoefficients) {
            toEncode[dataBytes + i] = 0
        }
        System.arraycopy(remainder, 0, toEncode, dataBytes + numZeroCoefficients, remainder.size)
    }

    /** Appends a message to the queue and wakes waiting consumers. */
    @Synchronized
    fun enqueue(newMessage: ImageError?) {
        // A non-empty queue links the old tail to the new message. On an empty queue head must
        // also be null, and both ends then point to the single message. notifyAll afterwards wakes
        // any thread waiting in takeNext.
        if (tail != null) {
            (tail as ImageError).next = newMessage
            tail = newMessage
        } else {
            if (head != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            tail = newMessage
            head = tail
        }
        (this as java.lang.Object).notifyAll()
    }

    @Synchronized
    fun dequeue(): ImageError? {
        // Returns null on an empty queue. Clearing tail when the last message leaves keeps head
        // and tail null together, which enqueue relies on.
        val first = head as ImageError?
        if (head != null) {
            head = (head as? ImageError)!!.next
            if (head == null) {
                tail = null
            }
        }
        return first
    }

    /** Waits up to one second if the queue is empty, then takes its head. */
    @Synchronized
    @Throws(InterruptedException::class)
    fun takeNext(): ImageError? {
        // Waits only once, for up to 1000 ms, and wait releases this object's monitor so enqueue
        // can run meanwhile. A notify, a timeout or an early wakeup all fall through to dequeue,
        // which returns null if the queue is still empty.
        if (head == null) {
            (this as java.lang.Object).wait(1000)
        }
        return dequeue()
    }

}
