package app.battery

import android.content.Intent
import android.content.IntentFilter
import net.quaritor.smartbattery.zebra.ZebraApplication

/**
 * Reads the device's battery extras from the sticky ACTION_BATTERY_CHANGED intent.
 */
open class BatteryBase {

    /**
     * A null receiver returns the current sticky battery intent once, without listening; it is
     * null when none was sent.
     */
    var batteryIntent: Intent? =
        ZebraApplication.instance.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    // The smart battery types beside 201.
    val smartStatuses = listOf(202, 206)

    /**
     * -1 stands for a missing intent or a missing extra.
     */
    fun readInt(key: String): Int = batteryIntent?.getIntExtra(key, -1) ?: -1

    fun readString(key: String): String = batteryIntent?.getStringExtra(key) ?: ""

    fun readStatus(): Int = readInt("battery_type")

    fun getString(id: Int, arg: Any): String = ZebraApplication.instance.getString(id, arg)
}
