package com.milavan.iot.rfid.device.rfidscansdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class RFIDListAdapter extends SimpleAdapter {
  private int evenRowColor = Color.WHITE;

  public RFIDListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
      String[] from, int[] to) {
    super(context, data, resource, from, to);
  }

  public void setColor(int color) {
    evenRowColor = color;
  }

  /**
   * Rows alternate colour: even positions use evenRowColor (white by default) and odd positions a
   * light blue. The second super.getView call binds the row data into the coloured view.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = super.getView(position, convertView, parent);
    }
    int[] colors = new int[]{evenRowColor, Color.rgb(219, 238, 244)};
    int colorPos = position % 2;
    convertView.setBackgroundColor(colors[colorPos]);
    return super.getView(position, convertView, parent);
  }

  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }
}
