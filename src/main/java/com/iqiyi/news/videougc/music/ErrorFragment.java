package com.iqiyi.news.videougc.music;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.news.videougc.R;
import com.iqiyi.wow.BaseFragment;
import com.iqiyi.wow.BeautyResultListener;

/**
 * Error page that pops itself off the back stack when tapped, but only once a network is
 * available.
 */
public class ErrorFragment extends BaseFragment {

    BeautyResultListener interactionListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vc_error_page_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The click does nothing unless a listener has been set through setInteractionListener.
        view.findViewById(R.id.vc_error_container).setOnClickListener(new ErrorFragment$1(this));
    }


    /**
     * The click only checks that this is present; none of its methods are called here.
     */
    public void setInteractionListener(BeautyResultListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
