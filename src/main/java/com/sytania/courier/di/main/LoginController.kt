/*
 * Runs the login screen: it injects its presenter in the constructor, builds the view in
 * onCreateView and wires the email, password, login, keyboard Done and support inputs to the
 * presenter through Rx bindings. The presenter answers through the LoginView methods, which toggle
 * the progress bar, the enabled state of the inputs, error toasts and the switch to
 * MainController. The presenter is attached when the view enters and loses its view when the view
 * exits. Its login request is disposed only in onDestroy, so a result that comes back while the
 * view is gone is held by the presenter.
 */
package com.sytania.courier.di.main

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.bluelinelabs.conductor.RouterTransaction
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActions
import com.jakewharton.rxbinding3.widget.textChanges
import com.sytania.courier.SytaniaApp
import com.sytania.courier.ViewIds
import com.sytania.courier.base.BaseController
import com.sytania.courier.di.status.MainController
import com.sytania.courier.auth.di.AuthModule
import com.sytania.courier.auth.di.DaggerMainComponent
import com.sytania.courier.util.config.ConfigStore
import com.sytania.courier.view.EditTextBackClearFocus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import ru.sytania.courier.R

class LoginController : BaseController(), LoginView {

    @Inject
    lateinit var presenter: LoginPresenter

    /**
     * Used here only to ask for CALL_PHONE at runtime; its result stream yields whether the
     * permission was granted.
     */
    @Inject
    lateinit var permissionHandler: ConfigStore

    /**
     * Holds every subscription tied to the current view; clear() rather than dispose() keeps it
     * usable for the subscriptions a later onCreateView adds.
     */
    private val disposables = CompositeDisposable()

    /**
     * Injection runs in the constructor, so both fields are set before any lifecycle callback
     * touches them.
     */
    init {
        DaggerMainComponent.builder()
                .appComponent(SytaniaApp.appComponent)
                .mainModule(AuthModule())
                .build()
                .inject(this)
    }

