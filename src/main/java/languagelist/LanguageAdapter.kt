/*
 * Lists languages: setItems swaps the whole list and redraws all rows, and each bind sets the
 * name, the check mark and the tap handler.
 */
package languagelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norridor.data.model.LanguageSelector
import com.torvetro.shotgun.prank.sounds.R
import functions.Consumer
import java.util.Locale

/** The language list; a tap hands the tapped row to [onClick]. */
class LanguageAdapter(val onClick: Consumer) : RecyclerView.Adapter<LanguageAdapter.Holder>() {
    var items: List<LanguageSelector> = emptyList()
        private set

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setItems(list: List<LanguageSelector>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // countryCode is used as a language code; getDisplayLanguage with the same locale names
        // the language in itself, so "fr" shows français.
        val locale = Locale(item.language.countryCode)
        holder.itemView.findViewById<TextView>(R.id.tv_language).text = locale.getDisplayLanguage(locale)
        // INVISIBLE keeps the mark's space, so checked and unchecked rows line up.
        holder.itemView.findViewById<View>(R.id.iv_check).visibility = if (item.isCheck) View.VISIBLE else View.INVISIBLE
        // The handler is set again on every bind, since a recycled holder would otherwise report
        // the row it showed before.
        holder.itemView.setOnClickListener { onClick.invoke(item) }
    }
}
