/*
 * Robolectric test of BatteryInfoActivity: with a sticky smart battery intent carrying every
 * reading, the list shows fifteen label and value rows in a fixed order, and a swipe refresh reads
 * the battery again and turns the refreshing indicator off.
 */
package net.quaritor.smartbattery.zebra.ui;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import model.BatteryInfoItem;

import net.quaritor.smartbattery.zebra.Device;
import net.quaritor.smartbattery.zebra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoActivityTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    /**
     * Only the present capacity varies, so a second intent can change the readings that depend on
     * it.
     */
    private static Intent battery(int presentCapacity) {
        return Device.battery(201, 60, BATTERY_STATUS_CHARGING)
                .putExtra("mfd", "20240307")
                .putExtra("partnumber", "BT-000442-50")
                .putExtra("serialnumber", "T4590112")
                .putExtra("ratedcapacity", 3000)
                .putExtra("battery_decommission", 0)
                .putExtra("total_cumulative_charge", 90000)
                .putExtra("present_capacity", presentCapacity)
                .putExtra("present_charge", 1500)
                .putExtra("health_percentage", 91)
                .putExtra("time_to_full", 40)
                .putExtra("time_to_empty", 300)
                .putExtra("base_cumulative_charge", 1200)
                .putExtra("seconds_since_first_use", 86400);
    }

    /**
     * Reads the rows from the adapter's items instead of its views, as label=value strings.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            BatteryInfoItem item = (BatteryInfoItem) adapter.getItem(i);
            rows.add(item.label + "=" + item.value);
        }
        return rows;
    }

    @Test
    public void listsTheBatteryReadingsAndReloadsThemOnSwipe() {
        Device.send(battery(2000));
        BatteryInfoActivity activity = Robolectric.setupActivity(BatteryInfoActivity.class);
        ListView list = activity.findViewById(R.id.battery_info_list);
        // The expected cycle counts, 36 here and 33 after the refresh, both equal 90000 total
        // cumulative charge over the mean of rated and present capacity: 90000/2500 and 90000/2700
        // rounded down.
        assertEquals(List.of("Battery type=PowerPrecision+", "Manufacture Date=2024-03-07",
                "Part Number=BT-000442-50", "Serial Number=T4590112", "Rated Capacity=3000",
                "Decommission Status=Good", "Cycle Count=36", "Current Capacity=2000",
                "Current Charge=1500", "Health Percentage=91", "Time to Full=40", "Time to Empty=300",
                "Total Cumulative Charge=90000", "Base Cumulative Charge=1200",
                "Seconds Since First Use=86400"), rows(list));
        // Builds row 3 with no view to recycle, checking that the adapter puts the label and the
        // value into the two text views.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Serial Number", ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals("T4590112", ((TextView) row.findViewById(R.id.value)).getText().toString());

        // The new reading is published before the refresh, since onRefresh reads the battery state
        // again.
        Device.send(battery(2400));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // Marking the layout as refreshing first lets the test see onRefresh turn it off.
        swipe.setRefreshing(true);
        activity.onRefresh();
        assertFalse(swipe.isRefreshing());
        assertEquals("Cycle Count=33", rows(list).get(6));
        assertEquals("Current Capacity=2400", rows(list).get(7));
    }
}
