/*
 * Shows one image in a pager and lets the user save it. onCreate reads a TtImageInfo from the
 * arguments, and this must precede onViewCreated. onViewCreated calls loadImages, which turns the
 * info into a one-item GalleryImageList and builds a GalleryPagerAdapter over it. Tapping the page
 * finishes the host activity. A click on the save button is wrapped as an AspectJ join point in a
 * GalleryClickClosure and handed to ViewClickAspect.aroundClick; running the closure saves the
 * current image and then reports the click back to the aspect even if saving fails.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iqiyi.App;
import com.iqiyi.comment.R;
import org.teldetix.android.widgets.TextToast;

import venus.comment.TtImageInfo;

public class GalleryLiteFragment extends BaseFragment implements View.OnClickListener {
    public static Fragment newInstance(Bundle args)
    {
        GalleryLiteFragment fragment = new GalleryLiteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    GalleryPagerAdapter pagerAdapter;
    GalleryImageList<GalleryItem> images;
    int currentIndex;
    /**
     * Set to 1 once the image list is built; nothing in this class reads it.
     */
    int loadState;

    TtImageInfo imageInfo;

    ImageView saveButton;
    RelativeLayout bottomLayout;
    MediaViewPager viewPager;
    View loadProgress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_lite_gallery, container, false);

        return view;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A missing key leaves imageInfo null, and populateImages then adds nothing to the list.
        imageInfo = getArguments().getParcelable("intent_gallery_image_item");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        saveButton    = view.findViewById(R.id.image_viewer_save_btn);
        bottomLayout  = view.findViewById(R.id.image_viewer_bottom);
        viewPager     = view.findViewById(R.id.media_view_pager);
        loadProgress  = view.findViewById(R.id.media_load_progress);
        saveButton.setOnClickListener(this);
        // Runs after the view lookups because loadImages and setupPager use loadProgress,
        // viewPager and bottomLayout.
        loadImages();
    }

    void loadImages()
    {
        if(images == null)
            images = new GalleryImageList<>();
        // The progress view stays visible until setupPager hides it at its end.
        loadProgress.setVisibility(View.VISIBLE);

        populateImages(imageInfo);

        loadState = 1;
        // Relies on populateImages having put an item at index 0.
        images.get(0).visible = true;
        setupPager();



    }
    void populateImages(TtImageInfo info)
    {
        if(info == null)
            return;
        images.clear();
        GalleryItem item;
        // faseWrite selects item type 4, which saveCurrentImage treats as already saved and the
        // pager still shows with a zoomable holder. Otherwise the item gets type 0, which the
        // pager shows as view type 1.
        if(info.faseWrite)
            item = new GalleryItem(4);
        else
            item = new GalleryItem(0);
        item.setUrl(info.url);
        item.setTitle(info.urlHq);
        item.height = info.thumbHeight;
        item.width  = info.thumbWidth;
        images.add(item);
        // The single image is page 0.
        currentIndex = 0;

    }
    void setupPager()
    {
        // The adapter and its tap listener are created once; later calls only refresh the existing
        // adapter.
        if(pagerAdapter == null) {
            pagerAdapter = new GalleryPagerAdapter(
                    images, viewPager, getActivity()
            );
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(currentIndex);
            // setPageListener also pushes the listener into any holder the adapter has already
            // made, so those pages finish the activity on tap too.
            pagerAdapter.setPageListener(new GestureController.SimpleOnGestureListener() {
                @Override
                public boolean onTap(@NonNull MotionEvent event) {
                    getActivity().finish();
                    return true;
                }
            });


        }
        else {
            pagerAdapter.notifyDataSetChanged();
        }
        loadProgress.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);


    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static
    {
        initJoinPoints();
    }

    /**
     * Builds, once per class load, the static description of onClick's execution that each click's
     * join point is made from.
     */
    private static void initJoinPoints()
    {
        Factory factory = new Factory("GalleryLiteFragment.java", GalleryLiteFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.comment.activity.GalleryLiteFragment", "android.view.View", "v", "", "void"), 81);
    }

    @Override
    public void onClick(View v) {
        // The fragment is both the executing object and the target, and the clicked view is the
        // single argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object clicker = this;
        Object tar     = v;

        Object[] args = new Object[] { clicker, tar, joinPoint };
        // The closure is linked to the join point and the resulting proceeding join point is
        // handed to aroundClick. The save runs only if that closure is run.
        aspect.aroundClick((new GalleryClickClosure(args)).linkClosureAndJoinPoint(69648));
    }

    /**
     * The finally block reports the click to ViewClickAspect even when saving throws.
     */
    static final void runClickAndRelease(GalleryLiteFragment clicker, View tar, JoinPoint method)
    {
        try
        {
            clicker.saveCurrentImage();
        }
        finally
        {
            ViewClickAspect.getInstance().onClick(method);
        }
    }

    private void saveCurrentImage()
    {
        GalleryItem item = images.get(currentIndex);
        // Type 4 items come from faseWrite infos; instead of saving, a toast says the file already
        // exists.
        if(item.getType() == 4)
        {
            TextToast.makeText(App.get(), "文件已经存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = ImageCacheUtils.resolveImageUrl(item);

        // A null URL from ImageCacheUtils stops the save and shows the network-error message.
        if(url == null)
        {
            TextToast.makeText(
                    super.getActivity(),
                    super.getResources().getString(R.string.str_network_err),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        ImageSaver.saveImage(getActivity(), url);
    }

}
