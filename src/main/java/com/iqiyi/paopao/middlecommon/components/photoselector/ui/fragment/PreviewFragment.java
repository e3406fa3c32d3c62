/*
 * Works on plain path strings. onViewCreated takes the chosen paths, the paged paths, a source id
 * and a start page from the arguments, then wires the pager and buttons. update refreshes the
 * counter, the check and the done label after every page change and every toggle. The source id
 * tags every DataEvent, so receivers can tell which picker's selection changed.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.components.photoselector.core.SelectLimit;
import com.iqiyi.paopao.middlecommon.components.photoselector.util.ImageSelectJumpHelper;
import com.iqiyi.paopao.widget.toasts.PaoPaoTips;

import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataReact;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker's preview: the pictures one page each, starting at the given one. Its check selects
 * or unselects the shown picture, and the picker hears the new selection ("pp_common_4"); done
 * hands the selection to the picker's caller ("pp_common_2") and closes with RESULT_OK.
 */
public class PreviewFragment extends Fragment {

    ArrayList<String> all;
    ArrayList<String> selected;
    String sourceId;
    ViewPager pager;
    TextView indexText;
    TextView checkText;
    TextView completeText;

    public static PreviewFragment newInstance(Bundle args, int type) {
        PreviewFragment fragment = new PreviewFragment();
        // A null bundle becomes an empty one, so getArguments always returns a bundle in
        // onViewCreated.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pp_photo_preview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // selected is always a fresh list, so toggles never alter the list inside the arguments.
        selected = new ArrayList<>();
        if (args.getStringArrayList(ImageSelectJumpHelper.KEY_SELECTED) != null) {
            selected.addAll(args.getStringArrayList(ImageSelectJumpHelper.KEY_SELECTED));
        }
        all = args.getStringArrayList(ImageSelectJumpHelper.KEY_ALL);
        // Without KEY_ALL the pages are the chosen paths themselves. all is a separate copy, so
        // unselecting a path leaves its page in place.
        if (all == null) {
            all = new ArrayList<>(selected);
        }
        sourceId = args.getString(ImageSelectJumpHelper.KEY_SOURCE_ID);
        pager = view.findViewById(R.id.pp_preview_pager);
        indexText = view.findViewById(R.id.pp_preview_index);
        checkText = view.findViewById(R.id.pp_preview_check);
        completeText = view.findViewById(R.id.pp_preview_complete);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return all.size();
            }

            @Override
            public boolean isViewFromObject(View page, Object object) {
                return page == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.setImageURI(Uri.fromFile(new File(all.get(position))));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });
        // A negative or missing start position opens page 0.
        pager.setCurrentItem(Math.max(0, args.getInt(ImageSelectJumpHelper.KEY_POSITION)), false);
        checkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        view.findViewById(R.id.pp_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Called directly because opening on page 0 fires no page-selected event, so the labels
        // would otherwise stay unset.
        update();
    }

    void update() {
        if (all.isEmpty()) {
            indexText.setText("0/0");
            checkText.setSelected(false);
        } else {
            // For example, the third page of 5 shows "3/5".
            indexText.setText((pager.getCurrentItem() + 1) + "/" + all.size());
            checkText.setSelected(selected.contains(all.get(pager.getCurrentItem())));
        }
        // The done label is the resource text followed by the count in parentheses, so two chosen
        // paths end it with "(2)".
        completeText.setText(getString(R.string.pp_common_photo_select_complete) + "(" + selected.size() + ")");
    }

    void toggleCurrent() {
        if (all.isEmpty()) {
            return;
        }
        String path = all.get(pager.getCurrentItem());
        // remove returns false when the path was not chosen, so one call both unselects and
        // detects the add case. New paths go to the end, which keeps the order of choice.
        if (!selected.remove(path)) {
            selected.add(path);
        }
        // Sends a copy, so a receiver cannot change the fragment's list.
        DataReact.post(new DataEvent("pp_common_4", sourceId, new ArrayList<>(selected)));
        update();
    }

    void complete() {
        // getMinCount is 1, so with nothing chosen a hint shows and the preview stays open.
        if (selected.size() < SelectLimit.getMinCount()) {
            PaoPaoTips.show(getActivity(), getString(R.string.pp_common_photo_select_no_photo_hint));
            return;
        }
        DataReact.post(new DataEvent("pp_common_2", sourceId, new ArrayList<>(selected)));
        // The result carries the same paths under KEY_SELECTED that the "pp_common_2" event
        // carries.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectJumpHelper.KEY_SELECTED, selected));
        getActivity().finish();
    }
}
