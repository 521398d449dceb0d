package com.sytania.courier.error;

import com.sytania.courier.data.ErrorHandler;

/**
 * Only API_FORBIDDEN has a case number; every other error type reads as 0 and takes the switch's
 * default branch.
 */
public final class ErrorSwitchMaps {

    /**
     * Case numbers used when switching over error types.
     */
    public static final int[] ERROR_TYPE = new int[ErrorHandler.ErrorType.values().length];

    static {
        ERROR_TYPE[ErrorHandler.ErrorType.API_FORBIDDEN.ordinal()] = 1;
    }
}
