package com.iqiyi.wow;

import android.view.View;

import java.util.Map;

/**
 * The pingback fields a view carries: its seat, the block it stands in and the page it shows.
 * Any of them may be null.
 */
public interface ViewInfoProvider {
    Map<String, String> getSeat(View view);

    Map<String, String> getBlock(View view);

    Map<String, String> getPage(View view);
}
