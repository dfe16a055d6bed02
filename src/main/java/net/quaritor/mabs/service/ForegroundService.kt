/*
 * Tracks battery level changes in a foreground service and estimates battery capacity from the
 * current drawn between level changes. onCreate posts the ongoing notification, restores the
 * counters from the latest stored row, stores a first row, and then starts the poller every 200 ms
 * on one background thread. Each tick adds one current reading to chargeMah. On every level
 * change, the tick writes a BatteryData row with that sum and then clears the sum. Every 4500th
 * tick, the poller reads the stored sums back, trims away the outlying values, and stores both
 * capacity estimates. All of the state lives in private fields, which only the poller thread
 * touches once the schedule starts.
 */
package net.quaritor.mabs.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import app.battery.data.BatteryData

import net.quaritor.mabs.db.DatabaseProvider

import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.math.abs

class ForegroundService : Service() {
    private var batteryIntent: Intent? = null
    /**
     * Running total of per-tick current readings in mA since the last level change. It is negative
     * while the battery is discharging and is reset to 0 after each level change.
     */
    private var chargeMah: Double = 0.0
    private var dischargeCount: Int = 0
    /**
     * Counts poller runs; the modulo checks on it turn the 200 ms period into the 1 s and 15 min
     * jobs.
     */
    private var tickCount: Int = 0
    private var cycleCount: Int = 0
    private var chargeCount: Int = 0
    private var chargeEstimate = 0
    private var dischargeEstimate = 0
    private var currentMicroAmps: Double = 0.0
    private val logTag = "MABS"
    /**
     * Fraction (in percent) of the sorted samples cut from each end before averaging.
     */
    private val percentile = 45
    private var level:Int? = 0
    private var previousLevel:Int? = 0
    private var status:String = "Unknown"
    private var voltage:Int? = 0
    private var temperature:Double? = 0.0
    /**
     * Loop cursor for the backward walk over stored sums; its starting value is overwritten before
     * use.
     */
    private var sampleIndex: Int = 99
    /**
     * A single thread keeps poller runs in order, so the fields need no locking.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Shared database handle, assigned in onCreate; reading it before onCreate runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mABSPatternRepo: DatabaseProvider
    }

    // Runs every 200ms: tracks level changes and periodically estimates capacity
    private val poller: () -> Unit = {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val intent = registerReceiver(null, filter)!!
        val prefStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val chargingStatus: Boolean = prefStatus == BatteryManager.BATTERY_STATUS_CHARGING
        val discharging: Boolean = prefStatus == BatteryManager.BATTERY_STATUS_DISCHARGING
        val isFull = prefStatus == BatteryManager.BATTERY_STATUS_FULL
        //Setting up start battery status data
        status = when {
            chargingStatus -> "Charging"
            isFull -> "Full"
            discharging -> "Discharging"
            else -> "Unknown"
        }
        tickCount++
        chargeMah += sampleCurrent()
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        if (previousLevel != level) {
            // A lower level counts as a discharge step. Any other change, for example 41 to 42,
            // counts as a charge step.
            if(previousLevel!! > level!!)
            {
                //When battery level drop add to discharge Count
                dischargeCount += 1
            }
            else
                {
                    //When battery level increase add to charge count
                    chargeCount += 1
                }
            Log.d(logTag+"_DEBUGDATA","Level Change Detected")
            try{
                // The row records the mA sum collected since the previous level change, truncated
                // to an Int.
                val batteryLevelChangeData = BatteryData(
                    System.currentTimeMillis(),
                    level ?: 0,
                    currentMicroAmps,
                    voltage ?: 0,
                    temperature ?: 0.0,
                    chargeMah.toInt(),
                    chargeCount,
                    dischargeCount,
                    cycleCount,
                    dischargeEstimate,
                    chargeEstimate,
                    status
                )
                // The insert sits inside try because an exception escaping a scheduleAtFixedRate
                // task stops all later runs.
                mABSPatternRepo.dao.insert(batteryLevelChangeData)
                Log.i(logTag+"_INFODATA","Level Change Stored "+level+" lvl, " + chargeMah+" mah")
            }
            catch(e: Exception)
            {
                Log.e(logTag+"_ERRORDATA","Error on storeBatteryLevelChangeData function",e)
            }
            // This runs even if the insert failed, so the next interval starts from zero and the
            // failed interval's sum is not stored.
            previousLevel = level
            chargeMah = 0.0
        }

        //Every 1000ms refresh values
        if(tickCount % 5 == 0){
            // A refresh from the same intent read at the top of this tick.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val rawTemp: Int = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 287 becomes 28.7. A missing
            // extra (-1) becomes null, which is stored as 0.0.
            temperature = if (rawTemp != -1) rawTemp.toDouble() / 10 else null
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
            val refreshedStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            status = when {
                refreshedStatus == BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
                refreshedStatus == BatteryManager.BATTERY_STATUS_FULL -> "Full"
                refreshedStatus == BatteryManager.BATTERY_STATUS_DISCHARGING -> "Discharging"
                else -> "Unknown"
            }
            //refresh discharge/charge counters
            if (chargeCount >= 100 && dischargeCount >= 100) {
                //Properly handle cycle counts.
                dischargeCount -= 100
                chargeCount -= 100
                // Only one cycle is taken per check. For example, charge 130 and discharge 100
                // become 30 and 0, with the cycle count up by one.
                cycleCount += 1
            }
        }
        if(tickCount % 4500 == 0) //15 Minutes
        {
            try{
                val mahList = mABSPatternRepo
                    .dao
                    .getChargeDqValues()
                    .map { it.toDouble() }
                // Estimation needs more than 100 stored values in total; otherwise only "Not
                // enough data" is logged.
                if(mahList.size > 100) {

                    val resultDischargeList = ArrayList<Double>()
                    val resultChargeList = ArrayList<Double>()
                    sampleIndex = mahList.size - 1
                    while (sampleIndex >= 0) {
                        // The walk starts at the last element, and each side is capped at 100
                        // values. Values that truncate to 0 are skipped, so -0.7 falls on neither
                        // side. Discharge sums are made positive so that both lists sort the same
                        // way.
                        if (mahList[sampleIndex].toInt() > 0 && resultChargeList.size < 100)
                            resultChargeList.add(mahList[sampleIndex])
                        else if (mahList[sampleIndex].toInt() < 0 && resultDischargeList.size < 100)
                            resultDischargeList.add(abs(mahList[sampleIndex]))
                        sampleIndex--
                    }
                    if (resultChargeList.size > 1)
                        Collections.sort(resultChargeList)
                    if(resultDischargeList.size > 1)
                        Collections.sort(resultDischargeList)
                    // Each side needs at least 50 values for a trimmed average.
                    if(resultDischargeList.size < 50 || resultChargeList.size <50) {
                        Log.i(logTag+"_INFODATA","Insufficient Data")
                    }
                    else {
                        // With percentile 45 and 100 samples, this keeps indices 45 until 55. That
                        // is the middle 10 sorted values. With 50 samples
                        // it keeps 22 until 28.
                        val middleDischargeData = resultDischargeList.slice(
                            resultDischargeList.size * percentile / 100 until resultDischargeList.size - (resultDischargeList.size * percentile / 100)
                        )

                        // Each sum holds one reading per 200 ms tick. Dividing by 18000 is the
                        // same as multiplying by 0.2 s and dividing by 3600 s per hour. Then ×100
                        // scales one level step up to 100 steps. For example, an average of 36000
                        // gives 200.
                        dischargeEstimate = ((middleDischargeData.average() / 18000.0) * 100).toInt()

                        // For 80 samples this keeps indices 36 until 44.
                        val middleChargeData = resultChargeList.slice(
                            resultChargeList.size * percentile / 100 until resultChargeList.size - (resultChargeList.size * percentile / 100)
                        )

                        chargeEstimate = ((middleChargeData.average() / 18000.0) * 100).toInt()
                        Log.i(
                            logTag + "_INFODATA",
                            "Calculation performed Discharge-> " + dischargeEstimate.toString() + " lvl, Charge-> " + chargeEstimate.toString() + " mah"
                        )

                        // The chargeMah field is 0 here because this row carries estimates, not a
                        // level-change sum.
                        val estimatedCapacityData = BatteryData(
                            System.currentTimeMillis(),
                            level ?: 0,
                            currentMicroAmps,
                            voltage ?: 0,
                            temperature ?: 0.0,
                            0,
                            chargeCount,
                            dischargeCount,
                            cycleCount,
                            dischargeEstimate,
                            chargeEstimate,
                            status
                        )
                        // Estimate rows are stored in the same table as level-change rows.
                        mABSPatternRepo.dao.insert(estimatedCapacityData)
                        Log.i(logTag+"_INFODATA","Estimated Capacity Value stored")
                    }
                }
                else
                {
                    Log.i(logTag+"_INFODATA","Not enough data")
                }

            }
            catch(e: Exception){
                Log.e(logTag+"_ERRORDATA","Error on performBatteryCalculation function",e)
            }

        }
    }

    /**
     * Gets the present current and returns it in mA. CURRENT_NOW is in microamps, so 850000
     * becomes 850.0. The reading is also cached in currentMicroAmps for the next stored row.
     */
    private fun sampleCurrent(): Double {
        val battMgr: BatteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        currentMicroAmps = abs(
            battMgr.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW).toDouble()
        )
        // The sign comes from the status field, so callers must set status before calling. The
        // poller and onCreate both do this.
        if (status == "Discharging") {
            currentMicroAmps *= -1
        }
        Log.d("${logTag}_BATTERYCURRENT", "$currentMicroAmps uA/mA")
        return currentMicroAmps / 1000.0
    }

    override fun onCreate() {
        Log.v("${logTag}_SERVICEDATA","onCreate Function started")
        // This must run before anything uses the dao, including the restore and the insert below.
        mABSPatternRepo = DatabaseProvider(this)

        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Passing a null receiver returns the sticky battery broadcast at once without registering
        // anything.
        batteryIntent = registerReceiver(null, ifilter)!!
        Log.v("${logTag}_SERVICEDATA","makeNotification function")
        // From Android O onward, a notification must name a channel that already exists, so the
        // channel is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "Battery Monitor KT Ongoing"
            val channelName = "Battery Monitor KT"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val chan =  NotificationChannel(
                channelId,
                channelName, importance);
            val service = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(chan)

            val notification = Notification.Builder(this, channelId)
                .setContentTitle("Battery Watch")
                .setContentText("Checking Battery Capacity")
                .setSmallIcon(net.quaritor.smartbattery.zebra.R.mipmap.ic_launcher_round)
                .setPriority(Notification.PRIORITY_HIGH)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();

            // The same id and text are used on both branches, so the notification looks the same
            // on every API level.
            startForeground(16, notification)
        } else {
            startForeground(16, NotificationCompat.Builder(this)
                .setSmallIcon(net.quaritor.smartbattery.zebra.R.mipmap.ic_launcher_round)
                .setContentTitle("Battery Watch")
                .setContentText("Checking Battery Capacity")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setOnlyAlertOnce(true).build())
        }

        Log.v("${logTag}_SERVICEDATA","Notification started")

        //Upon onCreate running get the levels and initialize them
        Log.i("${logTag}_INFODATA","initializeBatteryVariables function Started")
        // previousLevel starts equal to level, so the first tick records no level change unless
        // the level really moved.
        previousLevel = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        level = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        status = when (batteryIntent!!.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "Discharging"
            BatteryManager.BATTERY_STATUS_FULL -> "Full"
            else -> "Unknown"
        }
        // Called here only to fill currentMicroAmps for the first row; the returned mA value is
        // not used.
        sampleCurrent()
        temperature = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
            .let { if(it!= -1) it/10.toDouble() else null }
        voltage = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
        // After a restart, the counters carry on from the latest stored row; without one they stay
        // at 0.
        val stored = mABSPatternRepo.dao.latest
        if (stored != null) {
            dischargeCount = stored.dischargeCount
            chargeCount = stored.chargeCount
            dischargeEstimate = stored.estimatedBatteryCapacityDischarge
            cycleCount = stored.cycleCount
        }

        //Store first item
        val batteryLevelChangeData = BatteryData(
            System.currentTimeMillis(),
            level ?: 0,
            currentMicroAmps,
            voltage ?: 0,
            temperature ?: 0.0,
            chargeMah.toInt(),
            chargeCount,
            dischargeCount,
            cycleCount,
            dischargeEstimate,
            chargeEstimate,
            status
        )
        // The first row is stored before the schedule starts.
        mABSPatternRepo.dao.insert(batteryLevelChangeData)
        Log.v("${logTag}_SERVICEDATA","Starting Runnable at 200ms")
        // The initial delay is 0, so the first tick runs at once; later ticks start every 200 ms
        // after the previous start.
        executor
            .scheduleAtFixedRate(
                poller,
                0,
                TimeUnit.MILLISECONDS.toMillis(200),
                TimeUnit.MILLISECONDS
            )

        super.onCreate()
    }

    override fun onDestroy() {
        // This stops future poller runs but lets a run already in progress finish.
        executor.shutdown()
        super.onDestroy()
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // runs again and restores the counters from the database.
        return START_STICKY

    }
}
