/*
 * Builds a live chain input → beauty → portrait style → AREffect, where AR settings come from an
 * AREffectAdjuster rather than from individual setters. The level methods swap the beauty node
 * between the placeholder and MeanBeautyEffect. applyFilterStyle swaps the portrait node by name
 * and reapplies the main adjuster. applyArAdjuster copies flags to the input filter before
 * adjusting the AR node, and the detection, camera and evaluator settings go to the input filter.
 */
package com.iqiyi.gpufilter;

import android.util.Log;

public final class SensetimeFilterChain extends BaseFilterChain {
  private GpuFilter portraitFilter = null;
  private GpuFilter arFilter = null;
  private String portraitName = "ImagePortraitNormalEffect";
  private FilterAdjuster.Adjuster adjuster = null;

  public SensetimeFilterChain(int nouse) {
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
    // This chain uses AREffect rather than ARFilter, and detect_result is read from this node.
    arFilter = new GpuFilter("AREffect", null);
    addFilter(arFilter);

    // connect all filters
    inputFilter.connect(beautyFilter);
    beautyFilter.connect(portraitFilter);
    portraitFilter.connect(arFilter);
  }

  @Override
  public final void setBeautyLevels(int level1, int level2) {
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

      // level1 drives saturation and softening and level2 drives whitening, so (2, 5) gives
      // saturate 2, soften 2 and whiten 5.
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
      // Whitening is 8/10 of the level with integer division: level 9 gives 72/10 = 7.
      beautyFilter.setParam("whiten_level", (beauty_level << 3) / 10);
    }
  }

  @Override
  protected final void applyArAdjuster(FilterAdjuster.AREffectAdjuster ar_adjuster) {
    // A null adjuster changes nothing; otherwise the input filter receives the flags before the AR
    // node is adjusted.
    if (ar_adjuster != null) {
      inputFilter.setParam("vd_disabled",       ar_adjuster.getVdDisabled());
      inputFilter.setParam("facelift_disabled", ar_adjuster.getLiftingDisabled());
      ar_adjuster.adjust(arFilter);
    }
  }

  @Override
  protected final void setAdjusters(FilterAdjuster.Adjuster main_adjuster, FilterAdjuster.Adjuster sub_adjuster) {
    adjuster = main_adjuster;
  }

  @Override
  public final void setFaceModelPath(String path) {
    if (logEnabled) {
      Log.d("SensetimeFilterChain", "setFaceModelPath" + path);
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
    if (portraitFilter != null) {
      if (adjuster != null) {
        // Runs on every call, so a node that was just swapped in gets its parameters immediately.
        adjuster.adjust(portraitFilter);
      }
    }
  }

  @Override
  public final void setEvaluatorEnabled(boolean enabled) {
    inputFilter.setParam("evaluator_enabled", enabled ? 1 : 0);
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
      Log.d("SensetimeFilterChain", "setBeautyLevel:" + level);
    }
    applyBeautyLevel(level);
  }

  @Override
  public final void setCameraType(int camera_type) {
    inputFilter.setParam("camera_type", camera_type);
  }

  @Override
  public final int getIntParam(String key_name) {
    // Any other key returns the base default -1; a null key throws here.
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
  public final void setDetectMode(int mode) {
    inputFilter.setParam("detect_mode", mode);
  }
}
