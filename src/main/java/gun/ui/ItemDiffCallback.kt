/*
 * Uses equality for both checks, so an edited item counts as one removed row and one inserted row,
 * not as a change in place.
 */
package gun.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Diff of the list rows (2 saber, 3 skin, 4 valdemex): the models are data classes, compared by value. */
class ItemDiffCallback<T : Any>(val mode: Int) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
