/*
 * Provides package fragments for a module and caches them by name in a concurrent cache built on
 * the storage manager. Collection, listing and member queries all route through
 * getOrCreatePackageFragment. That method wraps the name in a JavaPackageModel and asks the cache
 * for the fragment, supplying a factory to compute it when it is absent.
 */
package annotations.lazy

import com.bumptech.glide.f_2
import factories.IndexedFactory
import fragments.LazyJavaPackageFragment
import javapackages.JavaPackageModel
import kotlin.jvm.internal.l_2
import names.FqName
import names.Name
import providers.PackageFragmentProvider
import resolve.ResolverContext
import storage.ConcurrentCache
import storage.LockBasedStorage
import support.ResolverDefaults
import java.util.concurrent.ConcurrentHashMap

class LazyJavaPackageFragmentProvider(components: LazyJavaComponents) : PackageFragmentProvider {
    /**
     * The context is built once from the components and shared by every lookup.
     */
    val context = ResolverContext(components, ResolverDefaults.DEFAULT, lazyOf(null))

    /**
     * The backing map is small, with initial capacity 3, load factor 1.0 and concurrency level 2.
     */
    val packageFragments = ConcurrentCache(
        context.storageManager() as LockBasedStorage,
        ConcurrentHashMap(3, 1.0f, 2),
    )

    /**
     * Reading moduleDescriptor throws ClassCastException unless the components are
     * LazyJavaComponents; for any other name the result is false.
     */
    override fun hasPackage(fqName: FqName): Boolean {
        (context.components as LazyJavaComponents).moduleDescriptor.javaClass
        return false
    }

    override fun collectPackageFragments(fqName: FqName, packageFragments: ArrayList<LazyJavaPackageFragment>) {
        l_2.J(getOrCreatePackageFragment(fqName), packageFragments)
    }

    override fun getPackageFragments(fqName: FqName): List<LazyJavaPackageFragment> =
        f_2.e1(getOrCreatePackageFragment(fqName))

    fun getOrCreatePackageFragment(fqName: FqName): LazyJavaPackageFragment? {
        (context.components as LazyJavaComponents).moduleDescriptor.javaClass
        // A new JavaPackageModel is created on every call, even when the cache already holds the
        // fragment.
        val javaPackage = JavaPackageModel(fqName)
        return packageFragments.getOrCompute(fqName, IndexedFactory(13, this, javaPackage)) as LazyJavaPackageFragment?
    }

    override fun getMembers(fqName: FqName, nameFilter: (Name) -> Boolean): Collection<*> {
        // The !! throws NullPointerException when no fragment is produced for the name, and a null
        // member list becomes an empty one.
        val list = getOrCreatePackageFragment(fqName)!!.members.invoke() as List<*>?
        return list ?: emptyList<Any>()
    }

    /**
     * Describes the provider by the module name taken from the components.
     */
    override fun toString() =
        "LazyJavaPackageFragmentProvider of module ${(context.components as LazyJavaComponents).moduleName}"
}
