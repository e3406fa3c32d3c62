package com.velreren.qyreact.container.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * A screen that hosts React views and shows their loading state; a view hides it once its React
 * content is in place.
 */
public abstract class ReactBaseActivity extends AppCompatActivity implements ReactLoadingContainer {
}
