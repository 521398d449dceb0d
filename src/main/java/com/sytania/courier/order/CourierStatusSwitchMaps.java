/*
 * Holds ordinal-indexed lookup tables that turn a CourierStatus into a small case number for
 * switch statements. Each array is sized to the enum's constant count and filled once at class
 * load, so reordering or adding constants cannot shift the numbers. Statuses left unassigned keep
 * 0, which matches no numbered case.
 */
package com.sytania.courier.order;

import com.sytania.courier.data.model.response.CourierStatus;

public final class CourierStatusSwitchMaps {

    /**
     * Case numbers for switches over the statuses of an order in progress.
     */
    public static final int[] ACTIVE_STATUS = new int[CourierStatus.values().length];

    /**
     * Case numbers for switches over all courier statuses.
     */
    public static final int[] FULL_STATUS;

    /**
     * Same case numbers as {@link #FULL_STATUS}, used by another switch.
     */
    public static final int[] FULL_STATUS_REPEAT;

    static {
        // Only the five in-progress statuses get numbers here; ORDER_STATUS_NOT_ASSIGNED and
        // ORDER_STATUS_FINISHED stay 0.
        ACTIVE_STATUS[CourierStatus.ORDER_STATUS_ASSIGNED.ordinal()] = 1;
        ACTIVE_STATUS[CourierStatus.ORDER_STATUS_ACCEPTED.ordinal()] = 2;
        ACTIVE_STATUS[CourierStatus.ORDER_STATUS_ARRIVED.ordinal()] = 3;
        ACTIVE_STATUS[CourierStatus.PICKING_UP_ORDER.ordinal()] = 4;
        ACTIVE_STATUS[CourierStatus.ORDER_STATUS_ON_WAY.ordinal()] = 5;
        // The numbers differ by table: ORDER_STATUS_ON_WAY is 6 here but 5 in ACTIVE_STATUS, so a
        // switch must read the table its cases were written for.
        FULL_STATUS = new int[CourierStatus.values().length];
        FULL_STATUS[CourierStatus.ORDER_STATUS_NOT_ASSIGNED.ordinal()] = 1;
        FULL_STATUS[CourierStatus.ORDER_STATUS_ASSIGNED.ordinal()] = 2;
        FULL_STATUS[CourierStatus.ORDER_STATUS_ACCEPTED.ordinal()] = 3;
        FULL_STATUS[CourierStatus.ORDER_STATUS_ARRIVED.ordinal()] = 4;
        FULL_STATUS[CourierStatus.ORDER_STATUS_FINISHED.ordinal()] = 5;
        FULL_STATUS[CourierStatus.ORDER_STATUS_ON_WAY.ordinal()] = 6;
        FULL_STATUS[CourierStatus.PICKING_UP_ORDER.ordinal()] = 7;
        FULL_STATUS_REPEAT = new int[CourierStatus.values().length];
        FULL_STATUS_REPEAT[CourierStatus.ORDER_STATUS_NOT_ASSIGNED.ordinal()] = 1;
        FULL_STATUS_REPEAT[CourierStatus.ORDER_STATUS_ASSIGNED.ordinal()] = 2;
        FULL_STATUS_REPEAT[CourierStatus.ORDER_STATUS_ACCEPTED.ordinal()] = 3;
        FULL_STATUS_REPEAT[CourierStatus.ORDER_STATUS_ARRIVED.ordinal()] = 4;
        FULL_STATUS_REPEAT[CourierStatus.ORDER_STATUS_FINISHED.ordinal()] = 5;
        FULL_STATUS_REPEAT[CourierStatus.ORDER_STATUS_ON_WAY.ordinal()] = 6;
        FULL_STATUS_REPEAT[CourierStatus.PICKING_UP_ORDER.ordinal()] = 7;
    }

}
