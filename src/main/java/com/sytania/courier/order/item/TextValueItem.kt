/*
 * Shows a titled value row as an AbstractHeaderItem: a title from a string resource, a value
 * string and an optional divider. Binding fills both texts and sets the divider visibility.
 * Equality compares all three fields, and the hash combines them in the same order.
 */
package com.sytania.courier.order.item

import android.view.View

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_order_info_text.view.*

import ru.sytania.courier.R

/**
 * showDivider defaults to true, so callers pass false only to hide the divider on a row.
 */
class TextValueItem(
    @StringRes
    private val titleResId: Int,
    private val value: String,
    private val showDivider: Boolean = true
) : eu.davidea.flexibleadapter.items.AbstractHeaderItem<TextValueItem.TextValueViewHolder>() {

    override fun equals(other: Any?): Boolean {
        return (other is TextValueItem)
                && (other.titleResId == titleResId)
                && (other.value == value)
                && (other.showDivider == showDivider)
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination; for id 2, value "A" (hash 65) and showDivider true
        // (hash 1231): 2, then 31*2+65=127, then 31*127+1231=5168. Overflow just wraps.
        var result = titleResId
        result = 31 * result + value.hashCode()
        result = 31 * result + showDivider.hashCode()
        return result
    }

    // Binds the title, the value and the divider visibility to the holder's views
    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<RecyclerView.ViewHolder>>?,
        holder: TextValueViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder.itemView.apply {
            textTitle.setText(titleResId)
            textValue.text = value
            // GONE also removes the divider's space, unlike INVISIBLE.
            textDivider.visibility = if (showDivider) View.VISIBLE else View.GONE
        }
    }

    class TextValueViewHolder(view: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>?) :
        eu.davidea.viewholders.FlexibleViewHolder(view, adapter)

    // Layout resource of the item
    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_text
    }

    // Creates the view holder for an inflated item view
    override fun createViewHolder(view: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<RecyclerView.ViewHolder>>?): TextValueViewHolder {
        return TextValueViewHolder(view, adapter)
    }
}
