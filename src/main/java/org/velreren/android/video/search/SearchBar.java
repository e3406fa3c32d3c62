package org.velreren.android.video.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A page's search bar, by its parts; a bar without a part answers null for it.
 */
public interface SearchBar {
    View getSearchLayout();

    View getRightBlock();

    TextView getSearchTextView();

    View getFilterView();

    View getInputBg();

    ImageView getSearchIcon();

    ImageView getVoiceSearchButton();

    View getEntranceView();

    View getHolidayIcon();

    View getSearchButton();
}
