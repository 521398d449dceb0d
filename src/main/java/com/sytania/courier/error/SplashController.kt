/*
 * Shows the splash screen and acts as the SplashView for an injected presenter, which is wired up
 * during construction. Entering the view attaches the presenter, exiting only clears its view, and
 * onDetachPresenter detaches it fully. Both navigation commands start MainActivity as the root of
 * a fresh task, differing only in the skip-login extra.
 */
package com.sytania.courier.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.sytania.courier.SytaniaApp
import com.sytania.courier.MainActivity
import com.sytania.courier.base.BaseController
import com.sytania.courier.error.di.ErrorComponentImpl
import com.sytania.courier.error.di.FeatureFactory

import javax.inject.Inject

import ru.sytania.courier.R

class SplashController : BaseController(), SplashView {

    @Inject
    lateinit var presenter: SplashPresenter

    /**
     * Runs at construction, so this call must fill the lateinit presenter before onViewEntered
     * reads it.
     */
    init {
        ErrorComponentImpl.builder()
            .appComponent(SytaniaApp.appComponent)
            .errorModule(FeatureFactory())
            .build()
            .onFeatureEvent(this)
    }

    private fun playCloseAnimation() {
        activity?.overridePendingTransition(
            R.anim.splash_screen_close_enter,
            R.anim.splash_screen_close_exit
        )
    }

    private fun createMainIntent(context: Context, skipLogin: Boolean): Intent {
        // CLEAR_TASK together with NEW_TASK clears the existing task, so Back cannot return to the
        // splash.
        return Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("MainActivity.EXTRA_SKIP_LOGIN", skipLogin)
    }

    override fun openMainScreen() {
        activity?.let {
            startActivity(createMainIntent(it, false))
            // Called right after startActivity so the close transition applies to this switch.
            playCloseAnimation()
        }
    }

    override fun openMainScreenSkipLogin() {
        activity?.let {
            startActivity(createMainIntent(it, true))
            playCloseAnimation()
        }
    }

    override fun showError(error: String) {
        activity?.let {
            Toast.makeText(it, error, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // attachToRoot is false, so the layout root is returned rather than the container.
        return inflater.inflate(R.layout.controller_splash, container, false)
    }

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        presenter.attachView(this)
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)
        // Only clears the presenter's view; the request keeps running and its result waits as a
        // pending command.
        presenter.destroy()
    }

    override fun onDetachPresenter() {
        super.onDetachPresenter()
        // Clears the view and disposes the running request.
        presenter.detach()
    }
}
