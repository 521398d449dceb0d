/*
 * Marker interface that bounds the view type a Presenter can attach.
 */
package com.sytania.courier.base

interface MvpView
