/*
 * Activity that only inflates the launch layout in onCreate; it holds no state and handles no
 * events.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class LaunchActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
    }
}
