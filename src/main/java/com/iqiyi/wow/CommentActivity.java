/*
 * Hosts a single CommentFragment. start packs the caller's tracking strings, ids and keyboard flag
 * into intent extras, and onCreate hands the whole extras bundle to the fragment as its arguments.
 * showFragment adds the fragment only when none with that tag exists yet, so a fragment restored
 * after recreation is kept. A fragment lifecycle callback then turns off keyboard following on the
 * fragment's recycler view once its view is built.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.iqiyi.comment.R;

public class CommentActivity extends PingbackBaseActivity {

    Fragment fragment;

    CommentTitleBar titleBar;
    String fragmentClassName = CommentFragment.class.getName();

    /**
     * Each value is stored under its own parameter name as the extra key, which is how the
     * fragment's argument bundle receives it.
     */
    public static void start(Context context, String s2, String s3, String s4, long contId,
            long qitianId, String channelId, long contentId, boolean showKeyboad) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("s2", s2);
        intent.putExtra("s3", s3);
        intent.putExtra("s4", s4);
        intent.putExtra("contId", contId);
        intent.putExtra("qitianId", qitianId);
        intent.putExtra("channelId", channelId);
        intent.putExtra("contentId", contentId);
        intent.putExtra("showKeyboad", showKeyboad);
        context.startActivity(intent);
    }

    void showFragment(String clz, Bundle args) {
        if (clz == null) {
            return;
        }


        // The lookup uses the fixed class-name tag. It matches the tag given to replace only when
        // clz is that same name, as it is in onCreate.
        fragment = this.getSupportFragmentManager().findFragmentByTag(fragmentClassName);
        if (fragment == null) {
            FragmentTransaction transaction =
                    this.getSupportFragmentManager().beginTransaction();
            fragment = Fragment.instantiate(getApplicationContext(), clz);
            fragment.setArguments(args);
            transaction.replace(R.id.m_content_holder, fragment, clz);
            transaction.commit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        titleBar = (CommentTitleBar) findViewById(R.id.titlebar);
        this.showFragment(fragmentClassName, getIntent().getExtras());

        // Registered recursively with true. The callback fires after the fragment's own
        // onViewCreated, so getRecyclerView already returns the assigned view.
        getSupportFragmentManager()
                .registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {

                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v,
                            Bundle savedInstanceState) {
                        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                        if (f instanceof CommentFragment) {
                            ((CommentFragment) fragment).getRecyclerView().followKeyboard = false;
                        }
                    }
                }, true);
    }
}
