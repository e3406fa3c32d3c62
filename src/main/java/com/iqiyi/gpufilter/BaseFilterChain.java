/*
 * Holds the native chain handle and shared state for every filter chain, and drives frames through
 * that chain. Subclass constructors create the native chain, store its handle in chainHandle and
 * wire up GpuFilter nodes. Frames enter through processFrame or processTextureFrame, which push
 * input parameters onto inputFilter and render through GpuFilterManager.getframe, or through
 * renderFrame, which applies styles and levels first. The add, remove, replace and insert helpers
 * pass chainHandle to GpuFilterManager, and release closes the chain. Most setters here are no-op
 * defaults that subclasses override.
 */
package com.iqiyi.gpufilter;

public class BaseFilterChain {
  /**
   * Native chain handle; it is 0 until a subclass creates the chain, and 0 again after release.
   */
  protected long chainHandle = 0;  // c handle
  protected String cubeLutPath = "";
  protected boolean logEnabled = false;
  /**
   * True while beautyFilter is the beauty effect rather than the plain placeholder; the level
   * methods use it to choose between swapping the node and only updating its parameters.
   */
  protected boolean beautyActive = false;
  protected String configPath = "";
  protected int width = 0;
  protected int height = 0;
  protected int textureId = 0;
  protected GpuFilter inputFilter = null;
  protected GpuFilter beautyFilter = null;

  protected void applyBeautyLevel(int beauty_level) {
    // level 0 swaps back to the plain effect, a positive level uses ImageSharpenDenoiseEffect with mopi_level
    if (beauty_level == 0 && beautyActive) {
      GpuFilter new_filter = new GpuFilter("ImagePortraitNormalEffect", null);
      // The chain is replaced while beautyFilter still holds the old node's handle; the field is
      // reassigned only afterwards.
      replaceFilter(beautyFilter.getHandle(), new_filter.getHandle());
      beautyActive = false;
      beautyFilter = new_filter;
      return;
    }

    // Negative levels match neither branch and leave the chain unchanged, and level 0 while
    // inactive does nothing; repeated positive levels only update mopi_level on the existing node.
    if (beauty_level > 0) {
      if (!beautyActive) {
        GpuFilter new_filter = new GpuFilter("ImageSharpenDenoiseEffect", null);
        new_filter.setParam("mopi_level", beauty_level);
        replaceFilter(beautyFilter.getHandle(), new_filter.getHandle());
        beautyActive = true;
        beautyFilter = new_filter;
      } else {
        beautyFilter.setParam("mopi_level", beauty_level);
      }
    }
  }

  protected void applyArAdjuster(FilterAdjuster.AREffectAdjuster adjuster) {}

  public BaseFilterChain(int nouse) {}
  public BaseFilterChain(String input, int width, int height, int input_type, int frame_type) {
    this.configPath = input;
    this.width = width;
    this.height = height;
    this.textureId = input_type;
    this.beautyActive = false;
    this.beautyFilter = null;
  }

  /**
   * Applies styles and the beauty level through the subclass override, then renders at the width
   * and height last stored by the constructor or processFrame; filter_cropinfo is not read.
   */
  public final int renderFrame(String main_filtername, String sub_filtername, float mix_percentage, int gaussian_level, int beauty_level, String filter_cropinfo) {
    applyFilterStyleWithLevel(main_filtername, sub_filtername, mix_percentage, beauty_level);
    return GpuFilterManager.getframe(chainHandle, gaussian_level, width, height);
  }

  protected void setAdjusters(FilterAdjuster.Adjuster main_adjuster, FilterAdjuster.Adjuster sub_adjuster) {}
  protected void setAdjustersWithAlpha(FilterAdjuster.Adjuster main_adjuster, FilterAdjuster.Adjuster sub_adjuster, float alpha) {}
  protected void applyFilterStyle(String main_filtername, String sub_filtername, float mix_percentage) {
    throw new RuntimeException("should not reach here!");
  }
  /**
   * renderFrame calls this, so any subclass used with renderFrame has to override it; the base
   * version throws.
   */
  protected void applyFilterStyleWithLevel(String main_filtername, String sub_filtername, float mix_percentage, int level) {
    throw new RuntimeException("should not reach here!");
  }
  public void setFaceModelPath(String path) {}
  public void setEvaluatorEnabled(boolean enabled) {}
  public void setVdMode(boolean vd_disabled, String sence_widget) {}
  /**
   * Raw pixel path: stores the target size for later renders, pushes the source size and bytes
   * onto inputFilter with frame_type 0, then renders once using frame_orientation; inputFilter
   * must be set beforehand.
   */
  public final void processFrame(byte[] input_data, int input_width, int input_height, int target_width, int target_height, int frame_orientation) {
    this.width = target_width;
    this.height = target_height;

    inputFilter.setParam("input_width", input_width);
    inputFilter.setParam("input_height", input_height);
    inputFilter.setParam("frame_type", 0);
    inputFilter.setParam("pixels_data", input_data);
    GpuFilterManager.getframe(chainHandle, frame_orientation, width, height);
  }
  /**
   * Texture path: works like processFrame but uses frame_type 3, passes the texture id in tex0 and
   * sends the matrix bytes under pixels_data.
   */
  public final void processTextureFrame(byte[] matrix, int tex0, int input_width, int input_height, int target_width, int target_height, int frame_orientation) {
    this.width = target_width;
    this.height = target_height;
    inputFilter.setParam("input_width", input_width);
    inputFilter.setParam("input_height", input_height);
    inputFilter.setParam("frame_type", 3);
    inputFilter.setParam("pixels_data", matrix);
    inputFilter.setParam("tex0", tex0);
    GpuFilterManager.getframe(chainHandle, frame_orientation, width, height);
  }

  public float getFloatParam(String key_name) { return 0.0f; }
  public void setBeautyLevel(int level) {}
  public void setBeautyLevels(int level1, int level2){}

  /**
   * Zeroing the handle marks the chain as closed; any later call passes handle 0 to
   * GpuFilterManager.
   */
  public final void release(boolean bushy) {
    GpuFilterManager.close(chainHandle, bushy);
    chainHandle = 0;
  }

  // c part helpers
  public final void addFilter(GpuFilter filter) {
    GpuFilterManager.addfilter(chainHandle, filter.getHandle());
  }
  public final void removeFilter(long filter) {
    GpuFilterManager.removefilter(chainHandle, filter);
  }
  /**
   * Handles come from GpuFilter.getHandle; callers reassign their own field to the new filter
   * after this returns.
   */
  public final void replaceFilter(long old_filter, long new_filter) {
    GpuFilterManager.replacefilter(chainHandle, old_filter, new_filter);
  }
  public final void insertFilter(long filter, long target, long connect) {
    GpuFilterManager.insertfilter(chainHandle, filter, target, connect);
  }

  public void setCameraType(int camera_type){};
  public void setThinfacePath(String path){};
  public final void setLogEnabled(boolean enabled){this.logEnabled=enabled;}
  public int getIntParam(String key){return -1;}
  public void setDetectDirection(int direction){};
  public void setLargeEye(int eye){};
  public final void setCubeLutPath(String path){this.cubeLutPath = path;}
  public void setThinFace(int thinface){};
  public void setDebugMode(int enabled){};
  public void setDetectMode(int mode){};
  public void setMode(int mode){};
  public void setLightenLevel(int level){};
  public void setSlimmingLevel(int level){};
  public void setSlimmingDirection(int direction){};
}
