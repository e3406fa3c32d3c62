package com.iqiyi.wow;

import android.support.v4.app.FragmentActivity;

/**
 * A page that takes the passport's status and title bar style (see PassportAgentMQPluginImpl).
 */
public class ThemeActivity extends FragmentActivity {
}
