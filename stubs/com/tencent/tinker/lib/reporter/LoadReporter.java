// Stand-in for Tinker's LoadReporter (com.tencent.tinker, not served): a type that Bugly's TinkerManager
// names and hands to the installer; the stand-in loader reports nothing to it.
package com.tencent.tinker.lib.reporter;

public interface LoadReporter {
}
