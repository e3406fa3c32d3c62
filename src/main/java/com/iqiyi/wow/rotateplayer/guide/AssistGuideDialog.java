package com.iqiyi.wow.rotateplayer.guide;

import com.iqiyi.wow.rotateplayer.R;

/**
 * Shown after the first assist instead of its toast: what an assist does.
 */
public class AssistGuideDialog extends RotateGuideDialog {

    @Override
    int guideText() {
        return R.string.rotate_player_assist_guide;
    }
}
