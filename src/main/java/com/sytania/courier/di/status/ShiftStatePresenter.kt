/*
 * Mirrors the GPS state from the state holder onto the shift screen as a green, yellow or red
 * location tint, with matching drawer and end-shift button, and handles closing the shift and
 * logging out. The last state is cached in state so that a view attached later is repainted at
 * once. Rx subscriptions go into disposables, which detach clears. The shift-closing request runs
 * on the io scheduler and its result is handled on the ui scheduler.
 */
package com.sytania.courier.di.status

import com.sytania.courier.data.AuthTokenHolder
import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.data.GpsStateHolder
import com.sytania.courier.data.LocationAccess
import com.sytania.courier.data.model.request.ShiftStatus
import io.reactivex.Scheduler
import ru.sytania.courier.R

class ShiftStatePresenter(
    private val tokenHolder: AuthTokenHolder,
    val preferencesRepository: LocationAccess,
    private val repository: CourierRepository,
    val serviceStateRepository: GpsStateHolder,
    val errorHandler: ErrorHandler,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : MainPresenter {

    /**
     * Null while detached; every view call goes through ?. so calls made without a view do
     * nothing.
     */
    private var view: MainView? = null
    private var state: GpsStateHolder.GpsStates? = null

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun attachView(view: MainView) {
        this.view = view
        view.setEndShiftEnabled(preferencesRepository.isGranted())
        if (state == null && preferencesRepository.isGranted()) {
            // no state received yet while the shift is still open
            handleState(GpsStateHolder.GpsStates.STATE_ENABLED)
        } else {
            // Replays the cached state onto the new view; with no state and no permission granted,
            // nothing is painted.
            state?.let { handleState(it) }
        }
    }

    override fun detach() {
        view = null
        // Disposes the GPS-state subscription and any pending shift request so their callbacks
        // stop; the container stays reusable for a later attach.
        disposables.clear()
    }

    override fun destroy() {
    }

    override fun refresh() {
        view?.openCurrentOrder()
    }

    override fun logout() {
        // Clears the granted flag and token, then turns off location updates and marks GPS
        // disabled before going to the splash screen.
        preferencesRepository.setGranted(false)
        tokenHolder.clear()

        serviceStateRepository.disableLocationUpdates()
        serviceStateRepository.setGpsState(GpsStateHolder.GpsStates.STATE_DISABLED)
        view?.openSplash()
    }

    override fun stopLocationSharing() {
        disposables.add(repository.changeShiftStatus(ShiftStatus.SHIFT_CLOSED)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(
                {
                    // Local state changes only after the server accepts SHIFT_CLOSED; on failure
                    // the flag and location updates stay as they were and the error's message is
                    // shown.
                    preferencesRepository.setGranted(false)
                    serviceStateRepository.disableLocationUpdates()
                    view?.openDriverPanel()
                },
                { error ->
                    view?.showMessage(errorHandler.toErrorInfo(error).message)
                }
            ))
    }

    override fun showLocationActive() {
        view?.setEndShiftEnabled(preferencesRepository.isGranted())
        // Paints the cached state at once, then follows each emitted state; a stream error paints
        // the red error state and is logged.
        state?.let { handleState(it) }
        disposables.add(serviceStateRepository.gpsStateSubject
            .subscribe(
                { state ->
                    handleState(state)
                },
                { error ->
                    handleState(GpsStateHolder.GpsStates.STATE_ERROR)
                    timber.log.Timber.e(error)
                }
            ))
    }

    override fun inviteFriend() {
        view?.shareLink("https://food-delivery.example/l/invitecourier")
    }

    override fun openOrderList() {
        view?.openDriverPanel()
    }

    override fun toggleLocation() {
        // Only explains why location cannot be toggled: nothing for null or enabled, a start-shift
        // hint for disabled, a GPS-permission hint for any other state.
        when (state) {
            null, GpsStateHolder.GpsStates.STATE_ENABLED -> {
            }
            GpsStateHolder.GpsStates.STATE_DISABLED -> {
                view?.showMessageRes(R.string.begin_shift)
            }
            else -> {
                view?.showMessageRes(R.string.check_gps_permission)
            }
        }
    }

    override fun endShift() {
        view?.showEndShiftDialog()
    }

    override fun openOrderHistory() {
        view?.openOrders()
    }

    /**
     * Only enabled and disabled refresh the end-shift button and the drawer; any other state just
     * tints red.
     */
    private fun handleState(newState: GpsStateHolder.GpsStates) {
        state = newState
        when (newState) {
            GpsStateHolder.GpsStates.STATE_ENABLED -> {
                view?.setEndShiftEnabled(preferencesRepository.isGranted())
                view?.tintLocationGreen()
                view?.openDrawer()
            }
            GpsStateHolder.GpsStates.STATE_DISABLED -> {
                view?.setEndShiftEnabled(preferencesRepository.isGranted())
                view?.tintLocationYellow()
                view?.closeDrawer()
            }
            else -> {
                view?.tintLocationRed()
            }
        }
    }
}
