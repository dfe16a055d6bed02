/*
 * Reads battery attributes through the inherited readStatus, readInt and readString helpers and
 * turns them into numbers and display strings. Status 201 reads values straight from dedicated
 * keys. Any other status makes capacity fall back to the latest stored pattern estimate, and
 * remaining charge and health are then derived from that capacity. The derived methods return -1
 * when capacity cannot be determined. readMedianValue assigns the inherited batteryIntent again
 * before each of its nine samples.
 */
package app.battery

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.Log
import app.logging.Logger
import net.quaritor.mabs.service.ForegroundService
import net.quaritor.smartbattery.zebra.R
import net.quaritor.smartbattery.zebra.ZebraApplication
import java.util.regex.Pattern

class BatteryStatus : BatteryBase() {

    /**
     * Status 201 selects the "plus" string, 202 and 206 the plain one, and any other status the
     * empty resource; the status is passed as a format argument in every case.
     */
    fun describePowerPrecision(): String {
        val status = readStatus()
        return when (status) {
            201 -> getString(R.string.power_precision_plus, status)
            202, 206 -> getString(R.string.power_precision, status)
            else -> getString(R.string.empty, status)
        }
    }

    fun getBaseCumulativeCharge() = readInt("base_cumulative_charge");

    fun getCurrentCapacity(): Int
    {
        return if (readStatus() == 201) {
            readInt("present_capacity")
        } else {
            Logger.log("MABS currentCapacity",false)
            var defaultCapacity = 0
            try {
                val raw = ForegroundService.mABSPatternRepo.dao.latest.estimatedBatteryCapacityDischarge
                // values above 10000 are scaled down by 1000
                defaultCapacity = if (raw > 10000) raw / 1000 else raw

            } catch (e: Exception) {
                // Any exception while reading the stored pattern is logged and leaves the capacity
                // at 0.
                Log.e("MABS_DATAERROR", e.toString())
            }

            // Zero, including the failure case, becomes -1, the sentinel that getHealthPercentage
            // and getRemainingCharge check.
            if(defaultCapacity == 0)
                defaultCapacity = -1
            defaultCapacity
        }
    }

    fun getDecommissionStatus(): String {
        val status = readInt("battery_decommission")
        return when (status) {
            0 -> getString(R.string.decom_stat_good, status)
            1 -> getString(R.string.decom_stat_decommissioned, status)
            2 -> getString(R.string.decom_stat_unknown, status)
            else -> getString(R.string.empty, status)
        }
    }

    fun getHealthPercentage(): Int {
        return if (readStatus() == 201) {
            readInt("health_percentage")
        } else {
            val capacity = getCurrentCapacity()
            if (capacity != -1) {
                // Example: a capacity of 2400 with a rated capacity of 3000 gives 2400*100/3000 =
                // 80, and integer division truncates any fraction.
                capacity * 100 / getRatedCapacity()
            }
            else
                -1;
        }
    }

    fun readMedianValue(key: String): Int {
        val values: MutableList<Int> = ArrayList()
        // Nine samples are taken, so after sorting, index 9/2 = 4 is the middle value; an
        // unrecognised key adds 0 each time and yields a median of 0.
        for (i in 1..9) {
            Logger.log("register receiver",true);
            val filter:IntentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            batteryIntent = ZebraApplication.instance.registerReceiver(null,filter);
            values.add(when (key) {
                "totCumChg" -> readInt("total_cumulative_charge")
                "curCap" -> readInt("present_capacity")
                else -> 0
            })
        }
        return values.sorted().elementAt(values.size / 2)   // return the median of the set.
    }

    fun getTotalCumulativeCharge() = readInt("total_cumulative_charge")

    fun getPartNumber() = readString("partnumber")

    fun getRatedCapacity() = readInt("ratedcapacity")


    fun getRemainingCharge():Int
    {
        if(readStatus() == 201)
            return readInt("present_charge");
        else
        {
            val currentCapacity = getCurrentCapacity()
            if(currentCapacity == -1 )
                return -1
            // Example: a capacity of 3000 at a 45 percent level gives 3000*45/100 = 1350.
            val batteryManager = (ZebraApplication.instance.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)

            // battery level in percent
            val levelPercent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            Logger.log("getDefaultBatteryLevel: $levelPercent", false)
            return currentCapacity * levelPercent / 100;

        }
    }

    fun getSecondsSinceFirstUse() = readInt("seconds_since_first_use")

    fun getSerialNumber() = readString("serialnumber")

    fun getTimeToEmpty() = readInt("time_to_empty")

    fun getTimeToFull() = readInt("time_to_full")

    fun getBatteryUsage(): Int {
        var usage = -1
        // Only statuses listed in smartStatuses read the stored usage count; every other status
        // derives it from the charge and capacity values below.
        if(smartStatuses.contains(readStatus()))
        {
            usage = readInt("battery_usage_numb")
        }
        else
        {
            // Cumulative charge and present capacity are nine-sample medians, while rated capacity
            // is read once.
            val totalCharge = readMedianValue("totCumChg")
            val ratedCapacity = getRatedCapacity();
            val presentCapacity = readMedianValue("curCap")

            if(totalCharge!= -1 && ratedCapacity!=-1 && presentCapacity!=-1)
            {
                // Total cumulative charge is divided by the mean of rated and present capacity.
                // For example, 90000/((3000+2000)/2) = 36. Integer division truncates, and
                // capacities that sum to zero would throw.
                usage = totalCharge/((ratedCapacity+presentCapacity)/2);
            }
        }
        return usage
    }

    fun getManufactureDate(): String {
        var input = readString("mfd")


        // A value already in the four-two-two hyphenated digit form is returned unchanged;
        // otherwise every run of eight digits is split four-two-two with hyphens, and input
        // without such a run comes back as read.
        val isoDate = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})")
        if (!isoDate.matcher(input).matches()) {
            val pattern = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})")
            val matcher = pattern.matcher(input)
            input = matcher.replaceAll("$1-$2-$3")
        }
        return input
    }

    fun isSmartBattery(): Boolean {
        val readStatus = readStatus()
        // A battery counts as smart on status 201 or on any status in smartStatuses.
        val isSmart = readStatus == 201 || smartStatuses.contains(readStatus)
        Logger.log("isSmartBattery: $isSmart", false)
        return isSmart
    }
}
