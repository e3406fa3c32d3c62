/*
 * Builds a two-branch chain in which one beauty stage feeds a main style filter and a sub style
 * filter, and ImageWipeFilter blends their outputs by a percentage before an optional AR stage.
 * The graph is input → beauty → main and sub → wipe → AR. On each frame, applyFilterStyleWithLevel
 * updates the beauty node, swaps any style node whose name changed, runs the stored adjusters on
 * both style nodes and sets the blend percentage. The face, AR and detection setters write named
 * parameters onto the input or AR filters, and skip the AR filter when it is absent.
 */
package com.iqiyi.gpufilter;

import android.util.Log;

public final class DoublePathFilterChain extends BaseFilterChain {
  /**
   * mainFilter and subFilter track the live nodes in the native chain; incoming names are compared
   * with the stored names, so a node is replaced only when its name changes.
   */
  private GpuFilter mainFilter = null;
  private GpuFilter subFilter = null;
  private GpuFilter wipeFilter = null;
  private GpuFilter arFilter = null;
  private String mainFilterName;
  private String subFilterName;
  private FilterAdjuster.Adjuster mainAdjuster = null;
  private FilterAdjuster.Adjuster subAdjuster = null;

  public DoublePathFilterChain(int nouse) {
    super(nouse);
    // The native chain is created before any addFilter call, because addFilter passes chainHandle.
    chainHandle = GpuFilterManager.newfilterchain("");

    // add all filters
    inputFilter = new GpuFilter("inputFilter", null);
    inputFilter.setParam("evaluator_enabled", 0);
    addFilter(inputFilter);
    beautyFilter = new GpuFilter("ImagePortraitNormalEffect", null);
    addFilter(beautyFilter);
    mainFilterName = "ImagePortraitNormalEffect";
    mainFilter = new GpuFilter(mainFilterName, null);
    addFilter(mainFilter);
    subFilterName = "ImagePortraitNormalEffect";
    subFilter = new GpuFilter(subFilterName, null);
    addFilter(subFilter);
    wipeFilter = new GpuFilter("ImageWipeFilter", null);
    // The blend starts at 1.0 until applyFilterStyle writes mix_percentage.
    wipeFilter.setParam("percentage", 1.0f);
    addFilter(wipeFilter);
    arFilter = new GpuFilter("ARFilter", null);
    addFilter(arFilter);

    // connect all filters
    inputFilter.connect(beautyFilter);
    beautyFilter.connect(mainFilter);
    beautyFilter.connect(subFilter);
    mainFilter.connect(wipeFilter);
    subFilter.connect(wipeFilter);
    wipeFilter.connect(arFilter);
  }

  /**
   * No arFilter is created, so it stays null for chains built this way.
   */
  public DoublePathFilterChain(String input, int width, int height, int input_type, int frame_type) {
    super(input, width, height, input_type, frame_type);
    chainHandle = GpuFilterManager.newfilterchain(input);

    // add all filters
    inputFilter = new GpuFilter("inputFilter", null);
    inputFilter.setParam("tex0", input_type);
    inputFilter.setParam("input_width", width);
    inputFilter.setParam("input_height", height);
    inputFilter.setParam("frame_type", frame_type);
    inputFilter.setParam("evaluator_enabled", 0);
    addFilter(inputFilter);
    beautyFilter = new GpuFilter("ImagePortraitNormalEffect", null);
    addFilter(beautyFilter);
    mainFilterName = "ImagePortraitNormalEffect";
    mainFilter = new GpuFilter(mainFilterName, null);
    addFilter(mainFilter);
    subFilterName = "ImagePortraitNormalEffect";
    subFilter = new GpuFilter(subFilterName, null);
    addFilter(subFilter);
    wipeFilter = new GpuFilter("ImageWipeFilter", null);
    wipeFilter.setParam("percentage", 1.0f);
    addFilter(wipeFilter);

    // connect all filters
    inputFilter.connect(beautyFilter);
    beautyFilter.connect(mainFilter);
    beautyFilter.connect(subFilter);
    mainFilter.connect(wipeFilter);
    subFilter.connect(wipeFilter);
  }

  @Override
  protected final void applyBeautyLevel(int beauty_level) {
    if (beauty_level == 0 && beautyActive) {
      GpuFilter new_filter = new GpuFilter("ImagePortraitNormalEffect", null);
      replaceFilter(beautyFilter.getHandle(), new_filter.getHandle());
      beautyFilter = new_filter;
      beautyActive = false;
      return;
    }

    if (beauty_level > 0) {
      if (!beautyActive) {
        GpuFilter new_filter = new GpuFilter("MeanBeautyEffect", null);
        replaceFilter(beautyFilter.getHandle(), new_filter.getHandle());
        beautyFilter = new_filter;
        beautyActive = true;
      }
      beautyFilter.setParam("cubelut_png_path", cubeLutPath);
      beautyFilter.setParam("soften_level", beauty_level);
      beautyFilter.setParam("saturate_level", beauty_level);
      beautyFilter.setParam("whiten_level", beauty_level);
    }
  }

