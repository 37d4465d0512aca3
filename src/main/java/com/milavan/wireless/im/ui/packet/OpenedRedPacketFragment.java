/*
 * newInstance stores the view model as a Serializable argument under "red_packet", so the
 * framework keeps it when the fragment is re-created. onCreateView reads the model back to fill in
 * the sender, amount and greeting. If the host activity implements View.OnClickListener, the
 * records link is wired to it; otherwise the link gets no listener.
 */
package com.milavan.wireless.im.ui.packet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

/**
 * An opened red packet: sender, amount and greeting; the records link goes to the host activity
 * when it listens for clicks.
 */
public class OpenedRedPacketFragment extends Fragment {

    public static OpenedRedPacketFragment newInstance(RedPacketViewModel model) {
        OpenedRedPacketFragment fragment = new OpenedRedPacketFragment();
        Bundle args = new Bundle();
        args.putSerializable("red_packet", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_red_packet_opened, container, false);
        // Requires arguments set by newInstance. A missing model leaves the three text fields as
        // the layout defines them.
        RedPacketViewModel model = (RedPacketViewModel) getArguments().getSerializable("red_packet");
        if (model != null) {
            ((TextView) root.findViewById(R.id.red_packet_sender)).setText(model.getRedPacketSenderName());
            ((TextView) root.findViewById(R.id.red_packet_amount)).setText(model.getAmount());
            ((TextView) root.findViewById(R.id.red_packet_tip)).setText(model.getTip());
        }
        // The activity is checked on each view creation, so the link follows whichever activity
        // currently hosts the fragment.
        if (getActivity() instanceof View.OnClickListener) {
            root.findViewById(R.id.red_packet_records).setOnClickListener((View.OnClickListener) getActivity());
        }
        return root;
    }
}
