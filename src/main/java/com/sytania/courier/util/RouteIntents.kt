package com.sytania.courier.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Intents for the route chooser: a map app through a geo: URI, and a route in the browser's maps.
 */
fun getRouteIntents(context: Context, lat: Double, lon: Double): List<Intent> = listOf(
    Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lon?q=$lat,$lon")),
    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$lat,$lon"))
)
