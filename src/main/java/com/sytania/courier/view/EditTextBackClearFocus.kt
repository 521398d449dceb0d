/*
 * An edit field that gives up its focus when Back is released while the input method is shown.
 */
package com.sytania.courier.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that drops its focus when Back closes the keyboard.
 */
class EditTextBackClearFocus(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Matching only ACTION_UP clears focus once per Back press, not on both the down and the
        // up event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) clearFocus()
        return super.onKeyPreIme(keyCode, event)
    }
}
