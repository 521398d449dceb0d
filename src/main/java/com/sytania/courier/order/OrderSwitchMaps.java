/*
 * Holds ordinal-indexed case-number tables for switches over OrderType and CourierStatus, filled
 * once at class load.
 */
package com.sytania.courier.order;

import com.sytania.courier.data.model.response.CourierStatus;
import com.sytania.courier.data.model.response.OrderType;

public final class OrderSwitchMaps {

    /**
     * Case numbers used when switching over order types.
     */
    public static final int[] ORDER_TYPE = new int[OrderType.values().length];

    /**
     * Case numbers used when switching over courier statuses.
     */
    public static final int[] COURIER_STATUS;

    static {
        // Only the delivery and courier order types are numbered; any other OrderType keeps 0.
        ORDER_TYPE[OrderType.ORDER_TYPE_DELIVERY.ordinal()] = 1;
        ORDER_TYPE[OrderType.ORDER_TYPE_COURIER.ordinal()] = 2;
        COURIER_STATUS = new int[CourierStatus.values().length];
        // Uses the same five statuses and numbers as CourierStatusSwitchMaps.ACTIVE_STATUS, from
        // ORDER_STATUS_ASSIGNED as 1 through ORDER_STATUS_ON_WAY as 5.
        COURIER_STATUS[CourierStatus.ORDER_STATUS_ASSIGNED.ordinal()] = 1;
        COURIER_STATUS[CourierStatus.ORDER_STATUS_ACCEPTED.ordinal()] = 2;
        COURIER_STATUS[CourierStatus.ORDER_STATUS_ARRIVED.ordinal()] = 3;
        COURIER_STATUS[CourierStatus.PICKING_UP_ORDER.ordinal()] = 4;
        COURIER_STATUS[CourierStatus.ORDER_STATUS_ON_WAY.ordinal()] = 5;
    }
}
