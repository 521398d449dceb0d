/*
 * Shows one dish of an order as a row with a photo, a price followed by ₽, the name, the count and
 * an optional weight. All values arrive already formatted as constructor fields, unlike
 * DishConfirmItem, which formats from an OrderedDish. Equality and hash cover every field except
 * amount.
 */
package com.sytania.courier.order.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sytania.courier.ViewIds

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import ru.sytania.courier.R

class DishItem(private val id: String,
               private val photoUrl: String?,
               private val totalPrice: String,
               private val name: String,
               private val count: Int,
               private val comment: String?,
               private val amount: String?
) : eu.davidea.flexibleadapter.items.AbstractFlexibleItem<DishItem.Holder>() {
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
        with(holder.itemView) {
            // Uses the same Glide request as DishConfirmItem: center crop, rounded corners from
            // the dimension resource, and ic_dish on error.
            com.bumptech.glide.Glide.with(context)
                    .load(photoUrl)
                    .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()
                            .transform(RoundedCorners(resources
                                    .getDimensionPixelSize(R.dimen.order_info_list_dish_photo_corners_radius)))
                            .error(R.drawable.ic_dish))
                    .into(findViewById<ImageView>(ViewIds.photo))

            // totalPrice is shown exactly as given, with no formatting, so the caller decides the
            // decimals.
            findViewById<TextView>(ViewIds.dishPriceView).text = totalPrice + "₽"
            // The labelled this makes explicit that the item's own fields are read inside the View
            // receiver opened by with.
            findViewById<TextView>(ViewIds.dishNameView).text = this@DishItem.name
            findViewById<TextView>(ViewIds.dishCountView).text = "Количество: " + this@DishItem.count

            // A non-null amount shows the weight line and a null one hides it. The view is set
            // both ways because holders are recycled. An empty string still shows "Вес: " with
            // nothing after it.
            amount?.let {
                findViewById<TextView>(ViewIds.dishAmountView).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.dishAmountView).text = "Вес: $amount"
            } ?: run {
                findViewById<TextView>(ViewIds.dishAmountView).visibility = View.GONE
            }

            val dishInfos = mutableListOf<DishInfoItem>()
            if (!comment.isNullOrEmpty()) {
                dishInfos.add(DishInfoItem("Комментарий", comment))
            }
        }
    }

    override fun getLayoutRes() = R.layout.item_order_info_dish

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
            Holder(view, adapter)

    override fun equals(other: Any?) = (other is DishItem
            && id == other.id
            && photoUrl == other.photoUrl
            && totalPrice == other.totalPrice
            && name == other.name
            && count == other.count
            && comment == other.comment)

    /**
     * Hashes the same six fields that equals compares, with nulls counting as 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (photoUrl?.hashCode() ?: 0)
        result = 31 * result + totalPrice.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + count.hashCode()
        result = 31 * result + (comment?.hashCode() ?: 0)
        return result
    }

    class Holder(view: View, adapter: FlexibleAdapter<*>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter)
}
