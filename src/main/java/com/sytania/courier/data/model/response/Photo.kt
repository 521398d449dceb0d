/*
 * Holds two optional image strings, thumbnail and original, and either may be null.
 */
package com.sytania.courier.data.model.response

data class Photo(val thumbnail: String?, val original: String?)
