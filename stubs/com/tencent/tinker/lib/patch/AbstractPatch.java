// Stand-in for Tinker's AbstractPatch (com.tencent.tinker, not served): the patch processor type
// that Bugly's TinkerManager names; the stand-in's patch process (TinkerPatchService) loads nothing.
package com.tencent.tinker.lib.patch;

public abstract class AbstractPatch {
}
