/*
 * This fragment builds a skin's view from a source tag and a skin bean held in its arguments. The
 * skin name is set on a text view. Both the progress button's state and its clicks are handed to
 * the hosting PhoneSkinPreviewActivity, so the fragment itself keeps no download state.
 */
package org.velreren.android.video.ui.skinpreview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.card.view.TextProgressBar;
import com.velreren.qypage.R;

/** A skin's detail: its name and description, and the button that downloads and uses it. */
public class SkinDetailFragment extends Fragment {

    /**
     * The values travel in the arguments bundle, so they are still there when the system recreates
     * the fragment.
     */
    public static SkinDetailFragment newInstance(String from, SkinPreviewBean skinInfo) {
        SkinDetailFragment fragment = new SkinDetailFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putParcelable("KEY_SKIN_PREVIEW_BEAN", skinInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.skin_detail_fragment, container, false);
        final String from = getArguments().getString("from");
        final SkinPreviewBean skinInfo = getArguments().getParcelable("KEY_SKIN_PREVIEW_BEAN");
        // The cast requires the host to be PhoneSkinPreviewActivity; any other host throws
        // ClassCastException here.
        final PhoneSkinPreviewActivity activity = (PhoneSkinPreviewActivity) getActivity();
        ((TextView) view.findViewById(R.id.skin_detail_name)).setText(skinInfo.getSkinName());
        final TextProgressBar button = (TextProgressBar) view.findViewById(R.id.skin_detail_button);
        // The button's look is set once, when the view is created. Later progress is left to the
        // activity, which is passed the button.
        activity.updateSkinButton(button, activity, skinInfo, from);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onSkinButtonClick(button, skinInfo.getSkinDownloadUrl(), skinInfo, from);
            }
        });
        return view;
    }
}
