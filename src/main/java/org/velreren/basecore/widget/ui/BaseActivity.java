package org.velreren.basecore.widget.ui;

import android.app.Activity;

/**
 * The base of the basecore's plain (non-AppCompat) screens, such as the image-and-text publisher.
 */
public class BaseActivity extends Activity {
}
