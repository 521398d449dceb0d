package com.sytania.courier.order.item

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.o.d.w
import com.sytania.courier.data.model.response.OrderedDish
import com.sytania.courier.ViewIds

import h.a.b.b
import h.a.b.g.f_2

import java.text.DecimalFormat

import ru.sytania.courier.R

/**
 * Row for one ordered dish with a confirmation checkbox and a nested list of addon groups and
 * comment.
 */
class DishConfirmItem(
        private val dishConfirmViewPool: RecyclerView.RecycledViewPool,
        val orderedDish: OrderedDish,
        private val showMeasure: Boolean
) : h.a.b.g.a<DishConfirmItem.Holder>() {

    override fun s(adapter: b<f_2<RecyclerView.d0>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
        with(holder.itemView) {
            // Loads the thumbnail with rounded corners; ic_dish is passed as the fallback
            // drawable.
            com.bumptech.glide.b.t(context)
                    .s(orderedDish.dish.photo?.thumbnail)
                    .c(com.bumptech.glide.p.f_2.k0()
                            .f0(w(resources
                                    .getDimensionPixelSize(R.dimen.order_info_list_dish_photo_corners_radius)))
                            .l(R.drawable.ic_dish))
                    .v0(findViewById<ImageView>(ViewIds.photo))

            // DecimalFormat "#.##" drops trailing zeros, e.g. 250.0 becomes "250" and 99.5 becomes
            // "99.5".
            findViewById<TextView>(ViewIds.dishPriceView).text = priceFormat.format(orderedDish.price) + "₽"
            findViewById<TextView>(ViewIds.dishNameView).text = orderedDish.dish.name
            findViewById<TextView>(ViewIds.dishCountView).text = "Количество: " + orderedDish.count

            // Checkbox state is read from the adapter for this position, not stored in the item.
            findViewById<CheckBox>(ViewIds.checkboxConfirm).isChecked = adapter.R(position)

            // Weight is shown only when measure display is requested and the dish has an amount.
            if (showMeasure && orderedDish.dish.amount != null) {
                findViewById<TextView>(ViewIds.dishMeasureView).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.dishMeasureView).text = "Вес: " + orderedDish.dish.amount + " " + orderedDish.dish.measure.title
            } else {
                findViewById<TextView>(ViewIds.dishMeasureView).visibility = View.GONE
            }

            val dishInfos = mutableListOf<DishInfoItem>()
            orderedDish.addons.forEach {
                // Each addon group becomes one row whose value lists the addon names after a "- "
                // prefix.
                dishInfos.add(DishInfoItem(it.name, it.addons.joinToString(prefix = "- ") { addon -> addon.name }))
            }
            val comment = orderedDish.comment
            if (!comment.isNullOrEmpty()) {
                dishInfos.add(DishInfoItem("Комментарий", comment))
            }
            // The nested adapter is cleared first so rows from a previously bound dish do not
            // remain.
            holder.addonAdapter.H0()
            if (dishInfos.isNotEmpty()) {
                findViewById<RecyclerView>(ViewIds.dishConfirmListView).visibility = View.VISIBLE
                holder.addonAdapter.v0(0, dishInfos)
            } else {
                findViewById<RecyclerView>(ViewIds.dishConfirmListView).visibility = View.GONE
            }
        }
    }

    override fun d() = R.layout.item_order_confirm_dish

    override fun l(view: View, adapter: b<f_2<RecyclerView.d0>>) =
            Holder(view, adapter, dishConfirmViewPool)

    override fun equals(other: Any?) = other is DishConfirmItem
            && orderedDish == other.orderedDish

    override fun hashCode() = orderedDish.hashCode()

    /**
     * The nested list shares the given view pool so addon rows can be reused across dish rows.
     */
    class Holder(view: View, adapter: b<*>, dishInfoViewPool: RecyclerView.RecycledViewPool) : h.a.c.b(view, adapter) {
        val addonAdapter = b<f_2<RecyclerView.d0>>(emptyList())

        init {
            with(itemView.findViewById<RecyclerView>(ViewIds.dishConfirmListView)) {
                layoutManager = LinearLayoutManager(context)
                this.adapter = addonAdapter
                setRecycledViewPool(dishInfoViewPool)
            }
        }
    }

    private companion object {
        /**
         * Shared by all instances; DecimalFormat is not thread-safe, so use it only from the
         * binding thread.
         */
        val priceFormat = DecimalFormat("#.##")
    }
}
