package com.iqiyi.gpufilter;

/**
 * Adjusters write their settings onto a filter node of a chain when the chain applies them.
 */
public class FilterAdjuster {

    public abstract static class Adjuster {
        public abstract void adjust(GpuFilter filter);

        /** alpha is the strength of the adjustment, 0..1. */
        public void adjust(GpuFilter filter, float alpha) {
            adjust(filter);
            filter.setParam("percentage", alpha);
        }
    }

    /** A Camera Raw style preset: a LUT image that the filter maps colours through. */
    public static class PsCameraRawFilterAdjuster extends Adjuster {
        private final String lutPath;

        public PsCameraRawFilterAdjuster(String lutPath) {
            this.lutPath = lutPath;
        }

        @Override
        public void adjust(GpuFilter filter) {
            filter.setParam("cubelut_png_path", lutPath == null ? "" : lutPath);
        }
    }

    /** Face reshaping levels for the AR filter; a level of 0 leaves that feature as it is. */
    public static class AREffectAdjuster {
        private float bigEye, thinFace, lengthenChin, thinNose, rotateCanthus, lengthenForehead, narrowFace;
        private int debug;
        private int vdDisabled;

        public void setBigEyeLevel(float level) { bigEye = level; }
        public void setThinFaceLevel(float level) { thinFace = level; }
        public void setLengthenChinLevel(float level) { lengthenChin = level; }
        public void setThinNoseLevel(float level) { thinNose = level; }
        public void setRotateCanthusLevel(float level) { rotateCanthus = level; }
        public void setLengthenForeheadLevel(float level) { lengthenForehead = level; }
        public void setNarrowFaceLevel(float level) { narrowFace = level; }
        public void setDebug(int debug) { this.debug = debug; }
        public void setVdDisable(int disabled) { vdDisabled = disabled; }

        public int getVdDisabled() {
            return vdDisabled;
        }

        /** 1 while every reshaping level is 0, so the chain can skip face lifting. */
        public int getLiftingDisabled() {
            return bigEye == 0 && thinFace == 0 && lengthenChin == 0 && thinNose == 0
                    && rotateCanthus == 0 && lengthenForehead == 0 && narrowFace == 0 ? 1 : 0;
        }

        public void adjust(GpuFilter arFilter) {
            arFilter.setParam("large_eye", bigEye);
            arFilter.setParam("thin_face", thinFace);
            arFilter.setParam("lengthen_chin", lengthenChin);
            arFilter.setParam("thin_nose", thinNose);
            arFilter.setParam("rotate_canthus", rotateCanthus);
            arFilter.setParam("lengthen_forehead", lengthenForehead);
            arFilter.setParam("narrow_face", narrowFace);
            arFilter.setParam("enable_debug_mode", debug);
        }
    }
}
