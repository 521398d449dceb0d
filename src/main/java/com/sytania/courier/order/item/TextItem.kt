/*
 * Shows a plain string as an AbstractHeaderItem inflated from item_order_info_service_text.
 * Binding copies the string into textTitle. Equality and hashing use the string's content, so two
 * items with equal text are equal.
 */
package com.sytania.courier.order.item

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_order_info_service_text.view.*

import ru.sytania.courier.R

class TextItem(
    private val text: String
) : eu.davidea.flexibleadapter.items.AbstractHeaderItem<TextItem.TextViewHolder>() {

    override fun equals(other: Any?): Boolean {
        return (other is TextItem) && (text == other.text)
    }

    override fun hashCode(): Int {
        // Uses the String hash, consistent with equals on content.
        return text.hashCode()
    }

    // Binds the text to the holder's title view
    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<RecyclerView.ViewHolder>>?,
        holder: TextViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // The text is assigned directly, with no resource lookup.
        holder.itemView.apply {
            textTitle.text = text
        }
    }

    class TextViewHolder(view: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>?) :
        eu.davidea.viewholders.FlexibleViewHolder(view, adapter)

    // Layout resource of the item
    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_service_text
    }

    // Creates the view holder for an inflated item view
    override fun createViewHolder(view: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<RecyclerView.ViewHolder>>?): TextViewHolder {
        return TextViewHolder(view, adapter)
    }
}
