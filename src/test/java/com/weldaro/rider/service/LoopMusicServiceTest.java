package com.weldaro.rider.service;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.weldaro.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** The keep-alive service gets a player for its silent track and loops it. */
@RunWith(RobolectricTestRunner.class)
public class LoopMusicServiceTest {

    @Test
    public void silentTrackLoops() throws Exception {
        // the host has no decoder: it takes the track for audio when it is a RIFF/WAVE file
        byte[] head = new byte[12];
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.silent)) {
            in.read(head);
        }
        String kind = new String(head, 0, 4, "US-ASCII") + new String(head, 8, 4, "US-ASCII");
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> "RIFFWAVE".equals(kind) ? new ShadowMediaPlayer.MediaInfo(500, 0) : null);
        LoopMusicService service = Robolectric.buildService(LoopMusicService.class).create().get();
        Field field = LoopMusicService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(service);
        assertTrue(player.isLooping());
    }
}
