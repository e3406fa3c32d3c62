/*
 * Builds a fixed GPU pipeline of five GpuFilter stages and sends each setting to the stage that
 * owns it. The constructor creates the stages, registers each with the chain and links them so
 * frames pass through input, beauty, slimming, effect and AR in turn. The beauty and effect stages
 * can be swapped at runtime: a new GpuFilter is created, its handle replaces the old one in the
 * chain, and the field is repointed so later setParam calls reach it. Detection and camera
 * settings go to the input stage, face-shape and scene settings to the AR stage, and reads of two
 * keys are routed to specific stages.
 */
package com.iqiyi.gpufilter;

import android.util.Log;

public final class WidgetFilterChain extends BaseFilterChain {

    /**
     * Name of the filter now in the effect slot, so applyFilterStyle can skip rebuilding when the
     * same style is requested again.
     */
    private String currentEffectName = "ImagePortraitNormalEffect";
    private GpuFilter effectFilter = null;
    private GpuFilter slimmingFilter = null;
    private GpuFilter arFilter;
    private int slimmingLevel = 0;
    private int slimmingDirection = 0;
    private FilterAdjuster.Adjuster adjuster = null;
    /**
     * Strength passed to the adjuster; stays 0.6 until setAdjustersWithAlpha supplies another
     * value.
     */
    private float adjustStrength = 0.6f;

    public WidgetFilterChain(int width) {
        super(width);

        chainHandle = GpuFilterManager.newfilterchain("");
        inputFilter = new GpuFilter("inputFilter", null);
        inputFilter.setParam("evaluator_enabled", 0);
        addFilter(inputFilter);
        beautyFilter = new GpuFilter("ImagePortraitNormalEffect", null);
        addFilter(beautyFilter);
        currentEffectName = "ImagePortraitNormalEffect";
        effectFilter = new GpuFilter(currentEffectName, null);
        addFilter(effectFilter);

        arFilter = new GpuFilter("ARFilter", null);
        addFilter(arFilter);

        slimmingFilter = new GpuFilter("ImageMultiBeautyFilter", null);
        addFilter(slimmingFilter);

        // input -> beauty -> slimming -> effect -> AR
        inputFilter.addTarget(beautyFilter);
        beautyFilter.addTarget(slimmingFilter);
        slimmingFilter.addTarget(effectFilter);
        effectFilter.addTarget(arFilter);
        // Starts false because the beauty slot holds the plain normal-effect filter; the beauty
        // setters read this flag to decide whether to swap in the beauty filter.
        beautyActive = false;
    }

    @Override
    protected final void applyBeautyLevel(int level) {
        // Level 0 swaps the beauty filter back out only if it is in; a negative level, or level 0
        // while inactive, changes nothing.
        if (level == 0 && beautyActive) {
            GpuFilter mipf = new GpuFilter("ImagePortraitNormalEffect", null);
            replaceFilter(beautyFilter.getHandle(), mipf.getHandle());
            beautyFilter = mipf;
            beautyActive = false;
        } else if (level > 0) {
            if (!beautyActive) {
                GpuFilter mipf = new GpuFilter("MeanBeautyEffect", null);
                replaceFilter(beautyFilter.getHandle(), mipf.getHandle());
                beautyFilter = mipf;
                beautyActive = true;
            }
            beautyFilter.setParam("cubelut_png_path", cubeLutPath);
            beautyFilter.setParam("soften_level", level);
            beautyFilter.setParam("saturate_level", level);
            // Whiten level is 80 percent of the level, truncated by integer division: level 5
            // gives 40 / 10 = 4, level 1 gives 8 / 10 = 0.
            int rost = (level << 3) / 10;
            beautyFilter.setParam("whiten_level", rost);
        }
    }

    @Override
    public final void setBeautyLevels(int level, int roststyle) {
        // Both values must be zero to remove the beauty filter, and either being positive installs
        // it.
        if (level == 0 && roststyle == 0 && beautyActive) {
            GpuFilter mipf = new GpuFilter("ImagePortraitNormalEffect", null);
            replaceFilter(beautyFilter.getHandle(), mipf.getHandle());
            beautyFilter = mipf;
            beautyActive = false;
        } else if (level > 0 || roststyle > 0) {
            if (!beautyActive) {
                GpuFilter mipf = new GpuFilter("MeanBeautyEffect", null);
                replaceFilter(beautyFilter.getHandle(), mipf.getHandle());
                beautyFilter = mipf;
                beautyActive = true;
            }
            beautyFilter.setParam("saturate_level", level);
            beautyFilter.setParam("soften_level", level);
            // Unlike applyBeautyLevel, the whiten level is taken as given rather than derived from
            // the level.
            beautyFilter.setParam("whiten_level", roststyle);
            beautyFilter.setParam("cubelut_png_path", cubeLutPath);
        }
    }

