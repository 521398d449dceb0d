package com.sytania.courier.data

import io.reactivex.subjects.BehaviorSubject

/**
 * Holder of current gps state for location update service
 */
class GpsStateHolder {

  /**
   * Gps state enum.
   */
  enum class GpsStates {
    /**
     * Gps is enabled and working
     */
    STATE_ENABLED,

    /**
     * Gps is disabled and not working
     */
    STATE_DISABLED,

    /**
     * Failed to get gps state.
     */
    STATE_ERROR,

    /**
     * Unknown gps state
     */
    UNKNOWN
  }

  /**
   * Current gps state emitter
   */
  val gpsStateSubject: BehaviorSubject<GpsStates> = BehaviorSubject.create()

  /**
   * Holder for state of locations updates from service
   */
  enum class LocationUpdateStates {

    /**
     * Allow service to get locations
     */
    STATE_ENABLED,

    /**
     * Prevent service from getting locations
     */
    STATE_DISABLED
  }

  /**
   * Update state of location update for service
   */
  val locationUpdateSubject: BehaviorSubject<LocationUpdateStates> = BehaviorSubject.create()

  /**
   * This local value is never pushed to the subject, so gpsStateSubject has no value until
   * setGpsState is called.
   */
  init {
    val initialState: GpsStates = GpsStates.STATE_DISABLED
  }

  /**
   * Updates gps state to [newState].
   *
   * @param newState new gps state
   */
  fun setGpsState(newState: GpsStates) {
    // Subscribers receive each new state as it is set, including repeats of the same state.
    gpsStateSubject.onNext(newState)
  }

  /**
   * Disables location updates
   */
  fun disableLocationUpdates() {
    // Pushed through locationUpdateSubject so the service can react to the change without polling.
    locationUpdateSubject.onNext(LocationUpdateStates.STATE_DISABLED)
  }

  /**
   * Enables location updates
   */
  fun enableLocationUpdates() {
    locationUpdateSubject.onNext(LocationUpdateStates.STATE_ENABLED)
  }
}
