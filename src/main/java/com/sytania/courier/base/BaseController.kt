package com.sytania.courier.base

import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType

abstract class BaseController : Controller {

    /**
     * entered becomes true on a push or pop enter. exited latches, so onViewExited runs at most
     * once per instance.
     */
    private var entered = false
    private var exited = false

    constructor() : super()

    constructor(extras: Bundle?) : super(extras)

    private fun isActiveAndEntered() = z0() && entered

    /**
     * Called when the view becomes active and entered.
     */
    protected open fun onViewEntered(view: View) {

    }

    /**
     * Called once when the view is exited or destroyed.
     */
    protected open fun onViewExited(view: View) {

    }

    /**
     * Reports entry only when an enter change has already completed. The first entry is reported
     * by the enter branch below.
     */
    final override fun I0(view: View) {
        super.I0(view)

        if (isActiveAndEntered()) {
            onViewEntered(view)
        }
    }

    override fun J0(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.J0(changeHandler, changeType)

        if (changeType == ControllerChangeType.PUSH_ENTER || changeType == ControllerChangeType.POP_ENTER) {
            entered = true

            w0()?.apply {
                onViewEntered(this)
            }
        }
    }

    override fun K0(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.K0(changeHandler, changeType)

        if (changeType == ControllerChangeType.PUSH_EXIT || changeType == ControllerChangeType.POP_EXIT) {
            if (!exited) {
                exited = true

                w0()?.apply {
                    onViewExited(this)
                }
            }
        }
    }

    /**
     * Either the exit change or this call reports the exit, whichever comes first; the other is
     * skipped.
     */
    final override fun S0(view: View) {
        super.S0(view)

        if(!exited) {
            exited = true
            onViewExited(view)
        }
    }

}
