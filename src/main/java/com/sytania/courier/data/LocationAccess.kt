package com.sytania.courier.data

/**
 * Checker of location access
 */
interface LocationAccess {

  /**
   * Returns `true` if location permission is granted
   *
   * @return `true`, if `ACCESS_FINE_LOCATION` permission is granted.
   */
  fun isGranted(): Boolean

  /**
   * Updates location access state
   *
   * @param isGranted If location permission is granted
   */
  fun setGranted(isGranted: Boolean)
}
