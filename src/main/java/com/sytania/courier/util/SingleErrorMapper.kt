package com.sytania.courier.util

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Passes the error on unchanged in type, with [breadcrumb] attached as a suppressed exception.
 */
class SingleErrorMapper<T>(private val breadcrumb: BreadcrumbException) : Function<Throwable, SingleSource<T>> {

    /**
     * t.apply returns t itself, so the original throwable, now carrying the breadcrumb, is
     * emitted.
     */
    override fun apply(t: Throwable): SingleSource<T> = Single.error(t.apply { addSuppressed(breadcrumb) })
}