    @Override
    protected final void setAdjusters(FilterAdjuster.Adjuster adj1, FilterAdjuster.Adjuster adj2) {
        // Only the first adjuster is kept, and the stored strength is left unchanged.
        adjuster = adj1;
    }

    @Override
    protected final void setAdjustersWithAlpha(FilterAdjuster.Adjuster adj1, FilterAdjuster.Adjuster adj2, float alpha) {
        adjuster = adj1;
        adjustStrength = alpha;
    }

    @Override
    public final void setFaceModelPath(String faceModelPath) {
        if (logEnabled) {
            Log.d("WidgetFilterChain", "setFaceModelPath" + faceModelPath);
        }
        inputFilter.setParam("model_path", faceModelPath);
    }

    @Override
    public final float getFloatParam(String key) {
        if ("image_quality_variance".equals(key)) {
            return inputFilter.getFloatParam(key);
        } else {
            return super.getFloatParam(key);
        }
    }

    @Override
    public final void applyFilterStyle(String effectName, String effectResPath, float effectAlpha) {
        // effectName must be non-null because equals is called on it; a new filter is built only
        // when the name differs.
        if (!effectName.equals(currentEffectName)) {
            GpuFilter mipf = new GpuFilter(effectName, null);
            replaceFilter(effectFilter.getHandle(), mipf.getHandle());
            effectFilter = mipf;
            currentEffectName = effectName;
        }
        // The stored adjuster is applied on every call, not only when the effect changes, using
        // the stored strength.
        if (adjuster != null && effectFilter != null) {
            adjuster.adjust(effectFilter, adjustStrength);
        }
    }

    @Override
    public final void setVdMode(boolean isVdMode, String assetsPath) {
        if (logEnabled) {
            Log.d("WidgetFilterChain", "setVdMode " + isVdMode + " " + assetsPath);
        }
        // The input parameter is inverted: VD mode on sends 0, off sends 1. The AR stage gets the
        // assets path only in VD mode.
        inputFilter.setParam("vd_disabled", isVdMode ? 0 : 1);
        arFilter.setParam("scene_widget_path", isVdMode ? assetsPath : "");
    }

    @Override
    public final void setBeautyLevel(int beaultyLevel) {
        if (logEnabled) {
            Log.d("WidgetFilterChain", "setBeautyLevel:" + beaultyLevel);
        }
        applyBeautyLevel(beaultyLevel);
    }

    @Override
    public final void setCameraType(int cameraType) {
        inputFilter.setParam("camera_type", cameraType);
    }

    @Override
    public final void setThinfacePath(String thinface_path) {
        arFilter.setParam("thinface_png_path", thinface_path);
    }

    @Override
    public final int getIntParam(String key) {
        // Unlike getFloatParam, this calls equals on the key, so a null key throws rather than
        // falling through to the base class.
        if (key.equals("detect_result") && arFilter != null) {
            return arFilter.getIntParam(key);
        } else {
            return super.getIntParam(key);
        }
    }


    @Override
    public final void setDetectDirection(int detect_direction) {
        inputFilter.setParam("detect_direction", detect_direction);
    }

    @Override
    public final void setLargeEye(int eye_enable) {
        // The input stage gets a 0/1 switch (any nonzero value, negatives included, enables it),
        // while the AR stage gets a scaled amount: 100 becomes 0.5f.
        inputFilter.setParam("large_eye_enabled", (eye_enable == 0) ? 0 : 1);
        arFilter.setParam("large_eye", 0.005f * eye_enable);
    }

    @Override
    public final void setThinFace(int face_enable) {
        // Same scheme as setLargeEye: a nonzero switch for input and 0.005 per unit for AR, so 40
        // becomes 0.2f.
        inputFilter.setParam("thin_face_enabled", (face_enable == 0) ? 0 : 1);
        arFilter.setParam("thin_face", 0.005f * face_enable);
    }

    @Override
    public final void setDebugMode(int debug_mode) {
        if (arFilter != null) {
            arFilter.setParam("enable_debug_mode", debug_mode);
        }
    }

    @Override
    public final void setDetectMode(int detect_mode) {
        inputFilter.setParam("detect_mode", detect_mode);
    }

    @Override
    public final void setMode(int isArMode) {
        if (arFilter != null) {
            arFilter.setParam("mode", isArMode);
        }
    }

    @Override
    public final void setSlimmingLevel(int level) {
        // The level is kept in the field as well as forwarded to the slimming stage.
        slimmingLevel = level;
        if (slimmingFilter != null) {
            slimmingFilter.setParam("slimming_level", slimmingLevel);
        }
    }

    @Override
    public final void setSlimmingDirection(int mDirection) {
        slimmingDirection = mDirection;
        if (slimmingFilter != null) {
            slimmingFilter.setParam("slimming_direction", slimmingDirection);
        }
    }
}
