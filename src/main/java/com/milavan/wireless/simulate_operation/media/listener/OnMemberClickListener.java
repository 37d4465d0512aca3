/*
 * Single callback that receives the int position of a clicked member.
 */
package com.milavan.wireless.simulate_operation.media.listener;

public interface OnMemberClickListener {

    void onClick(int position);

}
