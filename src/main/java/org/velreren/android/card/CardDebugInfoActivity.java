/*
 * Shows the text held by the shared CardDebugInfo singleton in one TextView when the activity is
 * created.
 */
package org.velreren.android.card;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.velreren.qypage.R;

import org.velreren.basecard.common.CardDebugInfo;

public class CardDebugInfoActivity extends Activity {
    TextView debugText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_debug_info);
        // Runs after setContentView so the debug_text lookup finds the inflated view.
        loadDebugText();
    }

    void loadDebugText() {
        debugText = (TextView) findViewById(R.id.debug_text);
        debugText.setText(CardDebugInfo.getInstance().getDebugInfo());
    }
}
