package org.teldetix.datareact;

import android.support.v4.app.FragmentActivity;

/**
 * A screen whose observers on {@link DataReact} live as long as it does.
 */
public class DataReactActivity extends FragmentActivity implements DataReactOwner {
}
