/*
 * Remuxes the video track of one file and the audio track of another into an MP4 without decoding.
 * A first pass probes both track formats and the rotation and fails early if either track is
 * missing. A second pass reopens the extractors and interleaves samples into a MediaMuxer until
 * the video runs out. When the separate audio ends first, audio continues from the video file's
 * own audio track, shifted to follow on.
 */
package com.iqiyi.video.ppq.camcorder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoAudioJoiner {
	private static final String TAG = "VideoJoiner";

	/**
	 * Returns the first track whose MIME type starts with the given prefix, or -1 if none does.
	 */
	private static int findTrackIndex(MediaExtractor extractor, String mime) {
		int trackCount = extractor.getTrackCount();
		for (int i = 0; i < trackCount; i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			if (format.getString(MediaFormat.KEY_MIME).startsWith(mime)) {
				return i;
			}
		}
		return -1;
	}

	private String videoPath,audioPath,outputPath;
	private ByteBuffer sampleBuffer;
	private MediaMuxer muxer;
	private MediaFormat videoFormat, audioFormat;
	private int videoTrackIndex, audioTrackIndex;
	/**
	 * Tags which kind of source supplied the current sample in the join loop.
	 */
	private int audioSourceId = 0;
	private int videoSourceId = 1;
	private int rotation = 0;

	public VideoAudioJoiner(String video, String audio, String out) {
		videoPath = video;
		audioPath = audio;
		outputPath = out;
		// Each sample is read whole into this 1 MiB buffer.
		sampleBuffer = ByteBuffer.allocate(1 << 20);
	}

// return true if join video and audio successfully.
	public boolean joinVideo() throws IOException {
		int track = 0;
		boolean vpopulated = false;
		boolean apopulated = false;

		MediaExtractor videoExtractor = new MediaExtractor();
		MediaExtractor audioExtractor;
		try {
			// A failed setDataSource is only logged, so the track search below finds no track.
			videoExtractor.setDataSource(videoPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		track = findTrackIndex(videoExtractor, "video/");
		MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
		metadataRetriever.setDataSource(videoPath); // assume file exists
		try {
			// A non-numeric rotation keeps the current value, which is 0 at the start of each run.
			rotation = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
		} catch (NumberFormatException nfe) {
			Log.e(TAG, "can't extractMetadata to get mAngle");
			nfe.printStackTrace();
		}
		metadataRetriever.release();
		if (track < 0) {
			Log.e(TAG, "No video track found in " + videoPath);
		} else {
			vpopulated = true;
			videoExtractor.selectTrack(track);
			videoFormat = videoExtractor.getTrackFormat(track);
		}
		videoExtractor.release();

		audioExtractor = new MediaExtractor();
		try {
			Log.e(TAG, " mAudioFileName: " + audioPath);
			audioExtractor.setDataSource(audioPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		track = findTrackIndex(audioExtractor, "audio/");
		if (track < 0) {
			Log.e(TAG, "No audio track found in " + audioPath);
		} else {
			apopulated = true;
			audioExtractor.selectTrack(track);
			audioFormat = audioExtractor.getTrackFormat(track);
		}
		audioExtractor.release();
		// Both tracks are needed; the output file is not created otherwise.
		if (!vpopulated || !apopulated) {
			Log.e(TAG, "No audio or video track found");
			return false;
		}

		try {
			muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		}
		// The orientation hint is set only for a positive rotation and before start().
		if (muxer != null && rotation > 0)
			muxer.setOrientationHint(rotation);

		if (vpopulated) {
			// Tracks must be added before muxer.start(); the returned indices route samples in the
			// loop.
			videoTrackIndex = muxer.addTrack(videoFormat);
		}
		if (apopulated) {
			audioTrackIndex = muxer.addTrack(audioFormat);
		}
		muxer.start();
		MediaExtractor audioExtractor2 = null;
		try {

		// The probe extractors were released, so the second pass opens new ones.
		videoExtractor = new MediaExtractor();
		try {
			videoExtractor.setDataSource(videoPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		track = findTrackIndex(videoExtractor, "video/");
		videoExtractor.selectTrack(track);
		audioExtractor2 = new MediaExtractor();;
		try {
			// Second audio source: the video file's own audio, used once audioPath is exhausted.
			audioExtractor2.setDataSource(videoPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		track = findTrackIndex(audioExtractor2, "audio/");
		// If the video file has no audio track nothing is selected, so its sample track index
		// reads -1 later.
		if (track >= 0)
			audioExtractor2.selectTrack(track);
		audioExtractor = new MediaExtractor();;
		try {
			audioExtractor.setDataSource(audioPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		track = findTrackIndex(audioExtractor, "audio/");
		audioExtractor.selectTrack(track);

		boolean done = false;
		int trackIndex = 0;
		int sourceId = 0;
		boolean useVideo = true;
		boolean useA2 = false;
		long vpts = 0, apts = 0, apts2 = 0;;

		long timeJump = 0;
		while (!done) {
			MediaExtractor extractor = null;
			boolean audioIsD = false;
			// Video is chosen only when audio leads it by more than 50,000 µs, otherwise audio.
			// From vpts = apts = 0, audio goes first; once apts reaches 60,000, video is read;
			// with vpts 33,000 the gap is 27,000, so audio resumes.
			if (useVideo && apts - vpts > 50000) {
				sourceId = videoSourceId;
				trackIndex = videoTrackIndex;
				extractor = videoExtractor;
			} else {
				audioIsD = true;
			}

			if (audioIsD) {
				sourceId = audioSourceId;
				trackIndex = audioTrackIndex;
				if (useA2)
					extractor = audioExtractor2;
				else
					extractor = audioExtractor;
			}
			sampleBuffer.rewind();
			int sampleSize = extractor.readSampleData(sampleBuffer, 0);
        	// End of video ends the join. End of audio switches to audioExtractor2 with timeJump =
        	// last audio pts + 10,000 µs, e.g. 9,990,000 gives 10,000,000, so its sample at 0 is
        	// written at 10,000,000. If that source has nothing left, apts becomes Long.MAX_VALUE
        	// and only video is read from then on.
        	if (sampleSize < 0) {
				if (sourceId == videoSourceId) {
					done = true;
					continue;
				} else if (sourceId == audioSourceId) {
					timeJump = apts2 + 10000;
					useA2 = true;
					if (audioExtractor2.getSampleTrackIndex() < 0)
						apts = Long.MAX_VALUE;
				}
			} else {
				long temp = extractor.getSampleTime();
				if (sourceId == videoSourceId) {
					vpts = temp;
				} else {
					// timeJump is 0 while reading audioPath and the offset afterwards; apts2 keeps
					// the last written audio pts for the next switch.
					apts = temp + timeJump;
					apts2 = apts;
				}

				MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
				bufferInfo.offset = 0;
				bufferInfo.size = sampleSize;
				if (sourceId == videoSourceId) {
					bufferInfo.presentationTimeUs = vpts;
				} else {
					bufferInfo.presentationTimeUs = apts;
				}
				// Only the sync-frame flag is carried over to the muxer.
				if ((extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0) {
					bufferInfo.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
				}
				// Rewound so the muxer reads the sample from offset 0.
				sampleBuffer.rewind();
				Log.i(TAG, String.format("write sample track %d, size %d, pts %d",
				             trackIndex, sampleSize, bufferInfo.presentationTimeUs));
				muxer.writeSampleData(trackIndex, sampleBuffer, bufferInfo);

				extractor.advance();
			}
		}
		} catch (RuntimeException e) {
			videoExtractor.release();
			if (audioExtractor2 != null)
				audioExtractor2.release();
			audioExtractor.release();
			muxer.release();
			muxer = null;
			throw e;
		}
		videoExtractor.release();
		audioExtractor2.release();
		audioExtractor.release();
		boolean joined = true;
		if (muxer != null) {
			try {
				// stop() can throw when no data was written; that is reported as false instead of
				// an exception.
				muxer.stop();
			} catch (Exception e) {
				Log.e(TAG, "Muxer close error. No data was written");
				joined = false;
			}
			muxer.release();
			muxer = null;
		}
		// Reset so a later call starts with rotation 0.
		rotation = 0;
		Log.i(TAG, "video join finished");
		return joined;
	}
}
