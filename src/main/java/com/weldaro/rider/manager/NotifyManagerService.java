/*
 * Plays an order or reminder sound chosen by the intent's audio_type, optionally with vibration,
 * on the IntentService worker thread, and reports its state over EventBus. For each intent it
 * posts playing=true, raises the music volume, posts the expected total duration as
 * AUDIO_LOOP_INTERVAL, then plays the clip loopCount times, sleeping between plays. playing=false
 * is posted only from onDestroy. A STOP_NOTIFY event received by onMessageEvent sets the volatile
 * flag that the play loop checks. The instance registers with EventBus in its constructor and
 * unregisters in onDestroy.
 */
package com.weldaro.rider.manager;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.NotifyManagerEvent;
import com.weldaro.rider.model.NotifyStatus;
import com.weldaro.rider.util.LogOut;
import com.weldaro.rider.util.VibratorUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotifyManagerService extends IntentService {

	private volatile boolean isNotifyInterrupted = false;

	public NotifyManagerService() {
		super("NotifyManagerService");
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Any Throwable raised while handling is caught here, so it never leaves the worker
		// thread.
		try {
			onSafeHandleIntent(intent);
		} catch (Throwable e) {
		}
	}

	private void onSafeHandleIntent(Intent intent) {
		if (null == intent) {
			return;
		}
		LogOut.e("NotifyManagerService.onHandleIntent");
		// Cleared for each intent, so a stop sent during an earlier notification does not cut this
		// one short.
		isNotifyInterrupted = false;
		// 开启
		sendAudioPlayingReceiver(true);
		// Missing extras default to 0. audio_type 0 matches no case and leaves no clip, and a loop
		// count of 0 plays nothing.
		int notifyType = intent.getIntExtra("audio_type", 0);
		// 播放循环次数
		int loopCount = intent.getIntExtra("audio_loop_count", 0);
		// Passed to VibratorUtil as is. When no loops follow, it is also scaled by 1500 into a
		// sleep in milliseconds, so 2 gives 3000 ms.
		int vibrateDuration = intent.getIntExtra("vibrate_repeat_count", 0);

		// 调整音量
		adjustVolume();

		MediaPlayer media = null;
		LogOut.e("NotifyManagerService.notifyType:" + notifyType);
		// Types without a case leave media null. Types 4 and 5 also leave it null when their
		// setting is off, and they force the loop count to 0. MediaPlayer.create returns null when
		// creation fails, which is handled the same as having no clip.
		switch (notifyType) {
			case 2:  // 取消单
				media = MediaPlayer.create(this, R.raw.cancelorder);
				break;
			case 3:// 改派单
				media = MediaPlayer.create(this, R.raw.updateorder);
				break;
			case 4:
				if (DwdRiderApplication.getInstance().isGrabNotifyOpen()) {
					media = MediaPlayer.create(this, R.raw.graborder);
				} else {
					loopCount = 0;
				}
				break;
			case 6:// 退单
				media = MediaPlayer.create(this, R.raw.cancelorder);
				break;
			case 5:// 超时单
				if (DwdRiderApplication.getInstance().isOvertimeNotifyOpen()) {
					media = MediaPlayer.create(this, R.raw.timeout);
				} else {
					loopCount = 0;
				}
				break;
			case 9:
				media = MediaPlayer.create(this, R.raw.equipmentcheck);
				break;
			case 10:
				media = MediaPlayer.create(this, R.raw.orderfinished);
				break;
			case 8:
				media = MediaPlayer.create(this, R.raw.recommendorder);
				break;
			case 11:
				media = MediaPlayer.create(this, R.raw.hema_dispatch);
				break;
			case 12:
				media = MediaPlayer.create(this, R.raw.hema_checked);
				break;
			case 13:
				media = MediaPlayer.create(this, R.raw.fail);
				break;
			case 14:
				media = MediaPlayer.create(this, R.raw.start_work_remind_day);
				break;
			case 15:
				media = MediaPlayer.create(this, R.raw.start_work_remind_night);
				break;
			case 16:
				media = MediaPlayer.create(this, R.raw.weather_rain);
				break;
			case 17:
				media = MediaPlayer.create(this, R.raw.weather_snow);
				break;
			case 18:
				media = MediaPlayer.create(this, R.raw.weather_heavy_rain);
				break;
			case 19:
				media = MediaPlayer.create(this, R.raw.weather_heavy_snow);
				break;
			case 20:
				media = MediaPlayer.create(this, R.raw.weather_high_temperature);
				break;
			case 21:
				media = MediaPlayer.create(this, R.raw.weather_hail);
				break;
			case 22:
				media = MediaPlayer.create(this, R.raw.urgent_order);
				break;
			case 23:
				media = MediaPlayer.create(this, R.raw.arrive_shop);
				break;
			case 24:
				media = MediaPlayer.create(this, R.raw.samecity);
				break;
			case 25:
				media = MediaPlayer.create(this, R.raw.samecitycollection);
				break;
			case 26:
				media = MediaPlayer.create(this, R.raw.allinterceptshop);
				break;
			case 27:
				media = MediaPlayer.create(this, R.raw.partinterceptshop);
				break;
		}

		// 每个的播放时间
		int perLoopDuration = 0;
		if (null != media) {
			//需要定为中间停留时间
			perLoopDuration = media.getDuration() + 1000;
		}
		if (DwdRiderApplication.getInstance().isVibrateNotifyOpen()) {
			VibratorUtil.startVibrator(this, vibrateDuration);
			// This sleep keeps the worker busy while the phone vibrates, but only when loopCount
			// is 0 or below.
			if (loopCount <= 0) {
				try {
					Thread.sleep(vibrateDuration * 1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		//总的播放时间
		int loopDuration = perLoopDuration * loopCount - 2000;
		if (loopDuration <= 0) {
			loopDuration = 1000;
		}
		NotifyManagerEvent ane = new NotifyManagerEvent(loopDuration, EventEnum.AUDIO_LOOP_INTERVAL);
		EventBus.getDefault().post(ane);
		// 每间隔时间循环次数
		for (int i = 0; i < loopCount && null != media; i++) {

			// Checked before each play, so a stop lets the clip already started and its sleep run
			// to the end.
			if (isNotifyInterrupted) {
				break;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("audio_type", notifyType);
			// One play_audio log entry carrying the type is written for every repetition.
			LogAgent.logCommonLog("play_audio", map);

			// The same player is started again on each pass. With looping off, each start plays
			// the clip once from the beginning.
			media.setLooping(false);
			media.start();
			try {
				Thread.sleep(perLoopDuration);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Released once, after the last repetition or after a stop.
		if (null != media) {
			media.release();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogOut.e("NotifyManagerService.onDestroy");
		// IntentService destroys itself once its queue of intents is empty. So listeners see
		// playing=false after the last queued notification, not after each one.
		sendAudioPlayingReceiver(false);
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onMessageEvent(NotifyManagerEvent event) {
		LogOut.e("NotifyManagerService.onMessageEvent");
		if (null == event) {
			return;
		}

		// Only STOP_NOTIFY is acted on, and its message must be a Boolean. true interrupts the
		// loop, and false lets it continue.
		switch (event.type) {
			case STOP_NOTIFY:
				final Object message = event.message;
				if (message instanceof Boolean) {
					isNotifyInterrupted = (boolean) message;
				}
				break;
		}
	}


	/**
	 * 发送是否在播放的消息
	 */
	public void sendAudioPlayingReceiver(boolean isNotifyPlaying) {
		NotifyStatus notifyStatus = new NotifyStatus();
		notifyStatus.isNotifyPlaying = isNotifyPlaying;
		NotifyManagerEvent event = new NotifyManagerEvent(notifyStatus, EventEnum.NOTIFY_STATUS_SWITCH);
		EventBus.getDefault().post(event);
	}


	/**
	 * 调整音量
	 */
	private void adjustVolume() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int targetVolume;
		// The music stream is raised to at least half its maximum, using integer division: with a
		// max of 15 and a current value of 4, the target is 7. A louder setting is kept.
		if (currentVolume < maxVolume / 2) {
			targetVolume = maxVolume / 2;
		} else {
			targetVolume = currentVolume;
		}
		LogOut.e("currentVolume->" + currentVolume + "/" + targetVolume);
		try {
			// The raised value is applied only when no wired headset is on and Bluetooth is
			// absent, disabled, or connected on none of the A2DP, headset and health profiles.
			// Otherwise the current volume is written back unchanged.
			if (!audioManager.isWiredHeadsetOn()) {
				BluetoothAdapter blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (blueToothAdapter != null && blueToothAdapter.isEnabled()) {
					int a2dp = blueToothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
					int headset = blueToothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
					int health = blueToothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH); // 蓝牙穿戴式设备

					// 查看音频数据传输是否已连接任意一个Profile，查看是否有蓝牙已连接
					if (BluetoothProfile.STATE_CONNECTED != a2dp && BluetoothProfile.STATE_CONNECTED != headset && BluetoothProfile.STATE_CONNECTED != health) {
						currentVolume = targetVolume;
					}
				} else {
					currentVolume = targetVolume;
				}
			}
		} catch (final Exception ex) {
			// If the Bluetooth queries throw, the raised volume is applied anyway. An Error is
			// handled the same way and then rethrown.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
			return;
		} catch (final Error error) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
			throw error;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
	}

}
