/*
 * Subclasses create the binding in onCreateView; initViews and then bindData run in onViewCreated,
 * and the binding is dropped in onDestroyView.
 */
package app.nav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** A screen whose views come from a hand-written binding: built, then set up, then bound. */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {

    var _binding: VB? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView.
     */
    val binding: VB get() = _binding!!

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    abstract fun initViews()

    abstract fun bindData()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast is unchecked, so a binding of another type fails only where binding is used.
        _binding = createBinding(inflater, container) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
