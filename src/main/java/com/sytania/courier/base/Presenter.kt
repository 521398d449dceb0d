/*
 * Contract for presenters: attach a view, detach it, then destroy, typed to an MvpView.
 */
package com.sytania.courier.base

interface Presenter<V : MvpView> {

    fun attachView(view: V)

    fun detach()

    fun destroy()
}
