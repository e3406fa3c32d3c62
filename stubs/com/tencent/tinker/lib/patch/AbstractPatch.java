// Stand-in for Tinker's AbstractPatch (com.tencent.tinker, not served): the patch processor type
// that Bugly's TinkerManager names; no patch is ever applied here.
package com.tencent.tinker.lib.patch;

public abstract class AbstractPatch {
}
