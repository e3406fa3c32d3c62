/*
 * Builds a video live chain input → beauty → lighten → contrast → ImageMultiBeautyFilter →
 * portrait style. The lighten and slimming setters only store their values.
 * applyFilterStyleWithLevel pushes those values to their nodes on each call, after applying the
 * beauty level through the inherited ImageSharpenDenoiseEffect logic, and swaps the portrait node
 * when its name changes.
 */
package com.iqiyi.gpufilter;

public final class VideoLiveFilterChain extends BaseFilterChain {
  private GpuFilter lightenFilter = null;
  private GpuFilter contrastFilter = null;
  private GpuFilter multiBeautyFilter = null;
  private GpuFilter portraitFilter = null;
  private String portraitName;
  @SuppressWarnings("unused")

  private int unusedLevel = 0;
  private int lightenLevel = 0;
  private int slimmingLevel = 0;
  private int slimmingDirection = 0;

  public VideoLiveFilterChain(String input, int width, int height, int input_type, int frame_type){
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
    lightenFilter = new GpuFilter("ImageVideoLiveLightenEffect", null);
    addFilter(lightenFilter);
    contrastFilter = new GpuFilter("ImageVideoLiveContrastEffect", null);
    addFilter(contrastFilter);
    multiBeautyFilter = new GpuFilter("ImageMultiBeautyFilter", null);
    addFilter(multiBeautyFilter);
    portraitName = "ImagePortraitNormalEffect";
    portraitFilter = new GpuFilter(portraitName, null);
    addFilter(portraitFilter);

    // connect all filters
    input_filter.connect(beautyFilter);
    beautyFilter.connect(lightenFilter);
    lightenFilter.connect(contrastFilter);
    contrastFilter.connect(multiBeautyFilter);
    multiBeautyFilter.connect(portraitFilter);
  }

  @Override
  protected final void applyFilterStyleWithLevel(String main_filtername, String sub_filtername, float mix_percentage, int level) {
    applyBeautyLevel(level);
    // Stored values take effect here, so a setter call shows up at the next render and not before.
    lightenFilter.setParam("percentage", lightenLevel);

    // Contrast is reset to 0 on every call.
    contrastFilter.setParam("percentage", 0);
    multiBeautyFilter.setParam("slimming_level", slimmingLevel);
    multiBeautyFilter.setParam("slimming_direction", slimmingDirection);

    if (main_filtername != null && !main_filtername.equals(portraitName)) {
      GpuFilter new_filter = new GpuFilter(main_filtername, null);
      replaceFilter(portraitFilter.getHandle(), new_filter.getHandle());
      portraitFilter = new_filter;
      portraitName = main_filtername;
    }
  }
  @Override
  public final  void setLightenLevel(int lightenLevel){
    this.lightenLevel = lightenLevel;
  }

  @Override
  public final  void setSlimmingLevel(int slimmingLevel){
    // The value is halved by an arithmetic shift before it is stored: 9 becomes 4 and -3 becomes
    // -2.
    this.slimmingLevel = slimmingLevel >> 1;
  }

  @Override
  public final  void setSlimmingDirection(int slimmingDirection){
    this.slimmingDirection=slimmingDirection;
  }
}
