/*
 * Renders the HeaderCard item at the top of the locker detail list. It shows the name and address
 * and makes the phone view dial the card's phone number when tapped. If the number is empty, a
 * short toast is shown instead of dialing.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

class HeaderCardViewProvider extends ItemViewProvider<HeaderCard, HeaderCardViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.cn_item_locker_detail_header_card, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final HeaderCard headerCard) {
        holder.address.setText(headerCard.address);
        // The phone view gets no text here, only the click handler below.
        holder.title.setText(headerCard.name);

        // A new listener is set on each bind, so a reused holder acts on the card it currently
        // shows.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone must not be null, because isEmpty is called on it directly. The toast says
                // the customer service number is empty.
                if (!headerCard.phone.isEmpty()) {
                    PhoneCallUtils.requestDial(v.getContext(), headerCard.phone);
                } else {
                    Toasts.showShort("客服电话为空");
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final TextView title;
        @NonNull
        private final TextView address;
        @NonNull
        private final TextView phone;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            address = (TextView) itemView.findViewById(R.id.address);
            phone = (TextView) itemView.findViewById(R.id.phone);
        }
    }
}
