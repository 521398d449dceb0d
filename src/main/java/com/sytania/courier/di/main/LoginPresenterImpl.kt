/*
 * Drives login: it sends credentials, saves the returned tokens, registers the push token and then
 * tells the view to navigate or show an error. Its fields outlive the view, and restoreState
 * replays them on each attach, so a result that arrives while no view is attached is not lost.
 */
package com.sytania.courier.di.main

import com.google.firebase.iid.FirebaseInstanceId
import com.sytania.courier.data.AuthTokenHolder
import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.data.model.response.AuthData
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

internal class LoginPresenterImpl(
        private val repository: CourierRepository,
        private val tokenHolder: AuthTokenHolder,
        private val errorHandler: ErrorHandler,
        private val firebaseInstanceId: FirebaseInstanceId,
        private val ioScheduler: Scheduler,
        private val uiScheduler: Scheduler)
    : LoginPresenter {

    private var view: LoginView? = null
    private var subscription: Disposable? = null
    private var formValid : Boolean = false
    /**
     * Set from submit until the chain terminates; it blocks duplicate submits and keeps the
     * loading state across re-attach.
     */
    private var requestInFlight: Boolean = false
    /**
     * These two hold a result that arrived while no view was attached, and each is consumed once
     * by restoreState.
     */
    private var pendingNavigation: Boolean = false
    private var pendingError: String? = null

    override fun attachView(view: LoginView) {
        this.view = view
        restoreState(view)
    }

    override fun onLoginClick(email: String, password: String) {
        if (requestInFlight) return

        requestInFlight = true
        view?.showLoading()

        // Flow: login, then save tokens and register push, then switch to the UI scheduler, then
        // stopLoading in doFinally, then navigate or show the error.
        subscription = repository.login(email, password)
                .flatMapCompletable(::saveAuthAndRegisterPush)
                .observeOn(uiScheduler)
                .doFinally(::stopLoading)
                .subscribe(::navigateToMain, ::showLoginError)
    }

    override fun onFormValidated(valid: Boolean) {
        formValid = valid

        view?.apply {
            when {
                valid -> enableLoginButton()
                else -> disableLoginButton()
            }
        }
    }

    /**
     * Both fields must be non-empty; for example ("a", "") gives false. The infix and evaluates
     * both operands.
     */
    override fun isFormValid(email: String, password: String): Boolean {
        return password.isNotEmpty() and
                email.isNotEmpty()
    }


    /**
     * Unlike destroy, this also cancels the in-flight login.
     */
    override fun detach() {
        view = null

        subscription?.dispose()
    }

    override fun destroy() {
        view = null
    }

    override fun onSupportClick() {
        view?.requestCallPermission()
    }

    /**
     * Disabling is posted, presumably so it lands after view setup; loading, navigation and the
     * buffered error are then replayed in that order.
     */
    private fun restoreState(view: LoginView) {
        if (formValid) view.enableLoginButton()
        else view.disableLoginButtonAsync()

        if (requestInFlight) view.showLoading()
        else view.hideLoading()

        if(pendingNavigation) {
            view.navigateToMain()
            pendingNavigation = false
        }

        pendingError?.run {
            view.showError(this)
            pendingError = null
        }
    }

    private fun saveAuthAndRegisterPush(authData: AuthData): Completable {
        val data = authData.data
        tokenHolder.saveTokens(data.token, data.refreshToken)
        // Tokens are saved before push registration starts. The completable completes once the
        // push token is sent, fails if sending fails and completes without it if Firebase fails or
        // cancels.
        return Completable.create { emitter ->
            firebaseInstanceId.instanceId.apply {
                addOnSuccessListener { result ->
                    repository.setPushToken(result.token)
                            .subscribeOn(ioScheduler)
                            .subscribe({
                                emitter.onComplete()
                            }, {
                                emitter.onError(it)
                            })
                }
                // Without a push token the login still completes
                addOnFailureListener { emitter.onComplete() }
                addOnCanceledListener { emitter.onComplete() }
            }
        }
    }

    private fun showLoginError(e: Throwable) {
        errorHandler.toErrorInfo(e).message.apply {
            // With no view attached, the message is stored and shown on the next attach.
            view?.run { showError(this@apply) }?: { pendingError= this }.invoke()
        }
    }

    private fun navigateToMain() {
        view?.run { navigateToMain() }?: {pendingNavigation = true}.invoke()
    }

    private fun stopLoading() {
        requestInFlight = false

        view?.hideLoading()
    }
}
