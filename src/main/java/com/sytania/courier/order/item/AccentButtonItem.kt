package com.sytania.courier.order.item

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import h.a.b.b
import h.a.b.g.f_2

import ru.sytania.courier.R
import com.sytania.courier.ViewIds

/**
 * Row showing one string-resource label as an accent button; enabled only sets the view's enabled
 * state.
 */
class AccentButtonItem(
        private val textRes: Int,
        private var enabled: Boolean = true
) : h.a.b.g.a<AccentButtonItem.Holder>() {
    override fun s(adapter: b<f_2<RecyclerView.d0>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
        with(holder.itemView) {
            findViewById<TextView>(ViewIds.text).setText(textRes)
            isEnabled = enabled
        }
    }

    override fun d() = R.layout.item_order_info_accent_button

    override fun l(view: View, adapter: b<f_2<RecyclerView.d0>>) =
            Holder(view, adapter)

    /**
     * Equality and hash use textRes only, so two items differing just in enabled compare equal.
     */
    override fun equals(other: Any?) = other is AccentButtonItem
            && other.textRes == textRes

    override fun hashCode() = textRes

    class Holder(view: View, adapter: b<out f_2<*>>) : h.a.c.b(view, adapter)
}
