package com.sytania.courier.order

import androidx.annotation.StringRes
import com.sytania.courier.base.MvpView
import com.sytania.courier.data.model.response.OrderInfo

/**
 * Order details screen: shows an order, its dish check dialog, the route chooser and the call.
 */
interface OrderDetailsScreen : MvpView {
    /**
     * tutorialRes is a string resource id, or null for none; the order presenter always passes
     * null.
     */
    fun showStatus(orderInfo: OrderInfo, @StringRes tutorialRes: Int?)
    fun showServices(dishes: List<String>)
    fun showLocation(lat: Double, lon: Double)
    fun onPermissionCall(number: String)
    fun showError(error: String)
    fun showProgress()
    fun hideProgress()
    fun clear()
}
