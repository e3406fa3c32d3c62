/*
 * Loading header whose offset is always 50 dp in pixels, whatever view is passed.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.libraries.utils.SizeUtils;

import org.teldetix.android.widgets.springview.LoadingHeader;

public class SpringLoadingHeader extends LoadingHeader {
	@Override
	public int getOffset(View view) {
		return SizeUtils.dp2px(50);
	}
}
