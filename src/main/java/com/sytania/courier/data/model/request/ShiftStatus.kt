/*
 * Shift states; the closed state's status string is close, not closed.
 */
package com.sytania.courier.data.model.request

enum class ShiftStatus(val status: String) {

    SHIFT_OPEN("open"),
    SHIFT_CLOSED("close")

}
