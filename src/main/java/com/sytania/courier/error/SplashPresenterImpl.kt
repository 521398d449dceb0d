/*
 * Loads the user context once and turns the result into navigation or an error message for a
 * SplashView. The request runs on the IO scheduler and is handled on the UI scheduler. A command
 * issued while no view is attached is stored and replayed by flushPendingCalls on the next
 * attachView. detach cancels the request, while destroy only clears the view.
 */
package com.sytania.courier.error

import com.sytania.courier.data.AuthTokenHolder
import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.data.LocationAccess
import com.sytania.courier.data.model.response.UserContext

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class SplashPresenterImpl(
    private val repository: CourierRepository,
    private val tokenHolder: AuthTokenHolder,
    private val errorHandler: ErrorHandler,
    private val preferencesRepository: LocationAccess,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : SplashPresenter {

    private var view: SplashView? = null
    private var disposable: Disposable? = null
    /**
     * Set on first attach and never reset, so the request is subscribed at most once per
     * presenter.
     */
    private var started: Boolean = false

    /**
     * Single-slot state: repeated commands while detached collapse into one, and a later
     * pendingError overwrites an earlier one.
     */
    private var pendingOpenMain: Boolean = false
    private var pendingOpenMainSkipLogin: Boolean = false
    private var pendingError: String? = null

    private fun fetchUserContext(): Single<UserContext> {
        // A null or empty token fails at once with NoTokenException, without calling the
        // repository.
        return if (tokenHolder.getToken().isNullOrEmpty()) {
            Single.error(ErrorHandler.NoTokenException())
        } else {
            repository.getUserContext()
        }
    }

    private fun navigateToMainScreen() {
        val v = view
        if (v == null) {
            pendingOpenMain = true
        } else {
            v.openMainScreen()
        }
    }

    private fun navigateToMainScreenSkipLogin() {
        val v = view
        if (v == null) {
            pendingOpenMainSkipLogin = true
        } else {
            v.openMainScreenSkipLogin()
        }
    }

    private fun handleError(e: Throwable) {
        val errorInfo = errorHandler.toErrorInfo(e)
        when (errorInfo.errorType) {
            // A forbidden response still opens the main screen, without skipping login; every
            // other error type is shown as its message.
            ErrorHandler.ErrorType.API_FORBIDDEN -> navigateToMainScreen()
            else -> showErrorOnView(errorInfo.message)
        }
    }

    private fun applyOnShift(onShift: Boolean) {
        // Stores the on-shift flag, then skips login whether it is true or false.
        preferencesRepository.setGranted(onShift)
        navigateToMainScreenSkipLogin()
    }

    // Delivers navigation and errors that arrived while no view was attached
    private fun flushPendingCalls(v: SplashView) {
        // Replays in a fixed order: skip-login navigation, plain navigation, then the error,
        // clearing each after use.
        if (pendingOpenMainSkipLogin) {
            v.openMainScreenSkipLogin()
            pendingOpenMainSkipLogin = false
        }

        if (pendingOpenMain) {
            v.openMainScreen()
            pendingOpenMain = false
        }

        pendingError?.let {
            v.showError(it)
            pendingError = null
        }
    }

    private fun showErrorOnView(message: String) {
        val v = view
        if (v == null) {
            pendingError = message
        } else {
            v.showError(message)
        }
    }

    override fun attachView(view: SplashView) {
        this.view = view
        flushPendingCalls(view)

        // Flushing comes before this check so results queued while detached reach a view that
        // attaches again.
        if (started) return
        started = true

        // The last delay argument delays errors too, so success and failure both reach the UI
        // scheduler 500 ms after the source emits.
        disposable = fetchUserContext()
            .subscribeOn(ioScheduler)
            .delay(500, TimeUnit.MILLISECONDS, computationScheduler, true)
            .observeOn(uiScheduler)
            .subscribe(
                { applyOnShift(it.data.onShift) },
                { handleError(it) }
            )
    }

    override fun detach() {
        view = null
        disposable?.dispose()
    }

    override fun destroy() {
        view = null
    }
}
