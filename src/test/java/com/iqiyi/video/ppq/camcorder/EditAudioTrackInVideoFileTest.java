/*
 * Checks which track formats EditAudioTrackInVideoFile hands to the muxer when an MP3 is laid over
 * a video. Robolectric's extractor shadow is given one video track for the clip and one MPEG audio
 * track for the song. The constructor is then run, and it must have added its tracks by the time
 * it returns. TrackMuxer records the MIME type of each added track, so the test can assert the
 * video track came first and the audio track is AAC rather than the song's own MPEG type.
 */
package com.iqiyi.video.ppq.camcorder;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditAudioTrackInVideoFileTest.TrackMuxer.class)
public class EditAudioTrackInVideoFileTest {

    /** The muxer's own track setup, with the type of each track added. */
    @Implements(MediaMuxer.class)
    public static class TrackMuxer extends ShadowMediaMuxer {
        /**
         * Holds MIME types in the order nativeAddTrack is called; static because Robolectric
         * creates shadow instances itself, and the test reads the list directly.
         */
        static final List<String> mimes = new ArrayList<>();

        @Implementation
        protected static int nativeAddTrack(long nativeObject, String[] keys, Object[] values) {
            // keys and values are parallel arrays flattened from the MediaFormat, so the index of
            // KEY_MIME in keys locates its value; a format without that key would give index -1
            // and throw.
            mimes.add((String) values[Arrays.asList(keys).indexOf(MediaFormat.KEY_MIME)]);
            // Delegates to the stock shadow so the muxer still receives a track index for later
            // writes.
            return ShadowMediaMuxer.nativeAddTrack(nativeObject, keys, values);
        }
    }

    @Test
    public void audioTrackTakesTheEncodersAacFormatForAnMp3Overlay() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String video = new File(dir, "clip.mp4").getPath();
        String mp3 = new File(dir, "song.mp3").getPath();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), MediaFormat.createVideoFormat("video/avc", 720, 1280), new byte[16]);
        // Mono 48000 Hz MPEG audio; since the assertion expects AAC, the muxed audio format must
        // come from an encoder, not from this source track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(mp3), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 48000, 1), new byte[16]);

        // The test relies only on both tracks having been added to the muxer once the constructor
        // returns.
        new EditAudioTrackInVideoFile(video, mp3, new File(dir, "out.mp4").getPath(), 0, 5000, 100, 100, false);

        assertEquals(Arrays.asList("video/avc", MediaFormat.MIMETYPE_AUDIO_AAC), TrackMuxer.mimes);
    }
}
