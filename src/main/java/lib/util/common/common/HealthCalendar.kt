package lib.util.common.common

import com.common.lib.utils.SpUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The days on which a charge was recorded, kept as yyyy-MM-dd dates. */
object HealthCalendar {

    private const val KEY = "health_charge_days"

    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).format(Date())

    /** Records today as a day with a charge. */
    fun record() {
        val dates = SpUtils.getString(KEY).orEmpty().split(",").filter { it.isNotEmpty() }.toSet()
        SpUtils.put(KEY, (dates + format("yyyy-MM-dd")).joinToString(","))
    }

    /** This month's days with a recorded charge. */
    fun days(): List<Int> {
        val month = format("yyyy-MM-")
        return SpUtils.getString(KEY).orEmpty().split(",")
            .filter { it.startsWith(month) }
            .map { it.removePrefix(month).toInt() }
    }
}
