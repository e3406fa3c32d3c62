/*
 * Inflates the about page's layout and fills its icon and four text views from a MinAppsInfo
 * parcel in the fragment's arguments. With no arguments, or no parcel under that key, the page is
 * returned as inflated, with nothing filled in.
 */
package com.iqiyi.minapps.kits.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.minapps.MinAppsInfo;
import com.iqiyi.minapps.kits.R;

import org.velreren.basecore.imageloader.ImageLoader;

/**
 * The "about" page of a mini app: its icon, name, description, service category and subject,
 * from the MinAppsInfo under "minapps_info" in the arguments.
 */
public class AboutFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would attach it here as well.
        View view = inflater.inflate(R.layout.minapps_about_fragment, container, false);
        // getParcelable is only reached when arguments exist, so either a missing bundle or a
        // missing key leaves info null.
        MinAppsInfo info = getArguments() != null ? (MinAppsInfo) getArguments().getParcelable("minapps_info") : null;
        if (info != null) {
            ImageView icon = (ImageView) view.findViewById(R.id.minapps_about_icon);
            // loadImage is given only the view, so the URL goes onto it as its tag, and the tag is
            // set before the call.
            icon.setTag(info.iconUrl);
            ImageLoader.loadImage(icon);
            ((TextView) view.findViewById(R.id.minapps_about_title)).setText(info.title);
            ((TextView) view.findViewById(R.id.minapps_about_description)).setText(info.description);
            ((TextView) view.findViewById(R.id.minapps_about_service)).setText(info.serviceCatory);
            ((TextView) view.findViewById(R.id.minapps_about_subject)).setText(info.subjectInfo);
        }
        return view;
    }
}
