package com.sytania.courier.base

import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType

abstract class BaseController : Controller {

    /**
     * entered becomes true on a push or pop enter. exited latches until the next entry, so each
     * entry is followed by at most one onViewExited.
     */
    private var entered = false
    private var exited = false

    constructor() : super()

    constructor(extras: Bundle?) : super(extras)

    private fun isActiveAndEntered() = isAttached && entered

    /**
     * Called when the view becomes active and entered.
     */
    protected open fun onViewEntered(view: View) {

    }

    /**
     * Called once after each entry, when the view is exited or destroyed.
     */
    protected open fun onViewExited(view: View) {

    }

    /**
     * Reports entry only when an enter change has already completed. The first entry is reported
     * by the enter branch below.
     */
    final override fun onAttach(view: View) {
        super.onAttach(view)

        if (isActiveAndEntered()) {
            exited = false
            onViewEntered(view)
        }
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)

        if (changeType == ControllerChangeType.PUSH_ENTER || changeType == ControllerChangeType.POP_ENTER) {
            entered = true
            exited = false

            view?.apply {
                onViewEntered(this)
            }
        }
    }

    override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeStarted(changeHandler, changeType)

        if (changeType == ControllerChangeType.PUSH_EXIT || changeType == ControllerChangeType.POP_EXIT) {
            if (!exited) {
                exited = true

                view?.apply {
                    onViewExited(this)
                }
            }
        }
    }

    /**
     * Either the exit change or this call reports the exit, whichever comes first; the other is
     * skipped.
     */
    final override fun onDetach(view: View) {
        super.onDetach(view)

        if(!exited) {
            exited = true
            onViewExited(view)
        }
    }

    /**
     * Called once when the controller is destroyed, so presenters can drop their work.
     */
    protected open fun onDetachPresenter() {

    }

    override fun onDestroy() {
        super.onDestroy()
        onDetachPresenter()
    }

}
