/*
 * Renders phone country entries as one plain TextView per row, built in code rather than inflated,
 * and forwards a row tap to the selection listener with that row's PhoneCode. swapData replaces
 * the whole list and redraws every row, so the caller can hand over any list, for example a
 * filtered one.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists countries as "name (+code)"; the current location is in bold. A tap reports the country.
 * [swapData] replaces the list the adapter shows without changing the list it was given.
 */
class CountryAdapter(
    private val listener: CountrySelectorTakeoverDialogFragment.OnCountrySelectedListener,
    private var items: List<PhoneCodeListWrapper>
) : RecyclerView.Adapter<CountryAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun swapData(items: List<PhoneCodeListWrapper>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(parent.context)
        // Converts 16dp to pixels for the current screen density, e.g. 32 px at density 2.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, parent.resources.displayMetrics).toInt()
        textView.setPadding(padding, padding, padding, padding)
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // For example, id "US", code "1" and name "United States" show as "United States (+1)".
        holder.textView.text = "${item.phoneCode.name} (${item.phoneCode.formattedCountryCode})"
        // Both branches set the typeface because a recycled view keeps the bold state from its
        // previous row.
        holder.textView.setTypeface(null, if (item.currentLocation) Typeface.BOLD else Typeface.NORMAL)
        // The click listener captures this row's item, and a later rebind replaces it with the new
        // row's item.
        holder.textView.setOnClickListener { listener.onCountrySelected(item.phoneCode) }
    }

    override fun getItemCount(): Int = items.size
}
