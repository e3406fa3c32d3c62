// Stand-in for Tinker's UpgradePatch (com.tencent.tinker, not served): the default patch processor
// that Bugly's TinkerManager names.
package com.tencent.tinker.lib.patch;

public class UpgradePatch extends AbstractPatch {
}
