/*
 * Builds a minimal chain input → beauty → portrait style from a config path and an input
 * description, for use through renderFrame. applyFilterStyleWithLevel updates the beauty node,
 * swaps the portrait node when its name changes and reapplies the main adjuster. The input node is
 * held only in a local variable, so this class does not set inputFilter.
 */
package com.iqiyi.gpufilter;

public final class PortraitFilterChain extends BaseFilterChain {
  private GpuFilter portraitFilter = null;
  private String portraitName = null;
  private FilterAdjuster.Adjuster adjuster = null;

  public PortraitFilterChain(String input, int width, int height, int input_type, int frame_type){
    super(input, width, height, input_type, frame_type);
    chainHandle = GpuFilterManager.newfilterchain(input);

    // add all filters
    GpuFilter input_filter = new GpuFilter("inputFilter", null);
    input_filter.setParam("tex0", input_type);
    input_filter.setParam("input_width", width);
    input_filter.setParam("input_height", height);
    input_filter.setParam("frame_type", frame_type);
    addFilter(input_filter);
    beautyFilter = new GpuFilter("ImagePortraitNormalEffect", null);
    addFilter(beautyFilter);

    portraitName = "ImagePortraitNormalEffect";
    portraitFilter = new GpuFilter(portraitName, null);
    addFilter(portraitFilter);

    // connect all filters
    input_filter.connect(beautyFilter);
    beautyFilter.connect(portraitFilter);
  }

  @Override
  protected final void setAdjusters(FilterAdjuster.Adjuster main_adjuster, FilterAdjuster.Adjuster sub_adjuster) {
    adjuster = main_adjuster;
  }

  @Override
  protected final void applyFilterStyleWithLevel(String main_filtername, String sub_filtername, float mix_percentage, int level)
  {
    // Beauty is applied first, then the style; mix_percentage and sub_filtername are not read.
    applyBeautyLevel(level);

    if (main_filtername != null && !main_filtername.equals(portraitName)) {
      GpuFilter new_filter = new GpuFilter(main_filtername, null);
      replaceFilter(portraitFilter.getHandle(), new_filter.getHandle());
      portraitFilter = new_filter;
      portraitName = main_filtername;
    }

    // set default params
    if (portraitFilter != null) {
      // The adjuster runs on every call, including when the name did not change.
      if (adjuster != null) {
        adjuster.adjust(portraitFilter);
      }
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

      // Soften, saturate and whiten all take the level, so level 4 sets each to 4; the current
      // cube LUT path is sent along with them.
      beautyFilter.setParam("soften_level", beauty_level);
      beautyFilter.setParam("saturate_level", beauty_level);
      beautyFilter.setParam("whiten_level", beauty_level);
      beautyFilter.setParam("cubelut_png_path", cubeLutPath);
    }
  }

  @Override
  public final int getIntParam(String key_name)
  {
    return super.getIntParam(key_name);
  }
}
