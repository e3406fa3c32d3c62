package com.iqiyi.nle_editengine.editengine;

/**
 * Plain data passed between the app and the edit engine.
 */
public class EditEngine_Struct {

    public static class VideoInfo {
        public int Width;
        public int Height;
        /** In milliseconds. */
        public int Duration;
        public float FrameRate;
        public int Bitrate;
        public EditEngine_Enum.PictureScaleMode ScaleMode;
        public int OnlyIntraFrame;
        public int HighQualityEncoder;
    }

    public static class AudioInfo {
        public int Channels;
        /** In milliseconds. */
        public int Duration;
    }

    public static class MediaInfo {
        public VideoInfo Video_Info;
        public AudioInfo Audio_Info;
    }

    public static class PingbackInfo {
    }

    public static class VideoFramePicture {
        public EditEngine_Enum.VideoPictureType Video_Type;
        public int Width;
        public int Height;
        /** In milliseconds. */
        public int Pts;
        /** One byte array a plane; LineSize holds each plane's bytes a row. */
        public byte[][] Data;
        public int[] LineSize;
    }
}
