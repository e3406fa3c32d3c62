package com.iqiyi.wow;

import android.view.View;
import android.widget.EditText;

/** A click on the reply prefix puts the cursor after it, so typing never edits the prefix. */
public class ReplyNameClick {
    public static View.OnClickListener create(final EditText editText, final String prefix) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setSelection(Math.min(prefix.length(), editText.length()));
            }
        };
    }
}
