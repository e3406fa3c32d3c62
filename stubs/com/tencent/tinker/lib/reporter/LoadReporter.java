// Stand-in for Tinker's LoadReporter (com.tencent.tinker, not served): a type that Bugly's TinkerManager
// names; Tinker is left out, so nothing here ever handles a patch.
package com.tencent.tinker.lib.reporter;

public interface LoadReporter {
}
