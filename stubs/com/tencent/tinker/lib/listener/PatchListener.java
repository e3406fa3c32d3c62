// Stand-in for Tinker's PatchListener (com.tencent.tinker, not served): a type that Bugly's TinkerManager
// names; Tinker is left out, so nothing here ever handles a patch.
package com.tencent.tinker.lib.listener;

public interface PatchListener {
}
