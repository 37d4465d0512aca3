/*
 * Binds each Bluetooth device in a list it shares with its owner to a row showing the device's
 * name and address, plus connect and disconnect buttons. Button taps go to one optional
 * OnItemClickListener set through setItemClickListener. Each bind asks CNBluetoothManager whether
 * that device is connected, and the answer picks the row's background and which of the two buttons
 * is shown. The owner changes the list and calls notifyDataSetChanged to refresh the rows.
 */
package com.milavan.wireless.android.sdk.omnipotent.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.wireless.android.sdk.bluetooth.CNBluetoothManager;
import com.milavan.wireless.android.sdk.omnipotent.R;

import java.util.ArrayList;

public class BluetoothDeviceAdapter extends
        RecyclerView.Adapter<BluetoothDeviceAdapter.DeviceHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so devices the caller adds to or removes from this list show
     * up once the caller notifies the adapter.
     */
    private ArrayList<BluetoothDevice> list;

    public BluetoothDeviceAdapter(Context context, ArrayList<BluetoothDevice> dataList) {
        this.context = context;
        this.list = dataList;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without attaching it, since RecyclerView attaches rows itself.
        View view = layoutInflater.inflate(R.layout.omnipotent_scan_bluetooth_device_item, viewGroup, false);
        return new DeviceHolder(view);
    }


    /**
     * The click handlers read the field at tap time, so a listener set or replaced after rows are
     * bound still receives their taps.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {

        // An out-of-range position or a null entry returns early and leaves the recycled row
        // showing whatever it last held.
        if (position < 0 || position >= list.size()) {
            return;
        }
        final BluetoothDevice device = list.get(position);
        if (device == null) {
            return;
        }
        String name = device.getName();
        String mac = device.getAddress();
        // Concatenating with an empty string turns a null name or address into the literal text
        // "null".
        holder.deviceName.setText("" + name);
        holder.deviceAddress.setText("" + mac);

        // Listeners are set again on every bind because rows are recycled, and the captured final
        // device ties each tap to the device now at this position.
        holder.connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onConnectClick(device);
                }
            }
        });

        holder.disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onDisconnectClick(device);
                }
            }
        });

        // Exactly one button is visible: a connected device shows disconnect on a tinted
        // background, and any other device shows connect on white.
        if (CNBluetoothManager.getInstance(context).isConnected(device)) {
            holder.itemView.setBackgroundColor(Color.parseColor("#AAE3E3E3"));
            holder.connect.setVisibility(View.GONE);
            holder.disconnect.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.connect.setVisibility(View.VISIBLE);
            holder.disconnect.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Package-private and possibly null, so both click handlers check it before calling.
     */
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onConnectClick(BluetoothDevice device);

        void onDisconnectClick(BluetoothDevice device);
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    static class DeviceHolder extends RecyclerView.ViewHolder {
        public TextView deviceName;
        public TextView deviceAddress;
        public Button connect;
        public Button disconnect;

        public DeviceHolder(View view) {
            super(view);
            deviceName = (TextView) view.findViewById(R.id.device_name);
            deviceAddress = (TextView) view.findViewById(R.id.device_address);
            connect = (Button) view.findViewById(R.id.connect);
            disconnect = (Button) view.findViewById(R.id.disconnect);
        }
    }
}
