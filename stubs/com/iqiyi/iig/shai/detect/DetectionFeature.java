// Stand-in for the face detection engine's feature kinds (libshai detection, a native engine that
// can't be had here).
package com.iqiyi.iig.shai.detect;

public enum DetectionFeature {
    FACE
}
