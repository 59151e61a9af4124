package com.app.common.utils

import java.util.Calendar

object TimeUtils {

    /** True when the two times fall on different calendar days. */
    fun isNewDay(now: Long, stored: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = now }
        val b = Calendar.getInstance().apply { timeInMillis = stored }
        return a[Calendar.YEAR] != b[Calendar.YEAR] || a[Calendar.DAY_OF_YEAR] != b[Calendar.DAY_OF_YEAR]
    }
}
