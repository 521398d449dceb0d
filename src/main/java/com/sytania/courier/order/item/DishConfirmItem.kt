/*
 * Shows one ordered dish in a confirmation list with a photo, price, name, count, optional weight
 * and a checkbox. It nests a second RecyclerView that lists the dish's addon groups and comment as
 * DishInfoItem rows. The checkbox is read from the outer adapter's selection, so that adapter, not
 * the item, holds the checked state. Each Holder owns its own inner FlexibleAdapter. Every nested
 * list shares the RecycledViewPool passed into the item, which lets DishInfoItem views be reused
 * across dish rows.
 */
package com.sytania.courier.order.item

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sytania.courier.data.model.response.OrderedDish
import com.sytania.courier.ViewIds

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import java.text.DecimalFormat

import ru.sytania.courier.R

class DishConfirmItem(
        private val dishConfirmViewPool: RecyclerView.RecycledViewPool,
        val orderedDish: OrderedDish,
        private val showMeasure: Boolean
) : eu.davidea.flexibleadapter.items.AbstractFlexibleItem<DishConfirmItem.Holder>() {

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
        with(holder.itemView) {
            // Loads the thumbnail center-cropped, with rounded corners sized from a dimension
            // resource. A failed load shows ic_dish.
            com.bumptech.glide.Glide.with(context)
                    .load(orderedDish.dish.photo?.thumbnail)
                    .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()
                            .transform(RoundedCorners(resources
                                    .getDimensionPixelSize(R.dimen.order_info_list_dish_photo_corners_radius)))
                            .error(R.drawable.ic_dish))
                    .into(findViewById<ImageView>(ViewIds.photo))

            // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 150.0
            // shows as 150₽ and 150.5 as 150.5₽.
            findViewById<TextView>(ViewIds.dishPriceView).text = priceFormat.format(orderedDish.price) + "₽"
            findViewById<TextView>(ViewIds.dishNameView).text = orderedDish.dish.name
            findViewById<TextView>(ViewIds.dishCountView).text = "Количество: " + orderedDish.count

            findViewById<CheckBox>(ViewIds.checkboxConfirm).isChecked = adapter.isSelected(position)

            // The weight line needs both the showMeasure flag and a non-null amount. Otherwise it
            // is hidden.
            if (showMeasure && orderedDish.dish.amount != null) {
                findViewById<TextView>(ViewIds.dishMeasureView).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.dishMeasureView).text = "Вес: " + orderedDish.dish.amount + " " + orderedDish.dish.measure.title
            } else {
                findViewById<TextView>(ViewIds.dishMeasureView).visibility = View.GONE
            }

            val dishInfos = mutableListOf<IFlexible<*>>()
            orderedDish.addons.forEach {
                // Each addon group becomes one row titled with the group name. joinToString puts
                // the prefix once before the whole list, so addons A and B give "- A, B".
                dishInfos.add(DishInfoItem(it.name, it.addons.joinToString(prefix = "- ") { addon -> addon.name }))
            }
            val comment = orderedDish.comment
            if (!comment.isNullOrEmpty()) {
                dishInfos.add(DishInfoItem("Комментарий", comment))
            }
            // Cleared first because holders are reused, and rows from the dish bound before would
            // otherwise remain.
            holder.addonAdapter.clear()
            if (dishInfos.isNotEmpty()) {
                findViewById<RecyclerView>(ViewIds.dishConfirmListView).visibility = View.VISIBLE
                holder.addonAdapter.addItems(0, dishInfos)
            } else {
                findViewById<RecyclerView>(ViewIds.dishConfirmListView).visibility = View.GONE
            }
        }
    }

    override fun getLayoutRes() = R.layout.item_order_confirm_dish

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
            Holder(view, adapter, dishConfirmViewPool)

    /**
     * Only orderedDish decides equality and hash. showMeasure and the view pool are ignored.
     */
    override fun equals(other: Any?) = other is DishConfirmItem
            && orderedDish == other.orderedDish

    override fun hashCode() = orderedDish.hashCode()

    /**
     * Runs once per created holder and wires the nested list to this holder's addonAdapter and to
     * the shared pool.
     */
    class Holder(view: View, adapter: FlexibleAdapter<*>, dishInfoViewPool: RecyclerView.RecycledViewPool) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter) {
        val addonAdapter = FlexibleAdapter<IFlexible<*>>(emptyList())

        init {
            with(itemView.findViewById<RecyclerView>(ViewIds.dishConfirmListView)) {
                layoutManager = LinearLayoutManager(context)
                this.adapter = addonAdapter
                setRecycledViewPool(dishInfoViewPool)
            }
        }
    }

    /**
     * One formatter shared by every DishConfirmItem.
     */
    private companion object {
        val priceFormat = DecimalFormat("#.##")
    }
}