  @Override
  protected final void setAdjusters(FilterAdjuster.Adjuster main_adjuster, FilterAdjuster.Adjuster sub_adjuster) {
    mainAdjuster = main_adjuster;
    subAdjuster = sub_adjuster;
  }

  @Override
  public final void setFaceModelPath(String path) {
    Log.d("DoublePathFilterChain", "setFaceModelPath" + path);
    inputFilter.setParam("model_path", path);
  }

  @Override
  public final void applyFilterStyle(String main_filtername, String sub_filtername, float mix_percentage) {
    // just replace filter
    if (mix_percentage != 0.0f && main_filtername != null && !main_filtername.equals(mainFilterName)) {
      GpuFilter new_filter = new GpuFilter(main_filtername, null);
      replaceFilter(mainFilter.getHandle(), new_filter.getHandle());
      mainFilter = new_filter;
      mainFilterName = main_filtername;
    }

    if (mix_percentage != 1.0f && sub_filtername != null && !sub_filtername.equals(subFilterName)) {
      GpuFilter new_filter = new GpuFilter(sub_filtername, null);
      replaceFilter(subFilter.getHandle(), new_filter.getHandle());
      subFilter = new_filter;
      subFilterName = sub_filtername;
    }

    // set default params
    if (mainAdjuster != null && mainFilter != null) {
      mainAdjuster.adjust(mainFilter);
    }
    if (subAdjuster != null && subFilter != null) {
      subAdjuster.adjust(subFilter);
    }
    // The percentage is set last, after any node swaps.
    wipeFilter.setParam("percentage", mix_percentage);
  }

  @Override
  protected final void applyFilterStyleWithLevel(String main_filtername, String sub_filtername, float mix_percentage, int level) {
    // Beauty is updated before the style, so both changes are in place before the frame renders.
    applyBeautyLevel(level);
    applyFilterStyle(main_filtername, sub_filtername, mix_percentage);
  }

  @Override
  public final void setEvaluatorEnabled(boolean enabled) {
    inputFilter.setParam("evaluator_enabled", enabled ? 1 : 0);
  }

  // for ar
  @Override
  public final void setVdMode(boolean vd_disabled, String scene_widget) {
    Log.d("DoublePathFilterChain", "setVdMode " + vd_disabled + " " + scene_widget);
    // A true value writes 0 and false writes 1; with true the AR filter receives scene_widget,
    // otherwise an empty path.
    inputFilter.setParam("vd_disabled",    vd_disabled ? 0 : 1);
    if (arFilter != null) {
      arFilter.setParam("scene_widget_path", vd_disabled ? scene_widget : "");
    }
  }

  @Override
  public final float getFloatParam(String key_name) {
    // Only image_quality_variance is read from the input filter; any other key, including null,
    // returns the base default 0.0.
    if ("image_quality_variance".equals(key_name)) {
      return inputFilter.getFloatParam(key_name);
    }

    return super.getFloatParam(key_name);
  }

  @Override
  public final void setBeautyLevel(int level) {
    Log.d("DoublePathFilterChain", "setBeautyLevel:" + level);
    applyBeautyLevel(level);
  }

  @Override
  public final void setCameraType(int camera_type) {
    inputFilter.setParam("camera_type", camera_type);
  }

  @Override
  public final void setThinfacePath(String path) {
    if (arFilter != null) {
      arFilter.setParam("thinface_png_path", path);
    }
  }

  @Override
  public final int getIntParam(String key_name) {
    // Any other key, or a chain built without the AR filter, returns the base default -1; a null
    // key throws here because equals is called on it.
    if (key_name.equals("detect_result") && arFilter != null) {
        return arFilter.getIntParam(key_name);
    }

    return super.getIntParam(key_name);
  }

  @Override
  public final void setDetectDirection(int direction) {
    inputFilter.setParam("detect_direction", direction);
  }

  @Override
  public final void setLargeEye(int eye) {
    // A non-zero eye value enables the feature on the input filter and is scaled by 0.005 for the
    // AR filter, so 100 becomes 0.5 and 0 becomes 0.0.
    inputFilter.setParam("large_eye_enabled", (eye == 0) ? 0 : 1);
    if (arFilter != null) {
      arFilter.setParam("large_eye", eye * 0.005f);
    }
  }

  @Override
  public final void setThinFace(int thinface) {
    // Uses the same scaling as setLargeEye, so thinface 40 becomes 0.2.
    inputFilter.setParam("thin_face_enabled", (thinface == 0) ? 0 : 1);
    if (arFilter != null) {
      arFilter.setParam("thin_face", thinface * 0.005f);
    }
  }

  @Override
  public final void setDebugMode(int enabled) {
    if (arFilter != null) {
      arFilter.setParam("enable_debug_mode", enabled);
    }
  }

  @Override
  public final void setDetectMode(int mode) {
    inputFilter.setParam("detect_mode", mode);
  }

  @Override
  public final void setMode(int mode) {
    if (arFilter != null) {
      arFilter.setParam("mode", mode);
    }
  }
}
