/*
 * Shows a framework AlertDialog over a Conductor stack while the controller itself returns an
 * empty placeholder view. The title, message and cancelable flag travel in the args bundle, but
 * the listener is kept only in a field. Closing the dialog pops the controller, and destroying the
 * view closes the dialog without that pop.
 */
package com.sytania.courier.base.dialog

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller

/**
 * Conductor controller that shows a framework AlertDialog and pops itself when it closes.
 */
open class AlertDialogController(args: Bundle) : Controller(args) {

    /**
     * Callbacks for the positive and negative buttons.
     */
    interface AlertDialogListener {
        fun onPositiveButtonClicked()

        fun onNegativeButtonClicked()
    }

    private var listener: AlertDialogListener? = null
    private var dialog: AlertDialog? = null

    /**
     * Only this constructor sets the listener. A controller rebuilt from its bundle has none, so
     * it shows only OK, which just closes the dialog.
     */
    constructor(title: String, message: String, listener: AlertDialogListener? = null, cancelable: Boolean = true) : this(
        Bundle().apply {
            putString(KEY_TITLE, title)
            putString(KEY_MESSAGE, message)
            putBoolean(KEY_CANCELABLE, cancelable)
        }) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val builder = AlertDialog.Builder(container.context)
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
            .setCancelable(args.getBoolean(KEY_CANCELABLE, true))
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onPositiveButtonClicked() }
        if (listener != null) builder.setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onNegativeButtonClicked() }
        dialog = builder.setOnDismissListener { dialog = null; router.popController(this) }.show()
        return View(container.context)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Dropping the dismiss listener first keeps this dismiss from popping the controller again
        // while it is already being torn down.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }

    private companion object {
        const val KEY_TITLE = "AlertDialogController.title"
        const val KEY_MESSAGE = "AlertDialogController.message"
        const val KEY_CANCELABLE = "AlertDialogController.cancelable"
    }
}
