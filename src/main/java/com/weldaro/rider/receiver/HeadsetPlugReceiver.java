/*
 * Adjusts the music stream volume when a broadcast carrying a "state" extra arrives, choosing full
 * or half volume from that value.
 */
package com.weldaro.rider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.weldaro.rider.util.LogOut;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("state")) {
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Values other than 0 and 1 fall through the switch and change nothing.
            int state = intent.getIntExtra("state", 0);
            switch (state) {
                case 0:
                    LogOut.i("HeadsetReceiver->耳机拔出");
                    manager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
                    break;
                case 1:
                    LogOut.i("HeadsetReceiver->耳机插入");
                    // Integer division: a maximum of 15 gives 7. Flags 0 sets the volume without
                    // showing the system volume panel.
                    manager.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
                    break;
            }
        }
    }
}
