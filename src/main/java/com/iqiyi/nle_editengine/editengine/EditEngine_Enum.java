/*
 * Groups the enums and string keys used by the edit engine. Each enum constant carries an int code
 * in nCode, set by its constructor. Plain static strings name the image effects and voice-change
 * presets. Only MediaProcessorOperation and OutputLogSink expose the code through GetValue and
 * SetValue; the others leave nCode package-visible.
 */
package com.iqiyi.nle_editengine.editengine;

public class EditEngine_Enum {

    public enum ModifyOperation
    {
        ModifyOperation_AutoAjust(0),
        ModifyOperation_NoAjust(1);

        ModifyOperation(int n) {
            nCode = n;
        }
        /**
         * Not final and package-private, so code in this package can read or change it directly.
         */
        int nCode;
    }

    public enum OverlayEffectType {
        OverlayEffectType_Image(0),
        OverlayEffectType_GIF(1),
        OverlayEffectType_Media(2);

        OverlayEffectType(int n) {
            nCode = n;
        }
        int nCode;
    }

    public enum MediaType {
        MediaType_Video(0),
        MediaType_Audio(1);

        MediaType(int n)
        {
            nCode = n;
        }
        int nCode;
    }

    public enum EffectTrackType
    {
        EffectTrackType_Filter(0),         //滤镜
        EffectTrackType_ImageEffect(1),    //画面特效
        EffectTrackType_Overlay(2),        //叠加
        EffectTrackType_Transition(3),     //转场
        EffectTrackType_Composite(4),      //封面
        EffectTrackType_AudioEffect(5);     //音效

        EffectTrackType(int n)
        {
            nCode = n;
        }
        int nCode;
    }

    public enum MediaProcessorOperation{
        /**
         * Codes start at 1 here, not 0 as in the other enums.
         */
        MediaProcessorOperation_Merge(1),
        MediaProcessorOperation_CreateReverseFile(2);

        MediaProcessorOperation(int n)
        {
            nCode = n;
        }
        int nCode;

        public int GetValue(){
            return nCode;
        }
        /**
         * This changes the shared enum constant itself, so every user of that constant sees the
         * new code for the rest of the process.
         */
        public void SetValue(int nNewCode){
            nCode = nNewCode;
        }
    }

    /**
     * The codes are 0 for none plus the distinct bits 1, 2 and 4, so an OR such as Console|File
     * gives 3 without clashing with any single sink.
     */
    public enum OutputLogSink{
        LogSink_None(0),
        LogSink_Console(1),
        LogSink_File(2),
        LogSink_Memory(4);

        OutputLogSink(int n)
        {
            nCode = n;
        }
        int nCode;

        public int GetValue(){
            return nCode;
        }
        public void SetValue(int nNewCode){
            nCode = nNewCode;
        }
    }

    public enum OutputLogLevel{
        /**
         * Codes rise with severity from DEBUG 0 to FATAL 5; NONE is 6, above all of them.
         */
        LogLevel_DEBUG(0),
        LogLevel_INFO(1),
        LogLevel_NOTICE(2),
        LogLevel_WARNING(3),
        LogLevel_ERROR(4),
        LogLevel_FATAL(5),
        LogLevel_NONE(6);
        int nCode;

        OutputLogLevel(int n)
        {
            nCode = n;
        }
    }

    public enum VideoPictureType
    {
        /**
         * NONE takes code 0; the two pixel layouts take 1 and 2.
         */
        VideoPictureType_NONE(0),
        VideoPictureType_YUV420P(1),
        VideoPictureType_RGB32(2);

        VideoPictureType(int n)
        {
            nCode = n;
        }
        int nCode;
    }

    // 时间效果
    public enum TimingEffectType{
        TimingEffectType_NONE(0),
        TimingEffectType_Repeat(1),
        TimingEffectType_Rewind(2),
        TimingEffectType_Speed(3);
        TimingEffectType(int n)
        {
            nCode = n;
        }
        int nCode;
    }



    public enum PictureScaleMode
    {
        FullFilled(0), //强行拉伸到指定大小
        KeepRatio(1),  //保持宽高比缩放
        KeepRatioClipped(2); //保持宽高比缩放 可能被裁切

        PictureScaleMode(int n)
        {
            nCode = n;
        }
        int nCode;
    }


    public enum PreviewerState
    {
        PreviewerState_Prepared(0),//预览器已经设置好播放源
        PreviewerState_Playing(1),   //正在播放
        PreviewerState_Pause(2),    //暂停
        PreviewerState_Stop(3),     //停止
        PreviewerState_Complete(4); //播放结束
        PreviewerState(int n)
        {
            nCode = n;
        }
        int nCode;
    }


    /**
     * Effect names are plain strings, public and not final, so they can be reassigned at runtime.
     */
    public static String Effect_FourSquares = "fourSquares"; //四格
    public static String Effect_OldFilm = "oldFilm"; //老电影
    public static String Effect_BadSignal = "badSignal"; //坏信号
    public static String Effect_BadTV = "badTV"; //坏电视
    public static String Effect_Burr = "burr"; //毛边
    public static String Effect_MultiGrid = "multiGrid"; //多宫格
    public static String Effect_Jitter = "jitter"; //抖动
    public static String Effect_Scale = "scale"; //缩放
    public static String Effect_Mirror = "mirror";
    public static String Effect_Whirligig = "whirligig"; //旋转木马
    public static String Effect_Animation = "animation";

    /**
     * These three keys follow the same lower-camel spelling as the effect names above.
     */
    public static String Effect_Mask = "mask";
    public static String Effect_Fusion = "fusion";
    public static String Effect_Overlay = "overlay";

    //变声
    public static String VoiceChange_Fat = "voicechange_fat"; //大胖子
    /**
     * Voice-change keys all share the voicechange_ prefix.
     */
    public static String VoiceChange_ELF = "voicechange_elf"; //精灵
    public static String VoiceChange_Guanyin = "voicechange_guanyin"; //观音
    public static String VoiceChange_Foreigner = "voicechange_foreigner"; //老外
    public static String VoiceChange_Uncle = "voicechange_uncle"; //大叔
    public static String VoiceChange_Boy = "voicechange_boy"; //魔音
}
