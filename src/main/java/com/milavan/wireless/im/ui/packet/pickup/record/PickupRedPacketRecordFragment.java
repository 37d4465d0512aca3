/*
 * Pages through the picked-up red packet records, using the host activity as the data source.
 * onAttach keeps the context as the listener if it implements OnDataInteractListener.
 * onActivityCreated then asks for the first page from 0, and the more button asks from the count
 * of rows already shown. The host answers with bindDataSource for a fresh list, which resets the
 * rows and count and sets the summary, or with updateDataSource to append a page. Each record's
 * end flag hides or shows the more button.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

/**
 * The picked-up red packets, page by page: the host loads each page (OnDataInteractListener) and
 * hands it back through bind/updateDataSource; "more" asks for the next page until the last.
 */
public class PickupRedPacketRecordFragment extends Fragment {

    public interface OnDataInteractListener {
        void onPageRequest(int start, int pageSize);
    }

    private static final int PAGE_SIZE = 20;

    private OnDataInteractListener listener;
    private TextView summary;
    private LinearLayout items;
    private View more;
    /**
     * Rows shown so far, which is also the start of the next request. For example, a bound page of
     * 20 plus one appended page of 20 makes more ask from 40.
     */
    private int loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface gets no requests, so the list stays empty.
        if (context instanceof OnDataInteractListener) {
            listener = (OnDataInteractListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_red_packet_records, container, false);
        summary = (TextView) root.findViewById(R.id.red_packet_records_summary);
        items = (LinearLayout) root.findViewById(R.id.red_packet_records_list);
        more = root.findViewById(R.id.red_packet_records_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPageRequest(loaded, PAGE_SIZE);
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            listener.onPageRequest(0, PAGE_SIZE);
        }
    }

    /**
     * Uses the views found in onCreateView, so it must be called after the view exists.
     */
    public void bindDataSource(RedPacketPickupRecord record) {
        items.removeAllViews();
        loaded = 0;
        // The summary comes from a string resource filled with the received count and the total
        // amount.
        summary.setText(getString(R.string.im_red_packet_records_summary, record.receivedCount, record.totalAmount));
        updateDataSource(record);
    }

    public void updateDataSource(RedPacketPickupRecord record) {
        if (record.records != null) {
            for (RedPacketPickupRecordItem item : record.records) {
                // getContext is null once the fragment is detached, so pages must be delivered
                // while it is attached.
                TextView row = new TextView(getContext());
                row.setPadding(24, 16, 24, 16);
                row.setText(item.title + "  " + item.sendDate + "  " + item.amount);
                items.addView(row);
                loaded++;
            }
        }
        // end is read for every page, including a bound first page, so one page marked as the last
        // hides more at once.
        more.setVisibility(record.end ? View.GONE : View.VISIBLE);
    }
}
