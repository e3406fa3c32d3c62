// Stand-in for Tinker's PatchListener (com.tencent.tinker, not served): what a received patch is
// handed to; it answers 0 when the patch goes on to be applied, else the reason it was refused.
package com.tencent.tinker.lib.listener;

public interface PatchListener {
    int onPatchReceived(String path);
}
