/*
 * Feeds a ListView with found Bluetooth devices, one row per device built in code and reused
 * through a ViewHolder kept in the row's tag. setBluetoothDeviceList replaces the held list as a
 * whole, and getCount, getItem and getView always read whichever list is current. To refresh the
 * screen, the caller hands over a list and then calls notifyDataSetChanged.
 */
package com.dornenex.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices found by the Bluetooth search: name, address and whether the device is paired. Starts
 * empty; the activity hands over its list with setBluetoothDeviceList. The row is built in code.
 */
public class BlueToothAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts as an empty list, so getCount returns 0 before any search result is handed over.
	 */
	private List<BluetoothDevice> bluetoothDeviceList = new ArrayList<BluetoothDevice>();

	public BlueToothAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list itself, not a copy, and does not redraw, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setBluetoothDeviceList(List<BluetoothDevice> bluetoothDeviceList) {
		this.bluetoothDeviceList = bluetoothDeviceList;
	}

	@Override
	public int getCount() {
		return bluetoothDeviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return bluetoothDeviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// 12 dp in pixels, truncated by the cast: density 1.5 gives 18 and density 2.0 gives
			// 24.
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			holder.tv_name = new TextView(mContext);
			holder.tv_name.setTextSize(16);
			holder.tv_name.setTextColor(Color.parseColor("#333333"));
			holder.tv_address = new TextView(mContext);
			holder.tv_address.setTextSize(12);
			holder.tv_address.setTextColor(Color.parseColor("#999999"));
			row.addView(holder.tv_name);
			row.addView(holder.tv_address);
			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BluetoothDevice device = bluetoothDeviceList.get(position);
		holder.tv_name.setText(device.getName());
		// Only BOND_BONDED counts as paired, so a device that is still bonding shows 未配对.
		String state = device.getBondState() == BluetoothDevice.BOND_BONDED ? "已配对" : "未配对";
		holder.tv_address.setText(device.getAddress() + "  " + state);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_address;
	}
}
