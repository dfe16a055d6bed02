package net.quaritor.smartbattery.zebra.ui;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.BatteryInfoAdapter;

import app.battery.BatteryStatus;

import app.logconfig.RawDataHolder;
import app.ui.IRawDataView;

import java.util.ArrayList;
import java.util.List;

import model.BatteryInfoItem;

import net.quaritor.smartbattery.zebra.R;

/**
 * An activity that displays battery information and supports swipe-to-refresh.
 *
 * <p>This activity displays a list of battery details using a {@link RawDataHolder}. Users can refresh
 * the information by swiping down on the screen.</p>
 */
public final class BatteryInfoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, IRawDataView {
	public RawDataHolder batteryInfoController;
	public List<BatteryInfoItem> dataList;
	public ListView dataListView;
	public SwipeRefreshLayout swipeLayout;

	@Override
	public void showBatteryInfo(ArrayList<BatteryInfoItem> batteryInfo) {
		dataList = batteryInfo;
		BatteryInfoAdapter customAdapter = new BatteryInfoAdapter(this, dataList);
		dataListView.setAdapter(customAdapter);
	}

	@Override
	public void onRefresh() {
		// Build the list of battery properties and hand it to the controller's callback.
		BatteryStatus status = new BatteryStatus();
		ArrayList<BatteryInfoItem> list = new ArrayList<>();
		// The list is new and already empty, so this clear has no effect.
		list.clear();
		// Every row shares one BatteryStatus built with 0; the labels alone tell the rows apart,
		// so their order here is the order shown on screen.
		list.add(new BatteryInfoItem("Battery type", status));
		list.add(new BatteryInfoItem("Manufacture Date", status));
		list.add(new BatteryInfoItem("Part Number", status));
		list.add(new BatteryInfoItem("Serial Number", status));
		list.add(new BatteryInfoItem("Rated Capacity", status));
		list.add(new BatteryInfoItem("Decommission Status", status));
		list.add(new BatteryInfoItem("Cycle Count", status));
		list.add(new BatteryInfoItem("Current Capacity", status));
		list.add(new BatteryInfoItem("Current Charge", status));
		list.add(new BatteryInfoItem("Health Percentage", status));
		list.add(new BatteryInfoItem("Time to Full", status));
		list.add(new BatteryInfoItem("Time to Empty", status));
		list.add(new BatteryInfoItem("Total Cumulative Charge", status));
		list.add(new BatteryInfoItem("Base Cumulative Charge", status));
		list.add(new BatteryInfoItem("Seconds Since First Use", status));
		// The result goes through the holder's view rather than straight to showBatteryInfo,
		// so it only reaches this activity if that view is this activity.
		batteryInfoController.rawDataView.showBatteryInfo(list);
		// Called on every refresh, including the first one from onCreate, so the spinner always
		// stops even though no swipe started it.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_battery_info);
		swipeLayout = findViewById(R.id.swipe_refresh_layout);
		dataListView = findViewById(R.id.battery_info_list);
		swipeLayout.setOnRefreshListener(this);
		batteryInfoController = new RawDataHolder(this);
		// This runs only after the views and batteryInfoController are assigned, because onRefresh
		// dereferences both.
		onRefresh();
	}
}
