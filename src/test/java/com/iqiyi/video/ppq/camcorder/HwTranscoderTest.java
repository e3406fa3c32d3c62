/*
 * Checks that HwTranscoder, with native audio off, passes stereo input to the AAC encoder as
 * silence of the same length. ShadowMediaCodec registers a no-op AVC encoder and an AAC encoder
 * that copies each input buffer into a byte stream. A TranscodeEncoderCore built on those codecs
 * is put into the transcoder's private fields. One 8-byte PCM chunk is posted, the encoder is
 * stopped, and the captured bytes are compared with eight zeros.
 */
package com.iqiyi.video.ppq.camcorder;

import android.media.AudioFormat;
import android.media.MediaFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class HwTranscoderTest {

    @After
    public void tearDown() {
        // Codec registrations are static in the shadow, so clearing them keeps these encoders out
        // of other tests.
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void stereoInputWithNativeAudioOffEncodesSilence() throws Exception {
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> { }));
        // The input buffer capacity of 4096 matches params.maxInputSize below, so one posted chunk
        // fits in a single buffer.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            byte[] pcm = new byte[in.remaining()];
            in.get(pcm);
            encoded.write(pcm, 0, pcm.length);
        }));
        AudioParams params = new AudioParams();
        params.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        params.maxInputSize = 4096;
        HwTranscoder transcoder = new HwTranscoder();
        TranscodeEncoderCore encoder = new TranscodeEncoderCore(320, 240, 20, params,
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.mp4"), null, null, transcoder);
        set(transcoder, "encoder", encoder);
        set(transcoder, "audioChannels", 2);
        // With the encoder and audioChannels = 2 set directly (no source was opened to set them),
        // turning native audio off selects the path under test.
        transcoder.setNativeAudioOn(false);

        // Eight non-zero PCM bytes at time 0; the expected encoder input is eight zero bytes.
        transcoder.postAudioRender(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, 8, 0);
        encoder.stop();

        assertArrayEquals(new byte[8], encoded.toByteArray());
    }

    /**
     * Writes a private field declared on HwTranscoder itself; a field inherited from a superclass
     * would not be found by getDeclaredField.
     */
    static void set(Object target, String name, Object value) throws Exception {
        Field field = HwTranscoder.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
