/*
 * Lists route intents in a framework AlertDialog shown over a Conductor stack. The intents travel
 * in the args bundle, a tap starts the chosen one, and any dismissal pops the controller.
 */
package com.sytania.courier.chooser

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller

/**
 * Conductor controller that lists route intents in a framework AlertDialog and starts the chosen one.
 */
class ChooserDialog(args: Bundle) : Controller(args) {

    private var dialog: AlertDialog? = null

    constructor(intents: List<Intent>) : this(Bundle().apply { putParcelableArrayList(KEY_INTENTS, ArrayList(intents)) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val intents = args.getParcelableArrayList<Intent>(KEY_INTENTS) ?: arrayListOf()
        val pm = container.context.packageManager
        // Each label falls back from the resolved activity's name to the intent's package, then
        // its data URI, then an empty string. For a geo intent with no handler, the URI text is
        // shown.
        val labels = intents.map { i ->
            pm.resolveActivity(i, 0)?.loadLabel(pm)?.toString() ?: i.`package` ?: i.dataString ?: ""
        }.toTypedArray()
        dialog = AlertDialog.Builder(container.context)
            .setItems(labels) { _, which -> startActivity(intents[which]) }
            .setOnDismissListener { dialog = null; router.popController(this) }
            .show()
        return View(container.context)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Unhooked first, so closing the dialog here does not pop the controller a second time.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }

    private companion object {
        const val KEY_INTENTS = "ChooserDialog.intents"
    }
}
