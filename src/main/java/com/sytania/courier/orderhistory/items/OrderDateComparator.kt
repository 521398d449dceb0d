package com.sytania.courier.orderhistory.items

import com.sytania.courier.data.model.response.Order

// Sorts orders by visit date, newest first
class OrderDateComparator<T> : Comparator<T> {
    /**
     * Arguments are swapped (o2 before o1) so later visit dates sort first; both must be Order or
     * the cast throws.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as Order).dateOfVisit, (o1 as Order).dateOfVisit)
    }
}
