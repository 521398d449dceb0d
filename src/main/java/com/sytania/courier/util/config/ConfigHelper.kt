/*
 * Reports whether the context currently holds a runtime permission, by comparing the compat
 * self-check against PERMISSION_GRANTED.
 */
package com.sytania.courier.util.config

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Checks runtime permissions of the app.
 */
class ConfigHelper(private val context: Context) {

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
