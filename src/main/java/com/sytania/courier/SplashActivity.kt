/*
 * Shows SplashController full screen in its own Conductor router. The system bars are hidden in
 * immersive sticky mode whenever the window gains focus.
 */
package com.sytania.courier

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.sytania.courier.error.SplashController
import ru.sytania.courier.R

class SplashActivity : AppCompatActivity() {

    private lateinit var router : Router

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val container = findViewById<ChangeHandlerFrameLayout>(R.id.routerContainer)

        router = Conductor.attachRouter(this, container, savedInstanceState)

        // A restored router already has its root, so SplashController is only created on a fresh
        // start.
        if (!router.hasRootController()) {

            router.setRoot(RouterTransaction.with(SplashController()))

        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are applied again on each focus gain, because losing focus, for example to a
        // dialog or the system bars, can bring the bars back.
        if (hasFocus) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

}
