package com.sytania.courier.chooser

import android.os.Bundle
import com.sytania.courier.base.dialog.AlertDialogController

/**
 * The confirmation dialog under the name the order screen uses; see [AlertDialogController].
 */
class AlertDialogParams : AlertDialogController {

    /**
     * Conductor calls this constructor when it restores the controller.
     */
    constructor(args: Bundle) : super(args)

    constructor(title: String, message: String, listener: AlertDialogListener? = null, cancelable: Boolean = true) :
            super(title, message, listener, cancelable)
}
