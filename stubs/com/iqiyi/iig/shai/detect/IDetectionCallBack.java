// Stand-in for the face detection engine's result callback (libshai detection, a native engine).
package com.iqiyi.iig.shai.detect;

public interface IDetectionCallBack {
    /** res is the engine's JSON result ({"faces":[...]}); true when the result was used. */
    boolean OnDetect(String res);
}
