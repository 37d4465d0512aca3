/*
 * Keeps a MediaPlayer looping a raw audio resource while the service runs. onCreate builds the
 * player, and each start command starts playback on a new thread. onDestroy stops and releases the
 * player, then starts the service again through ServiceManager when the static keepAliveEnabled
 * flag is set and the application reports it is working.
 */
package com.weldaro.rider.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;

public class LoopMusicService extends Service {

    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        // create returns null when the resource cannot be prepared, so every later use checks for
        // null.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> startPlayback()).start();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (DwdRiderApplication.keepAliveEnabled && DwdRiderApplication.getInstance().isWorking()) {// 恢复播放
            ServiceManager.startService(new Intent(getApplicationContext(), LoopMusicService.class));
        }
    }
}
