package com.iqiyi.hotfix.patchrequester;

/**
 * The parameters that a patch request is made with.
 */
public interface PatchParams {
}
