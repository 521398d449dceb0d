/*
 * Moshi qualifier annotation; runtime retention lets Moshi see it.
 */
package com.sytania.courier.data.model.qualifires

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DateTime