    /**
     * Listeners are bound on every inflation, because onDestroyView clears the previous view's
     * subscriptions.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_login, container, false)
        bindListeners(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the view and disposes the login request that may still be running.
        presenter.detach()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        disposables.clear()
    }

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)

        // Attaching also replays saved state, so the button, the loading state and any buffered
        // navigation or error reach the new view.
        presenter.attachView(this)
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)

        // Only nulls the presenter's view; a running login keeps going and its result is buffered
        // until the next attach.
        presenter.destroy()
    }

    override fun showError(error: String) {
        // Ignored when no view exists, as in every other view callback here.
        view?.apply {
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Disables every input while a request runs, so the form can't be edited or submitted twice;
     * hideLoading reverses each step.
     */
    override fun showLoading() {
        view?.apply {
            findViewById<ProgressBar>(ViewIds.loginProgress).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.loginButton).isEnabled = false
            findViewById<EditText>(ViewIds.loginPassword).isEnabled = false
            findViewById<EditText>(ViewIds.loginEmail).isEnabled = false
            findViewById<LinearLayout>(ViewIds.loginSupport).isEnabled = false
        }
    }

    override fun hideLoading() {
        view?.apply {
            findViewById<ProgressBar>(ViewIds.loginProgress).visibility = View.INVISIBLE
            findViewById<Button>(ViewIds.loginButton).isEnabled = true
            findViewById<EditText>(ViewIds.loginPassword).isEnabled = true
            findViewById<EditText>(ViewIds.loginEmail).isEnabled = true
            findViewById<LinearLayout>(ViewIds.loginSupport).isEnabled = true
        }
    }

    override fun navigateToMain() {
        val mainController = MainController()
        // Replaces the login screen with MainController, tagged so MainActivity's update receiver finds it.
        router.replaceTopController(RouterTransaction.with(mainController).tag(MainController::class.java.simpleName)
                .pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
                .popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler()))
    }

    override fun disableLoginButton() {
        view?.findViewById<Button>(ViewIds.loginButton)?.isEnabled = false
    }

    /**
     * Posting defers the change until the view's queued UI work has run; the view is read again
     * inside because it may be gone by then.
     */
    override fun disableLoginButtonAsync() {
        view?.run { post {
            view?.findViewById<Button>(ViewIds.loginButton)?.isEnabled = false
        }}
    }

    override fun enableLoginButton() {
        view?.findViewById<Button>(ViewIds.loginButton)?.isEnabled = true
    }

    /**
     * A granted permission places the call directly; a denial opens the dialer instead, and a
     * failed request shows the phone error.
     */
    override fun requestCallPermission() {
        activity?.run {
            permissionHandler
                    .requestPermission(this, Manifest.permission.CALL_PHONE)
                    .subscribe({ granted -> dialOrCall(!granted)}, { showPhoneError() })
                    .addTo(disposables)
        }
    }

    private fun bindListeners(view: View) {
        view.findViewById<Button>(ViewIds.loginButton)
                .clicks()
                .subscribe { presenter.onLoginClick(
                        view.findViewById<EditTextBackClearFocus>(ViewIds.loginEmail).text.toString(),
                        view.findViewById<EditTextBackClearFocus>(ViewIds.loginPassword).text.toString()) }
                .addTo(disposables)

        // The job button is drawn as an underlined link and opens an external page in a browser.
        view.findViewById<Button>(ViewIds.getJobButton).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            clicks().subscribe { startActivity(Intent(Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://jobs-portal.example/jobs/"))) }
        }

        // combineLatest waits until both fields have emitted; textChanges emits the current text
        // on subscribe, so validation runs at once on the initial content, and any error counts as
        // invalid.
        Observables.combineLatest(
                view.findViewById<EditTextBackClearFocus>(ViewIds.loginEmail).textChanges(),
                view.findViewById<EditTextBackClearFocus>(ViewIds.loginPassword).textChanges()) { email, password ->
                    presenter.isFormValid(email.toString(), password.toString()) }
                .onErrorReturn { false }
                .subscribe { presenter.onFormValidated(it) }
                .addTo(disposables)

        // Submit from the keyboard's Done action once the form is valid
        view.findViewById<EditTextBackClearFocus>(ViewIds.loginPassword)
                .editorActions()
                .filter { action -> action == EditorInfo.IME_ACTION_DONE }
                .map { presenter.isFormValid(
                    view.findViewById<EditText>(ViewIds.loginEmail).text.toString(),
                    view.findViewById<EditText>(ViewIds.loginPassword).text.toString()) }
                .filter { it }
                .subscribe { presenter.onLoginClick(
                        view.findViewById<EditText>(ViewIds.loginEmail).text.toString(),
                        view.findViewById<EditText>(ViewIds.loginPassword).text.toString()) }
                .addTo(disposables)

        // Support taps go through the presenter, which asks this view to request the call
        // permission.
        view.findViewById<LinearLayout>(ViewIds.loginSupport)
                .clicks()
                .subscribe { presenter.onSupportClick() }
                .addTo(disposables)
    }

    private fun showPhoneError() {
        activity
                ?.getString(R.string.error_phone)
                ?.let { showError(it) }
    }

    /**
     * With dial true, for example after a denied permission, ACTION_DIAL only opens the dialer
     * with the number filled in; with false, ACTION_CALL calls right away. If no app resolves the
     * intent, the phone error is shown instead.
     */
    private fun dialOrCall(dial: Boolean) {
        activity?.run {
            val number = getString(R.string.login_support_phone)
            val dialIntent = if(dial) Intent(Intent.ACTION_DIAL,Uri.parse("tel:$number"))
            else Intent(Intent.ACTION_CALL, Uri.parse("tel:$number"))
            if(dialIntent.resolveActivity(packageManager) != null) this@LoginController.startActivity(dialIntent)
            else showPhoneError()
        }

    }
}
