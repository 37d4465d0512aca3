/*
 * Demo screen that runs RFID inventory through CNRFIDManager and shows each distinct tag EPC as a
 * list row with sequence number, read count and latest RSSI. onCreate sets the adapter over
 * epcList, whose first entry is a header row, then inits the manager and registers an inventory
 * callback once init succeeds. Tags from that callback move to the UI thread and are merged by
 * handleReciveTag, which keeps tagsRecorder and epcList in step. The buttons, or a brand-specific
 * hardware key's press and release, start and stop reading.
 */
package com.milavan.iot.rfid.device.rfidscansdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.milavan.iot.rfid.device.rfidscansdk.readers.CNEPCTag;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNInventoryCallback;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNReaderInitCallback;
import com.milavan.iot.rfid.device.rfidscansdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RFIDScanActivity extends Activity {
  private static final String TAG = "RFIDScanActivity";
  private Button buttonClear;
  private Button buttonRead;
  private Button buttonStop;
  private ListView listView;
  /**
   * Maps each EPC to the tag object first seen for it; its size also gives a new row's sequence
   * number.
   */
  private Map<String, CNEPCTag> tagsRecorder = new HashMap();
  /**
   * Column keys shared by the row maps and the adapter's from array. Index 1, the EPC, is how
   * handleReciveTag finds a row; indexes 2 and 3 hold count and RSSI.
   */
  private String[] Coname = new String[]{"序号", "RFID", "COUNT", "RSSI"};
  private List<Map<String, ?>> epcList = new ArrayList();
  private List<String> readList = new ArrayList();
  private RFIDListAdapter RFIDListAdapter;
  private boolean readerStatus = false;

  /**
   * For a repeat EPC, the stored tag's count goes up by one and a linear search over epcList finds
   * its row to update COUNT and RSSI. A new EPC is recorded and appended with its sequence number;
   * the third distinct tag, for example, gets 3. This must run on the UI thread because it changes
   * the adapter's data.
   */
  private void handleReciveTag(CNEPCTag tag) {
    Map map;
    int count;
    if (this.tagsRecorder.containsKey(tag.getEpc())) {
      CNEPCTag recordTag = tagsRecorder.get(tag.getEpc());
      int oldcount = recordTag.getCount();
      int count2 = oldcount + 1;
      recordTag.setCount(count2);
      for (count = 0; count < this.epcList.size(); count++) {
        map = this.epcList.get(count);
        if (((String) map.get(this.Coname[1])).equals(recordTag.getEpc())) {
          map.put(this.Coname[2], String.valueOf(recordTag.getCount()));
          map.put(this.Coname[3], String.valueOf(tag.getRssi()));
          break;
        }
      }
    } else {
      this.tagsRecorder.put(tag.getEpc(), tag);
      map = new HashMap();
      map.put(this.Coname[0], String.valueOf(this.tagsRecorder.size()));
      map.put(this.Coname[1], tag.getEpc());
      map.put(this.Coname[3], tag.getRssi());
      this.epcList.add(map);
    }

    this.RFIDListAdapter.notifyDataSetChanged();
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_rfid_scan);
    CNRFIDManager.getInstance().setLog(new LogUtil.Log() {
      @Override
      public void d(String tag, String msg) {
        Log.d(tag, msg);
      }
    });

    this.buttonRead = findViewById(R.id.button_start);
    this.buttonStop = findViewById(R.id.button_stop);
    this.buttonStop.setEnabled(false);
    this.buttonClear = findViewById(R.id.button_readclear);

    this.listView = findViewById(R.id.listView_epclist);
    final HashMap testMap = new HashMap();

    // Each key maps to its own name, so this row shows the column titles at position 0.
    for (int i = 0; i < this.Coname.length; i++) {
      testMap.put(this.Coname[i], this.Coname[i]);
    }

    this.epcList.add(testMap);
    this.RFIDListAdapter = new RFIDListAdapter(this.getApplicationContext(), this.epcList,
        R.layout.activity_rfid_scan_list_item_view, this.Coname,
        new int[]{R.id.textView_readsort, R.id.textView_readepc, R.id.textView_readcnt, R.id.textView_readrssi});
    this.listView.setAdapter(RFIDListAdapter);

    CNRFIDManager.getInstance().init(this.getApplicationContext(), new CNReaderInitCallback() {
      @Override
      public void callback(boolean status, String message) {
        LogUtil.d(TAG, "init " + status + ", " + message);
        // After a failed init no inventory callback is registered, so starting the reader shows no
        // tags.
        if (!status) return;

        CNRFIDManager.getInstance().setInventory(new CNInventoryCallback() {
          @Override
          public void onTag(final CNEPCTag tag) {
            // onTag is moved to the UI thread because handleReciveTag edits the adapter's list and
            // notifies the adapter.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                handleReciveTag(tag);
              }
            });
          }
        });
      }
    });

    this.buttonRead.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        keyStart();
      }
    });
    this.buttonStop.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        keyStop();
      }
    });
    this.buttonClear.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        tagsRecorder.clear();
        epcList.clear();
        // Adding the header row back keeps the column titles in place after a clear.
        epcList.add(testMap);
        RFIDListAdapter.notifyDataSetChanged();
      }
    });
  }

  private void startHandleUI() {
    this.buttonRead.setEnabled(false);
    this.buttonStop.setEnabled(true);
    this.readList.clear();
  }

  private void stopHandleUI() {
    this.buttonRead.setEnabled(true);
    this.buttonStop.setEnabled(false);
  }

  private void keyStart() {
    // Holding a hardware key fires repeated onKeyDown events; readerStatus makes only the first
    // one start the reader.
    if (!this.readerStatus) {
      CNRFIDManager.getInstance().start();
      this.readerStatus = true;
      this.startHandleUI();
    }

  }

  private void keyStop() {
    if (this.readerStatus) {
      CNRFIDManager.getInstance().stop();
      this.readerStatus = false;
      this.stopHandleUI();
    }

  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    String deviceBrand = CNRFIDManager.getInstance().getDeviceBrand();

    Log.d(TAG, deviceBrand + ", onKeyDown: " + keyCode);
    // Key down starts and key up stops only for these brand and key-code pairs; other keys go
    // straight to the default handling.
    if (TextUtils.equals("Urovo", deviceBrand) && keyCode == 523) {
      this.keyStart();
    }

    if (TextUtils.equals("CHAINWAY", deviceBrand) && keyCode == 293) {
      this.keyStart();
    }

    return super.onKeyDown(keyCode, event);
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    String deviceBrand = CNRFIDManager.getInstance().getDeviceBrand();
    Log.d(TAG, deviceBrand + ", onKeyUp: " + keyCode);
    if (TextUtils.equals("Urovo", deviceBrand) && keyCode == 523) {
      this.keyStop();
    }

    if (TextUtils.equals("CHAINWAY", deviceBrand) && keyCode == 293) {
      this.keyStop();
    }

    return super.onKeyUp(keyCode, event);
  }
}
