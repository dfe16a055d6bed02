/*
 * Passes device and battery details to a MainView and manages a broadcast receiver for socket
 * connection events. registerXtsReceiver builds an XtsConnectionReceiver bound to the view and
 * registers it on the application context for the connected and disconnected actions;
 * unregisterXtsReceiver removes it. updateViews pushes build properties and BatteryCollector
 * values into the view.
 */
package net.quaritor.smartbattery.zebra.controllers

import android.content.IntentFilter
import android.os.Build
import net.quaritor.smartbattery.zebra.ZebraApplication
import net.quaritor.smartbattery.zebra.collectors.BatteryCollector
import net.quaritor.smartbattery.zebra.interfaces.MainView
import net.quaritor.smartbattery.zebra.receivers.XtsConnectionReceiver
import net.quaritor.smartbattery.zebra.utils.Util

class MainController(private val iMainView: MainView) {

    /**
     * Null until registerXtsReceiver runs, so calling unregisterXtsReceiver before registering
     * does nothing.
     */
    private var connectionReceiver: XtsConnectionReceiver? = null

    fun registerXtsReceiver() {
        connectionReceiver = XtsConnectionReceiver(iMainView)
        val filter = IntentFilter()
        filter.addAction("soti.xtsocket.ipc.conn.CONNECTED")
        filter.addAction("soti.xtsocket.ipc.conn.DISCONNECTED")
        ZebraApplication.Companion.getApplication().registerReceiver(connectionReceiver, filter)
    }

    fun unregisterXtsReceiver() {
        if (connectionReceiver != null) ZebraApplication.Companion.getApplication().unregisterReceiver(connectionReceiver)
    }

    fun updateViews() {
        // A new collector is built on every call rather than kept between updates.
        val collector = BatteryCollector()
        iMainView.updateModel(Build.MODEL)
        iMainView.updateOsVersion(Build.VERSION.RELEASE)
        iMainView.updateManufacturer(Build.MANUFACTURER)
        iMainView.updateSerialNo(collector.serialNo)
        iMainView.updatePartNo(collector.partNo)
        iMainView.updateMfdDate(collector.mfdDate)
        iMainView.updateRatedCapacity(collector.ratedCapacity)
        iMainView.updateAppVersion(Util.getAppVersionName())
        iMainView.updateXTSocketVersion(Util.getSockInfo())
    }
}
