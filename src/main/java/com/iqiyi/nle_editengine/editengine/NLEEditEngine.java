/*
 * A Java wrapper around a native edit engine that is reached through a long handle. Initialize
 * runs the native setup, fetches the handles of the engine's projector, encoder, previewer, editor
 * and preprocessor, and wraps each one in a Java object. The Get accessors return those wrappers,
 * which are null before Initialize and null again after Uninitialize. Every native call passes
 * native_editengine, as given to the constructor or to SetNativeEditEngine.
 */
package com.iqiyi.nle_editengine.editengine;

public class NLEEditEngine {
    /* ---------------  Constructors  --------------- */
    public NLEEditEngine(long nativeEditEngine) {
        // The handle is stored as given; no native call happens until Initialize.
        native_editengine = nativeEditEngine;
    }

    /* --------------- Native Object Interfaces  ----------------- */
    public long GetNativeEditEngine()
    {
        return this.native_editengine;
    }

    public void SetNativeEditEngine(long native_editengine)
    {
        // Replacing the handle does not rebuild the component wrappers, which keep the old
        // engine's handles until Initialize runs again.
        this.native_editengine = native_editengine;
    }

    public NLEProjector GetProjector()
    {
        return this.projector;
    };
    public NLEEncoder GetEncoder()
    {
        return this.encoder;
    };
    public NLEPreviewer GetPreviewer()
    {
        return this.previewer;
    };
    public NLEEditor GetEditor()
    {
        return this.editor;
    };
    public NLEMediaPreprocessor GetMediaPreprocessor()
    {
        return this.media_preprocessor;
    };

    /* --------------- Method  --------------- */

    public void Initialize(INLEErrorHandler error_handler, EditEngine_Struct.MediaInfo outMediaInfo, EditEngine_Struct.PingbackInfo pingbackInfo)
    {
        // Runs first, so the component handles fetched below belong to the engine it has just set
        // up.
        native_Initialize(native_editengine, error_handler, outMediaInfo, pingbackInfo);

        long native_project = native_GetProjector(native_editengine);
        long native_encoder = native_GetEncoder(native_editengine);
        long native_preview = native_GetPreviewer(native_editengine);
        long native_editor = native_GetEditor(native_editengine);
        long native_preprocess = native_GetMediaPreprocessor(native_editengine);

        projector = new NLEProjector(native_project);
        encoder = new NLEEncoder(native_encoder);
        previewer = new NLEPreviewer(native_preview);
        editor = new NLEEditor(native_editor);
        media_preprocessor = new NLEMediaPreprocessor(native_preprocess);
    };

    public void SetMediaInfo(EditEngine_Struct.MediaInfo outMediaInfo)
    {
        // Sends new media info to the native engine and leaves the wrappers untouched.
        native_SetMediaInfo(native_editengine, outMediaInfo);
    }

    public void Uninitialize()
    {
        // Wrappers are dropped before the native teardown, so the Get accessors return null once
        // the native parts are gone.
        projector = null;
        encoder = null;
        previewer = null;
        editor = null;
        media_preprocessor = null;
        native_Uninitialize(native_editengine);
    }

    /* --------------- Native Object Interfaces  ----------------- */
    /**直接只操作底层引擎**/
    private native void native_Initialize(long native_engine, INLEErrorHandler error_handler,EditEngine_Struct.MediaInfo outMediaInfo, EditEngine_Struct.PingbackInfo pingbackInfo);
    private native void native_SetMediaInfo(long native_engine, EditEngine_Struct.MediaInfo outMediaInfo);
    private native void native_Uninitialize(long native_engine);

    /**获取引擎各个部件的指针**/
    private native long native_GetProjector(long native_engine);
    private native long native_GetEncoder(long native_engine);
    private native long native_GetPreviewer(long native_engine);
    private native long native_GetEditor(long native_engine);
    private native long native_GetMediaPreprocessor(long native_engine);

    /* ---------------  Native Object  --------------- */
    NLEProjector projector;
    NLEEncoder encoder;
    NLEPreviewer previewer;
    NLEEditor editor;
    NLEMediaPreprocessor media_preprocessor;

    /* ---------------  Other  --------------- */
    long native_editengine;
}
