/*
 * Backs a list of Bluetooth devices in which each row shows a device name and a connect text.
 * Tapping that text passes the row's device to the listener given by setConnectListener. Rows are
 * reused through a ViewHolder stored in each view's tag.
 */
package com.weldaro.rider.mvp.ui.capture.hanyin;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.adapter.DwdBaseAdapter;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;

import javax.inject.Inject;

public class SelectDeviceAdapter extends DwdBaseAdapter<BluetoothDevice> {

    private HanyinScannerManager.DeviceListener listener;

    @Inject
    public SelectDeviceAdapter(@ActivityContext Context context) {
        // The inflater kept in the inherited field comes from the injected activity context and
        // serves every newly built row.
        inflater = LayoutInflater.from(context);
    }

    public void setConnectListener(HanyinScannerManager.DeviceListener connectListener) {
        this.listener = connectListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // When there is no view to reuse, the row is inflated and its two text views are found
        // once and stored in the tag; reused rows read them back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dwd_select_device_item, null, false);
            viewHolder.deviceNameView = (TextView) convertView.findViewById(R.id.dwd_device_name);
            viewHolder.connectView = (TextView) convertView.findViewById(R.id.dwd_connect_device);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BluetoothDevice bluetoothDevice = list.get(position);
        viewHolder.deviceNameView.setText(bluetoothDevice.getName());
        // The click listener is set again on every bind, so a reused row reports the device at its
        // current position.
        viewHolder.connectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeviceSelect(bluetoothDevice);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView deviceNameView;
        TextView connectView;
    }

    public interface ConnectListener {
        void connect(BluetoothDevice device);
    }
}
