/*
 * Reports location access as granted only when the stored flag is true and ACCESS_FINE_LOCATION is
 * held at that moment. The flag starts as false.
 */
package com.sytania.courier.data

import android.Manifest
import com.sytania.courier.util.config.ConfigHelper

class LocationAccessImpl(
    private val permissionChecker: ConfigHelper
) : LocationAccess {

  private var permissionGranted = false

  override fun setGranted(isGranted: Boolean) {
    permissionGranted = isGranted
  }

  override fun isGranted(): Boolean {
    return permissionGranted && permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  }
}
