package com.sytania.courier.util

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * Passes the error on unchanged in type, with [breadcrumb] attached as a suppressed exception.
 */
class CompletableErrorMapper(private val breadcrumb: BreadcrumbException) : Function<Throwable, CompletableSource> {

    /**
     * Same throwable re-emitted; addSuppressed changes it in place, so earlier holders see the
     * breadcrumb too.
     */
    override fun apply(t: Throwable): CompletableSource = Completable.error(t.apply { addSuppressed(breadcrumb) })
}
