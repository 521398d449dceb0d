/*
 * Holds thumbnail and original image references, either of which may be null.
 */
package com.sytania.courier.data.model.response

data class Images constructor(
    val thumbnail: String?,
    val original: String?,
)
