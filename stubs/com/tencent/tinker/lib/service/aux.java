// Stand-in for Tinker's patch result (com.tencent.tinker, not served): whether the patch was
// applied (a) and the path of the raw patch file (b).
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class aux implements Serializable {
    public boolean a;
    public String b;
}
