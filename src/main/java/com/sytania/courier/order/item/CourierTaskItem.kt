/*
 * Shows one CourierTask as a FlexibleAdapter list row with its name and description. The item
 * inflates item_order_info_courier_task and wraps it in CourierTaskViewHolder. Equality and
 * hashing delegate to the wrapped task, so how two rows compare depends on CourierTask's own
 * equals and hashCode.
 */
package com.sytania.courier.order.item

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sytania.courier.data.model.response.CourierTask

import kotlinx.android.synthetic.main.item_order_info_courier_task.view.*

import ru.sytania.courier.R

class CourierTaskItem(
    private val courierTask: CourierTask
) : eu.davidea.flexibleadapter.items.AbstractFlexibleItem<CourierTaskItem.CourierTaskViewHolder>() {

    override fun equals(other: Any?): Boolean {
        return (other is CourierTaskItem) && (other.courierTask == courierTask)
    }

    override fun hashCode(): Int {
        return courierTask.hashCode()
    }

    // Binds the task name and description to the holder's views
    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<RecyclerView.ViewHolder>>?,
        holder: CourierTaskViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // Running inside itemView lets the synthetic view properties from the imported layout
        // resolve against this row's views.
        holder.itemView.apply {
            taskTitle.text = courierTask.name
            taskDescription.text = courierTask.description
        }
    }

    /**
     * Adds nothing to FlexibleViewHolder; it only gives the item its own holder type.
     */
    class CourierTaskViewHolder(view: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<out eu.davidea.flexibleadapter.items.IFlexible<*>>?) :
        eu.davidea.viewholders.FlexibleViewHolder(view, adapter)

    // Layout resource of the item
    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_courier_task
    }

    // Creates the view holder for an inflated item view
    override fun createViewHolder(view: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<RecyclerView.ViewHolder>>?): CourierTaskViewHolder {
        return CourierTaskViewHolder(view, adapter)
    }
}
