/*
 * Builds a single-path live chain input → beauty → ImageMultiBeautyFilter → portrait style →
 * ARFilter, where beauty can be set as one level or as two separate levels. The level methods swap
 * the beauty node between a plain placeholder and MeanBeautyEffect. applyFilterStyle swaps the
 * portrait node by name and tunes it with the stored adjuster and alpha. Slimming settings go
 * straight to the multi-beauty node, and the remaining setters write named parameters to the input
 * or AR filter.
 */
package com.iqiyi.gpufilter;

import android.util.Log;

public final class LiveFilterChain extends BaseFilterChain {
  private GpuFilter portraitFilter = null;
  private GpuFilter multiBeautyFilter = null;
  private GpuFilter arFilter = null;
  private String portraitName = "ImagePortraitNormalEffect";
  private int slimmingLevel = 0;
  private int slimmingDirection = 0;
  private FilterAdjuster.Adjuster adjuster = null;
  /**
   * Alpha passed to the adjuster; it stays 0.6 unless setAdjustersWithAlpha supplies another
   * value.
   */
  private float adjusterAlpha = 0.6f;

  public LiveFilterChain(int nouse) {
    super(nouse);
    chainHandle = GpuFilterManager.newfilterchain("");

    // add all filters
    inputFilter = new GpuFilter("inputFilter", null);
    inputFilter.setParam("evaluator_enabled", 0);
    addFilter(inputFilter);
    beautyFilter = new GpuFilter("ImagePortraitNormalEffect", null);
    addFilter(beautyFilter);
    beautyActive = false;
    portraitName = "ImagePortraitNormalEffect";
    portraitFilter = new GpuFilter(portraitName, null);
    addFilter(portraitFilter);
    arFilter = new GpuFilter("ARFilter", null);
    addFilter(arFilter);

    multiBeautyFilter = new GpuFilter("ImageMultiBeautyFilter", null);
    addFilter(multiBeautyFilter);
    
    // connect all filters
    inputFilter.connect(beautyFilter);
    beautyFilter.connect(multiBeautyFilter);
    multiBeautyFilter.connect(portraitFilter);
    portraitFilter.connect(arFilter);
  }

  @Override
  public final void setBeautyLevels(int level1, int level2) {
    // Both levels at 0 while active reverts to the placeholder; both at 0 while inactive, or
    // negative values with no positive one, change nothing.
    if (level1 == 0 && level2 == 0 && beautyActive) {
      GpuFilter new_filter = new GpuFilter("ImagePortraitNormalEffect", null);
      replaceFilter(beautyFilter.getHandle(), new_filter.getHandle());
      beautyFilter = new_filter;
      beautyActive = false;
      return;
    }

    if (level1 > 0 || level2 > 0) {
      if (!beautyActive) {
        GpuFilter new_filter = new GpuFilter("MeanBeautyEffect", null);
        replaceFilter(beautyFilter.getHandle(), new_filter.getHandle());
        beautyFilter = new_filter;
        beautyActive = true;
      }

      // level1 drives saturation and softening and level2 drives whitening; for example, (3, 7)
      // gives saturate 3, soften 3 and whiten 7.
      beautyFilter.setParam("saturate_level", level1);
      beautyFilter.setParam("soften_level", level1);
      beautyFilter.setParam("whiten_level", level2);
      beautyFilter.setParam("cubelut_png_path", cubeLutPath);
    }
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
      // Whitening is scaled to 8/10 of the level with integer division: level 5 gives 40/10 = 4,
      // and level 1 gives 0.
      beautyFilter.setParam("whiten_level", (beauty_level << 3) / 10);
    }
  }

  @Override
  protected final void setAdjusters(FilterAdjuster.Adjuster main_adjuster, FilterAdjuster.Adjuster sub_adjuster) {
    // Only the main adjuster is kept, because this chain has a single style node.
    adjuster = main_adjuster;
  }
  @Override
  protected final void setAdjustersWithAlpha(FilterAdjuster.Adjuster main_adjuster, FilterAdjuster.Adjuster sub_adjuster, float alpha) {
    adjuster = main_adjuster;
    adjusterAlpha = alpha;
  }

  @Override
  public final void setFaceModelPath(String path) {
    if (logEnabled) {
      Log.d("LiveFilterChain", "setFaceModelPath" + path);
    }
    inputFilter.setParam("model_path", path);
  }

  @Override
  public final void applyFilterStyle(String main_filtername, String sub_filtername, float mix_percentage) {
    // just replace filter
    if (main_filtername != null && !main_filtername.equals(portraitName)) {
      if (portraitFilter == null) {
        portraitFilter = new GpuFilter(main_filtername, null);
        // When no portrait node exists, one is created and inserted through insertFilter with
        // beautyFilter's handle, target 0 and the new node's handle.
        insertFilter(beautyFilter.getHandle(), 0, portraitFilter.getHandle());
      } else {
        GpuFilter new_filter = new GpuFilter(main_filtername, null);
        replaceFilter(portraitFilter.getHandle(), new_filter.getHandle());
        portraitFilter = new_filter;
      }
      portraitName = main_filtername;
    }

    // set default params
    if (adjuster != null && portraitFilter != null) {
      // Runs on every call, using the stored alpha.
      adjuster.adjust(portraitFilter, adjusterAlpha);
    }
  }

  // for ar
  @Override
  public final void setVdMode(boolean vd_disabled, String scene_widget) {
    if (logEnabled) {
      Log.d("LiveFilterChain", "setVdMode " + vd_disabled + " " + scene_widget);
    }
    inputFilter.setParam("vd_disabled", vd_disabled ? 0 : 1);
    arFilter.setParam("scene_widget_path", vd_disabled ? scene_widget : "");
  }

  @Override
  public final float getFloatParam(String key_name) {
    if ("image_quality_variance".equals(key_name)) {
      return inputFilter.getFloatParam(key_name);
    }

    return super.getFloatParam(key_name);
  }

  @Override
  public final void setBeautyLevel(int level) {
    if (logEnabled) {
      Log.d("LiveFilterChain", "setBeautyLevel:" + level);
    }
    applyBeautyLevel(level);
  }

  @Override
  public final void setCameraType(int camera_type) {
    inputFilter.setParam("camera_type", camera_type);
  }

  @Override
  public final void setThinfacePath(String path) {
    arFilter.setParam("thinface_png_path", path);
  }

  @Override
  public final int getIntParam(String key_name) {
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
    inputFilter.setParam("large_eye_enabled", (eye == 0) ? 0 : 1);
    arFilter.setParam("large_eye", eye * 0.005f);
  }

  @Override
  public final void setThinFace(int thinface) {
    inputFilter.setParam("thin_face_enabled", (thinface == 0) ? 0 : 1);
    arFilter.setParam("thin_face", thinface * 0.005f);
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

  @Override
  public final  void setSlimmingLevel(int slimmingLevel){
    // The value is stored and pushed at once, so the multi-beauty node updates without waiting for
    // the next frame.
    this.slimmingLevel = slimmingLevel;
    if (multiBeautyFilter!=null){
      multiBeautyFilter.setParam("slimming_level", this.slimmingLevel);
    }
  }

  @Override
  public final  void setSlimmingDirection(int slimmingDirection){
    this.slimmingDirection=slimmingDirection;
    if (multiBeautyFilter!=null) {
      multiBeautyFilter.setParam("slimming_direction", this.slimmingDirection);
    }
  }
}
