package com.sytania.courier.util

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date text for the lists and the order: "сегодня, HH:mm", "вчера, HH:mm", "завтра, HH:mm" or "dd.MM.yyyy, HH:mm".
 */
object RelativeDateFormatter {

    fun formatRelative(date: Date, resources: Resources?): String {
        // Without resources the Russian locale is used; otherwise the first configured locale.
        val locale = resources?.let { ConfigurationCompat.getLocales(it.configuration)[0] } ?: Locale("ru")
        val time = SimpleDateFormat("HH:mm", locale).format(date)
        val day = Calendar.getInstance().apply { this.time = date }
        val today = Calendar.getInstance()
        // Counts calendar days, not elapsed time: today 23:00 to tomorrow 00:30 is one day, so
        // "завтра".
        val days = (startOfDay(day) - startOfDay(today)) / DAY_MILLIS
        return when (days) {
            0L -> "сегодня, $time"
            -1L -> "вчера, $time"
            1L -> "завтра, $time"
            else -> SimpleDateFormat("dd.MM.yyyy", locale).format(date) + ", $time"
        }
    }

    /**
     * Works on a clone so the caller's calendar is left unchanged.
     */
    private fun startOfDay(calendar: Calendar): Long {
        val c = calendar.clone() as Calendar
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        // Rounded by the offset so a daylight-saving day still counts as one.
        return c.timeInMillis + c.get(Calendar.DST_OFFSET)
    }

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
}
