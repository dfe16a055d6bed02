/*
 * Backs a list view with BatteryInfoItem objects, filling each row from the battery_info_row
 * layout with the item's label and value text.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import model.BatteryInfoItem;

import net.quaritor.smartbattery.zebra.R;

/**
 * Shows each battery info item as a row of its label and its value.
 */
public final class BatteryInfoAdapter extends ArrayAdapter<BatteryInfoItem> {

    public BatteryInfoAdapter(Context context, List<BatteryInfoItem> items) {
        super(context, R.layout.battery_info_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so both text views are set again on every call; a new
        // row is inflated, unattached to the parent, only when none is given.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.battery_info_row, parent, false);
        BatteryInfoItem item = getItem(position);
        ((TextView) row.findViewById(R.id.label)).setText(item.label);
        ((TextView) row.findViewById(R.id.value)).setText(item.value);
        return row;
    }
}
