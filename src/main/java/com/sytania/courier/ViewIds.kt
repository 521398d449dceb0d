/*
 * Gathers the layout view ids in one Kotlin object, so code in either language reads them from one
 * place. Each field is copied from the generated R.id class when the object is first loaded, and
 * nothing here checks that a given layout holds that view.
 */
package com.sytania.courier

import ru.sytania.courier.R

/** View ids the screens and list items look up, as in the layouts (R.id). */
object ViewIds {
    @JvmField val callButton = R.id.callButton
    @JvmField val checkboxConfirm = R.id.checkboxConfirm
    @JvmField val dateTitle = R.id.dateTitle
    @JvmField val dishAmountView = R.id.dishAmountView
    @JvmField val dishConfirmListView = R.id.dishConfirmListView
    @JvmField val dishCountView = R.id.dishCountView
    @JvmField val dishMeasureView = R.id.dishMeasureView
    @JvmField val dishNameView = R.id.dishNameView
    @JvmField val dishPriceView = R.id.dishPriceView
    /**
     * Entries keep the R.id names unchanged, so an id renamed in a layout needs its line here
     * renamed too, or this file stops compiling.
     */
    @JvmField val edit = R.id.edit
    @JvmField val emptyLayout = R.id.emptyLayout
    @JvmField val getJobButton = R.id.getJobButton
    @JvmField val infoTitle = R.id.infoTitle
    @JvmField val infoValue = R.id.infoValue
    @JvmField val loadProgress = R.id.loadProgress
    @JvmField val loadRetry = R.id.loadRetry
    @JvmField val loginButton = R.id.loginButton
    @JvmField val loginEmail = R.id.loginEmail
    @JvmField val loginPassword = R.id.loginPassword
    @JvmField val loginProgress = R.id.loginProgress
    @JvmField val loginSupport = R.id.loginSupport
    @JvmField val mainBottomNavigation = R.id.mainBottomNavigation
    @JvmField val mainContainer = R.id.mainContainer
    @JvmField val mainStatusBar = R.id.mainStatusBar
    @JvmField val mainToolbar = R.id.mainToolbar
    @JvmField val orderAddressView = R.id.orderAddressView
    @JvmField val orderContainer = R.id.orderContainer
    @JvmField val orderInfoContainer = R.id.orderInfoContainer
    @JvmField val orderInfoList = R.id.orderInfoList
    @JvmField val orderInfoRefresher = R.id.orderInfoRefresher
    @JvmField val orderInfoStatusBar = R.id.orderInfoStatusBar
    @JvmField val orderInfoToolbar = R.id.orderInfoToolbar
    @JvmField val orderItemLayout = R.id.orderItemLayout
    @JvmField val orderList = R.id.orderList
    @JvmField val orderListEmpty = R.id.orderListEmpty
    @JvmField val orderNumberView = R.id.orderNumberView
    @JvmField val orderPaymentType = R.id.orderPaymentType
    @JvmField val orderPlaceNameView = R.id.orderPlaceNameView
    @JvmField val orderTimeView = R.id.orderTimeView
    @JvmField val photo = R.id.photo
    @JvmField val pointAddress = R.id.pointAddress
    @JvmField val pointComment = R.id.pointComment
    @JvmField val pointName = R.id.pointName
    @JvmField val pointTitle = R.id.pointTitle
    @JvmField val rootLayout = R.id.rootLayout
    @JvmField val startShiftButton = R.id.startShiftButton
    @JvmField val startShiftLayout = R.id.startShiftLayout
    @JvmField val statusCount = R.id.statusCount
    @JvmField val statusTitle = R.id.statusTitle
    @JvmField val swipeRefresh = R.id.swipeRefresh
    /**
     * The entries are sorted by id name, and that is their only order; position carries no
     * meaning.
     */
    @JvmField val text = R.id.text
}
