/*
 * Shows the sender and greeting from the model that newInstace stores, and passes open and close
 * taps to the listener set through setOnOpenRedPacketListener. On an open tap, the button is
 * disabled and the listener gets the model with a callback. Whatever value that callback receives,
 * the button is enabled again. With no listener set, both buttons do nothing and open stays
 * enabled.
 */
package com.milavan.wireless.im.ui.packet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

/**
 * A red packet not opened yet: its sender and greeting, an open button and a close button. The
 * open button stays disabled until the pick-up answers.
 */
public class UnopenedRedPacketFragment extends Fragment {

    public interface OnOpenRedPacketListener {
        /**
         * The pick-up callback must be called once the pick-up ends, whether it succeeded or not;
         * otherwise the open button stays disabled.
         */
        void onOpen(RedPacketViewModel viewModel, Action<Boolean> pickUpCallback);

        void onCancel();
    }

    private OnOpenRedPacketListener listener;

    /**
     * Stores the model as a Serializable argument under "red_packet", which onCreateView reads
     * back.
     */
    public static UnopenedRedPacketFragment newInstace(RedPacketViewModel model) {
        UnopenedRedPacketFragment fragment = new UnopenedRedPacketFragment();
        Bundle args = new Bundle();
        args.putSerializable("red_packet", model);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnOpenRedPacketListener(OnOpenRedPacketListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_red_packet_unopened, container, false);
        // There is no null check here: arguments holding a model are required, and a missing model
        // fails while the text is set.
        final RedPacketViewModel model = (RedPacketViewModel) getArguments().getSerializable("red_packet");
        ((TextView) root.findViewById(R.id.red_packet_sender)).setText(model.getRedPacketSenderName());
        ((TextView) root.findViewById(R.id.red_packet_tip)).setText(model.getTip());
        final View open = root.findViewById(R.id.red_packet_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Disabled before the listener is called, so repeated taps cannot start a
                    // second pick-up while one is pending.
                    open.setEnabled(false);
                    listener.onOpen(model, new Action<Boolean>() {
                        @Override
                        public void done(Boolean picked) {
                            // picked is not read, so the button comes back after success and
                            // failure alike. The callback touches a view, so it must run on the UI
                            // thread.
                            open.setEnabled(true);
                        }
                    });
                }
            }
        });
        root.findViewById(R.id.red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return root;
    }
}
