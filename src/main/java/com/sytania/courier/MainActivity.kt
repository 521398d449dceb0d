/*
 * Hosts the app's screens in a Conductor router whose root is either MainController or
 * LoginController, chosen by a launch extra. On every resume it asks Play for an in-app update: it
 * starts an immediate update when one is available, installs one that is already downloaded, and
 * closes the app if the user cancels the update. Between onStart and onStop it listens for local
 * "update" broadcasts. Each one refreshes the order list shown inside MainController.
 */
package com.sytania.courier

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.sytania.courier.base.BaseActivity
import com.sytania.courier.base.BaseController
import com.sytania.courier.di.main.LoginController
import com.sytania.courier.di.status.MainController
import com.sytania.courier.ui.orders.summary.OrderListController
import kotlin.collections.firstOrNull
import ru.sytania.courier.R

class MainActivity : BaseActivity() {

    private lateinit var router : Router
    private lateinit var controller : BaseController

    private lateinit var appUpdateManager : com.google.android.play.core.appupdate.AppUpdateManager

    /**
     * Each link in the lookup uses safe calls, so a missing MainController, child router or order
     * list makes the broadcast a no-op rather than a crash.
     */
    private val updateReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Finds the controller by its simple class name, which must match the tag it was
            // pushed with in onCreate or by the login screen.
            val mainController = router.getControllerWithTag(MainController::class.java.simpleName) as? MainController
            // Only the first child router is searched, so an OrderListController held in any other
            // child router is not refreshed.
            val childRouter = mainController?.childRouters?.let { it.firstOrNull() }
            val orderListController = childRouter?.getControllerWithTag(OrderListController::class.java.simpleName) as? OrderListController
            orderListController?.presenter?.onRefresh()
        }
    }

    private fun checkForUpdate() {
        // The update info arrives asynchronously, and only the success callback is handled here.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener(object : OnSuccessListener<com.google.android.play.core.appupdate.AppUpdateInfo> {
            override fun onSuccess(appUpdateInfo: com.google.android.play.core.appupdate.AppUpdateInfo) {
                if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Request code 112 ties this flow to the check in onActivityResult, which
                    // closes the app when the user cancels.
                    this@MainActivity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this@MainActivity, 112)
                }
                // This is checked separately from availability, so an update that finished
                // downloading earlier is installed on the next resume.
                if(appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED)
                    this@MainActivity.appUpdateManager.completeUpdate()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so the inflated layout
        // uses it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this)

        val container = findViewById<ChangeHandlerFrameLayout>(R.id.routerContainer)

        // attachRouter restores the backstack from savedInstanceState, so after recreation
        // hasRootController is true and the root is not replaced.
        router = Conductor.attachRouter(this, container, savedInstanceState)

        if (!router.hasRootController()) {

            controller = if(intent.getBooleanExtra("MainActivity.EXTRA_SKIP_LOGIN", false)) MainController() else LoginController()

            router.setRoot(RouterTransaction.with(controller).tag(controller::class.java.simpleName))

        }
    }

    override fun onBackPressed() {
        // The router pops its own backstack first; the activity's default handling, usually
        // finishing, runs only when the router has nothing left to pop.
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other result codes for 112 are ignored. Every other request code goes to BaseActivity,
        // which handles code 1 for location settings.
        if(requestCode == 112) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finishAffinity()
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()

        // Checking on every resume prompts again each time the app returns to the foreground.
        checkForUpdate()
    }

    override fun onStart() {
        super.onStart()

        // Registering in onStart and unregistering in onStop keeps the receiver from touching the
        // router while the activity is stopped.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, IntentFilter("update"))
    }

    override fun onStop() {
        super.onStop()

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
    }

}
