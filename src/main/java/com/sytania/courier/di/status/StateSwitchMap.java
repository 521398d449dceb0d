/*
 * Fills two int tables, indexed by GpsStates ordinal, with case numbers 1 to 4 for the four
 * states. Both tables give ENABLED 1 and DISABLED 2 but swap ERROR and UNKNOWN.
 */
package com.sytania.courier.di.status;

import com.sytania.courier.data.GpsStateHolder;

// Ordinal lookup tables for switches over GpsStateHolder.GpsStates.
public final class StateSwitchMap {
  /**
   * Maps each GpsStateHolder.GpsStates ordinal to a case number. ENABLED maps to 1, DISABLED to 2,
   * ERROR to 3 and UNKNOWN to 4.
   */
  public static final int[] $SwitchMap$com$sytania$courier$data$GpsStateHolder$State =
      new int[GpsStateHolder.GpsStates.values().length];
  /**
   * Assigned only in the static block, where ENABLED gets 1, DISABLED 2, UNKNOWN 3 and ERROR 4.
   */
  public static final int[] $SwitchMap$com$sytania$courier$data$GpsStateHolder$State$;

  static {
    // The first table already exists here because its field initializer appears above this block
    // and runs first. Any GpsStates constant not set below keeps the default 0.
    GpsStateHolder.GpsStates enabled = GpsStateHolder.GpsStates.STATE_ENABLED;
    $SwitchMap$com$sytania$courier$data$GpsStateHolder$State[enabled.ordinal()] = 1;
    GpsStateHolder.GpsStates disabled = GpsStateHolder.GpsStates.STATE_DISABLED;
    $SwitchMap$com$sytania$courier$data$GpsStateHolder$State[disabled.ordinal()] = 2;
    GpsStateHolder.GpsStates error = GpsStateHolder.GpsStates.STATE_ERROR;
    $SwitchMap$com$sytania$courier$data$GpsStateHolder$State[error.ordinal()] = 3;
    GpsStateHolder.GpsStates unknown = GpsStateHolder.GpsStates.UNKNOWN;
    $SwitchMap$com$sytania$courier$data$GpsStateHolder$State[unknown.ordinal()] = 4;
    $SwitchMap$com$sytania$courier$data$GpsStateHolder$State$ = new int[GpsStateHolder.GpsStates.values().length];
    $SwitchMap$com$sytania$courier$data$GpsStateHolder$State$[enabled.ordinal()] = 1;
    $SwitchMap$com$sytania$courier$data$GpsStateHolder$State$[disabled.ordinal()] = 2;
    $SwitchMap$com$sytania$courier$data$GpsStateHolder$State$[unknown.ordinal()] = 3;
    $SwitchMap$com$sytania$courier$data$GpsStateHolder$State$[error.ordinal()] = 4;
  }
}
