/*
 * Shows a list of media entities as an image grid. Each cell gets a badge, an optional total-count
 * overlay and one of three loaders: a plain image, a large-image layout for oversized detail
 * images, or a Fresco GIF controller. Callers set the mode flags and then call setMediaList, which
 * trims the list and hands it to a MediaGridAdapter. The parent layout creates and binds cells
 * through that adapter and asks measureSingleImage for the one-image size, which updateImageSize
 * derives from the first entry. GIF cells play once each in position order, starting from
 * Cons.sGifStartPos.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iqiyi.paopao.base.utils.GifPlayUtils;
import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.constants.Cons;
import com.iqiyi.paopao.middlecommon.entity.MediaEntity;
import com.iqiyi.paopao.tool.image.ImageLoader;
import org.velreren.android.corejar.debug.DebugLog;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;
import com.iqiyi.paopao.widget.image.NineGridImageLayout;
import com.iqiyi.paopao.widget.image.LargeImageLayout;
import com.iqiyi.paopao.widget.image.NineGridImageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.basecore.widget.QiyiDraweeView;

public class QYImageGridViewNew extends NineGridImageLayout {

    /**
     * Entries kept from the last non-empty setMediaList call; the first one drives single-image
     * sizing, and the list size decides whether a long image in detail mode gets a badge.
     */
    ArrayList<MediaEntity> mediaList = new ArrayList<>();
    /**
     * Size of the whole list passed to setMediaList, before trimming, so count overlays can show
     * the real total.
     */
    int mediaCount;

    LayoutInflater inflater;

    public static int maxPicCount = 9;

    public static int squareMaxCount = 3;

    /**
     * Caches the four child views of an inflated cell; onCreateView stores it as the cell's tag
     * and onBindView reads it back.
     */
    class ViewHolder{
        QiyiDraweeView imageView;
        ImageView badgeView;
        LargeImageLayout largeImageView;
        TextView countView;
    }


    /**
     * Mode flags read during setMediaList, binding and sizing; set them before setMediaList so the
     * adapter and gap reflect them.
     */
    boolean fromDetail;
    boolean isFromSquare;
    boolean isFullWidth;
    boolean isAdvertisementPic;

    public QYImageGridViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        initInflater(context);
    }

    public QYImageGridViewNew(Context context) {
        super(context);

        initInflater(context);
    }

    /**
     * Computes the single-image width and height in pixels and passes them to setSingleImgWidth
     * and setSingleImgHeight; a null entry leaves the previous size. The size comes from the
     * entry's category, type and shape, the mode flags, and either maxWidth or screenWidth.
     */
    void updateImageSize(int screenWidth, int maxWidth, MediaEntity listitem){

        if (listitem == null){
            return;
        }

        int picType = listitem.getPicType();
        int picShape = listitem.getPicShape();
        int pictureCategory = listitem.getPictureCategory();
        int width = listitem.getPicWidth();
        int height = listitem.getPicHeight();

        int imageWidth = 0;
        int imageHeight = 0;

        // Missing or 1-pixel dimensions fall back to a 3:4 portrait ratio for shapes 3, 4, 6 and 8
        // and to 4:3 otherwise, which also keeps the divisions below off zero.
        if (width <= 1 || height <= 1) {
            if (picShape == 3 || picShape == 4 || picShape == 8 || picShape == 6) {
                height = 4;
                width = 3;
            } else {
                height = 3;
                width = 4;
            }
        }

        // Category 1 images are fixed at 107dp on one side, the height for shape 8 and otherwise
        // the width, with the other side derived from the rounded ratio.
        if (pictureCategory == 1) {
            // The ratio is rounded to a whole number. For example 1600x900 gives 1.78, which
            // rounds to 2, and 1200x900 gives 1.33, which rounds to 1. A ratio that would round
            // to 0 is kept unrounded.
            float ratio = Math.round(width*1.0f/height);
            if (ratio == 0) {
                ratio = width*1.0f/height;
            }

            if (picShape == 8){
                imageHeight = UIUtils.dip2px (107.0f);
                imageWidth = (int) (ratio * imageHeight) ;
            } else {
                imageWidth = UIUtils.dip2px (107.0f);
                imageHeight = (int) (imageWidth / ratio) ;
            }
        }
        else {
            // Outside detail mode the size follows the shape: shape 1 at 800x600 with maxWidth 300
            // gives 300x225, while shape 9 always uses 16:9 whatever the source size.
            if (!fromDetail) {

                // GIFs ignore the real size and use a 4:3 box, turned to 3:4 for shape 8.
                if (picType == 1) { //gif
                    if (picShape == 8) {
                        imageHeight = maxWidth;
                        imageWidth = (int) (imageHeight*0.75);
                    } else {
                        imageWidth = maxWidth;
                        imageHeight = (int) (imageWidth*0.75);
                    }

                } else {//普通图片
                    if (isAdvertisementPic) {//广告

                        // Advertisement images span the screen at a 2:1 ratio.
                        imageWidth = screenWidth;
                        imageHeight = imageWidth / 2;

                    } else if (picShape == 1) {
                        if (isFullWidth) {
                            imageWidth = screenWidth;
                            imageHeight = screenWidth;
                        } else {
                            imageWidth = maxWidth;
                            imageHeight = height * maxWidth / width;
                        }

                    } else if (picShape == 3) {
                        // Shape 3 keeps the source ratio with the height fixed at maxWidth, so
                        // 600x800 with maxWidth 300 gives 225x300.
                        imageHeight = maxWidth;
                        imageWidth = width * maxWidth / height;
                    } else if (picShape == 6 || picShape == 4) {
                        imageHeight = maxWidth;
                        imageWidth = (int) (imageHeight*0.75);
                    } else if (picShape == 9) { //扁图
                        if (isFullWidth) {
                            imageWidth = screenWidth;
                            imageHeight = imageWidth * 9 / 16;
                        } else {
                            imageWidth = maxWidth;
                            imageHeight = imageWidth * 9 / 16;
                        }
                    }else {
                        imageWidth = maxWidth;
                        imageHeight = (int) (imageWidth * 0.75);
                    }
                }
            }
            else {
                //区分gif跟图片
                if(picType == 1) {
                    // In detail mode a GIF fits its longer side to maxWidth and keeps its ratio.
                    if (width < height) {
                        imageHeight = maxWidth;
                        imageWidth = width * maxWidth / height;
                    } else {
                        imageWidth = maxWidth;
                        imageHeight = height * maxWidth / width;
                    }
                }
                else {
                    if (isAdvertisementPic) {
                        imageWidth = screenWidth;
                        imageHeight = imageWidth / 2;
                    }else{
                        // Detail-mode images fill the screen width and keep their ratio: 1000x2000
                        // on a 1080-pixel screen gives 1080x2160.
                        imageWidth = screenWidth;
                        imageHeight = height * screenWidth / width;
                    }
                }
            }
        }

        setSingleImgWidth(imageWidth);
        setSingleImgHeight(imageHeight);

    }

    public void setAdvertisementPic(boolean b) {
        isAdvertisementPic = b;
    }

    /**
     * Refreshes the stored single-image size from the first entry before the parent measures it,
     * so mediaList must be non-empty and setMediaList has to run first. imageMinWidth is used as
     * the screen width, and the box width is twice hPadding plus borderWidth; for example 100 and
     * 10 give 210.
     */
    @Override
    public int[] measureSingleImage(int imageMinWidth, int hPadding, int borderWidth) {

        updateImageSize(imageMinWidth, hPadding *2+borderWidth, mediaList.get(0));

        return super.measureSingleImage(imageMinWidth, hPadding, borderWidth);
    }

    void initInflater(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setFromDetail(boolean fromDetail) {
        this.fromDetail = fromDetail;
    }

    public void setIsFromSquare(boolean isFromSquare){
        this.isFromSquare = isFromSquare;
    }

    public void setIsFullWidth(boolean isFullWidth){
        this.isFullWidth = isFullWidth;
    }

    /**
     * Wraps one entry in a list so it goes through the same path as setMediaList.
     */
    public void setMedia(MediaEntity mediaEntity){
        ArrayList<MediaEntity> mediaEntities = new ArrayList<>();
        mediaEntities.add(mediaEntity);
        setMediaList(mediaEntities);
    }

    /**
     * A null or empty list is ignored and keeps the current grid.
     */
    public void setMediaList(List<MediaEntity> list) {

        if (list == null || list.size() < 1) {
            return;
        }

        mediaCount = list.size();

        // Copies entries in order and stops after the one at index 9, so later entries are dropped
        // while mediaCount still counts them.
        mediaList.clear();

        for (int i = 0; i < list.size(); i++) {
            mediaList.add(list.get(i));

            if (i == 9) {
                break;
            }
        }

        List<MediaEntity> mediaList;
        // In square mode only the first three entries go to the adapter, as a subList view of
        // mediaList; otherwise the adapter gets its own copy.
        if (isFromSquare && this.mediaList.size() > 3){
            mediaList = this.mediaList.subList(0,3);
        }else {
            mediaList = new ArrayList<>();
            mediaList.addAll(this.mediaList);
        }

        // Detail mode uses show style 2 with a 3.5dp gap, and other modes use style 0 with 4dp;
        // showStyle is read after setShowStyle so the gap matches the new style.
        setShowStyle(fromDetail ? 2 : 0);
        setAdapter(new MediaGridAdapter(mediaList));
        float gapSpace = showStyle == 2 ? 3.5f : 4.0f;
        int space = PPScreenUtils.dp2px(getContext(), gapSpace);
        setGap(space);
    }

    /**
     * Binds entries to cells and coordinates GIF playback across the cells of this adapter.
     */
    class MediaGridAdapter extends NineGridImageAdapter<MediaEntity> {

        public MediaGridAdapter(List<MediaEntity> list) {
            super(list);
        }

        /**
         * GIF drawables keyed by cell position; the sorted keys let a finished GIF find the next
         * one with higherKey.
         */
        TreeMap<Integer, DrawableAnim> mDrawableAnims = new TreeMap<>();
        /**
         * Number of GIF entries in this adapter, or 0 when auto play is not allowed; playback
         * starts only once this many drawables are registered.
         */
        int mGifCount;

        @Override
        public View onCreateView(ViewGroup parent, int vType) {
            // Inflated with the grid as parent for layout params but not attached, since the
            // parent layout adds the view itself.
            View view = inflater.inflate(R.layout.pp_qz_feeds_image_grid_view_gif_item2,
                    QYImageGridViewNew.this, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.qz_feeds_image_grid_view_gif_img);
            viewHolder.badgeView = view.findViewById(R.id.right_bottom);
            viewHolder.largeImageView = view.findViewById(R.id.grid_item_imageview);
            viewHolder.countView = view.findViewById(R.id.total_feed_pics_number);

            view.setTag(viewHolder);

            return view;
        }

        @Override
        public void onBindView(Context context, View view, int position) {

            // Every visibility is reset first because a cell view can be rebound to another entry.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            MediaEntity media = dataList.get(position);

            viewHolder.largeImageView.setVisibility(GONE);
            viewHolder.imageView.setVisibility(VISIBLE);
            viewHolder.badgeView.setVisibility(View.INVISIBLE);
            viewHolder.countView.setVisibility(View.INVISIBLE);

            int type = media.getPicType();
            if (type == 1) { //gif

                viewHolder.badgeView.setImageResource(R.drawable.pp_qz_feeds_pic_gif_icon);
                viewHolder.badgeView.setVisibility(View.VISIBLE);

            } else if (type == 2) { //长图

                if (!(mediaList.size() == 1 && fromDetail)) { //详情页的单张长图不显示icon
                    viewHolder.badgeView.setImageResource(R.drawable.pp_qz_feeds_pic_long_icon);
                    viewHolder.badgeView.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.badgeView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.badgeView.setVisibility(View.GONE);
            }

            // Categories 1 and 2 never show a badge, overriding the GIF and long-image choices
            // above.
            if (media.getPictureCategory() == 1 || media.getPictureCategory() == 2){
                viewHolder.badgeView.setVisibility(View.GONE);
            }

            // In square mode, more than three images put the total on position 2, so seven images
            // show a count of 7 on the third cell. Outside detail mode, more than nine images put
            // it on position 8.
            if(isFromSquare && 3 < mediaCount){
                if (position != 2){
                    viewHolder.countView.setVisibility(View.GONE);
                }else {
                    String text = String.format(getContext().getString(R.string.pp_qz_total_pics_number), mediaCount);
                    viewHolder.countView.setText(text);
                    viewHolder.countView.setVisibility(View.VISIBLE);
                }
            }else if (9 < mediaCount && !fromDetail){

                if (position != 8) {
                    viewHolder.countView.setVisibility(View.GONE);
                } else {
                    String text = String.format(getContext().getString(R.string.pp_qz_total_pics_number), mediaCount);
                    viewHolder.countView.setText(text);
                    viewHolder.countView.setVisibility(View.VISIBLE);
                }
            }

            // The URL is kept as the view's tag so rebinding the same entry returns early without
            // reloading.
            if (media.getPictureCategory() == 1) {

                Object tag = viewHolder.imageView.getTag();
                String newTag = media.getListPicUrl();
                if (newTag.equals(tag)) {
                    return;
                }
                viewHolder.imageView.setTag(newTag);

                ImageLoader.loadImageWithOption(viewHolder.imageView, media.getListPicUrl(), true);

            } else {

                // Detail mode uses the detail URL and other modes the list URL, falling back to
                // the media URL and then to an empty string so the tag comparison below has a
                // non-null string.
                String finalUrl = "";
                if (fromDetail) {
                    finalUrl = media.getDetailPicUrl();
                } else {
                    finalUrl = media.getListPicUrl();
                }

                //使用列表小图可能为空，求考虑url
                if (TextUtils.isEmpty(finalUrl)) {
                    finalUrl = media.getMediaUrl();
                }

                if (finalUrl == null) {
                    finalUrl = "";
                }

                DebugLog.logMessage("MediaEntity final url " + finalUrl);

                viewHolder.largeImageView.setVisibility(View.GONE);
                viewHolder.imageView.setVisibility(View.VISIBLE);

                // Detail images that are neither GIF nor category 1 and exceed 4096 pixels on
                // either side, such as 1080x5000, go to the large-image layout instead of the
                // drawee.
                if (fromDetail) {
                    //如果不是gif也不是小图的，并且宽高是大于4k的；走超长图的布局
                    int size = 4096;
                    if ((media.getPictureCategory() != 1 && media.getPicType() != 1) &&
                            (media.getPicHeight() > size || media.getPicWidth() > size)) {
                        viewHolder.largeImageView.setVisibility(View.VISIBLE);
                        viewHolder.imageView.setVisibility(View.GONE);
                    }
                }


                if (viewHolder.largeImageView.getVisibility() == View.VISIBLE) {
                    Object tag = viewHolder.largeImageView.getTag();
                    String newTag = finalUrl;
                    if (newTag.equals(tag)) {
                        return;
                    }
                    viewHolder.largeImageView.setTag(newTag);
                    viewHolder.largeImageView.setUrl(finalUrl);
                } else {
                    Object tag = viewHolder.imageView.getTag();
                    String newTag = finalUrl;
                    if (newTag.equals(tag)) {
                        return;
                    }
                    viewHolder.imageView.setTag(newTag);
                    // bindGif sets a Fresco controller for a GIF when auto play is allowed; in
                    // every other case the image is loaded as a still.
                    boolean isGif = bindGif(viewHolder, position);
                    if (!isGif) {
                        ImageLoader.loadImage(viewHolder.imageView, finalUrl);
                    }

                }
            }
        }

        /**
         * Returns true only when it has set an animated controller for this cell. Each call clears
         * the drawable map and recounts the GIF entries among the adapter's cells, so the map is
         * rebuilt from the drawables that finish loading after this bind.
         */
        boolean bindGif(final ViewHolder viewHolder, final int position) {
            mDrawableAnims.clear();
            mGifCount = 0;
            for (int i = 0; i < getCount(); i++) {
                if (i < dataList.size()) {
                    if (dataList.get(i).getPicType() == 1) {
                        mGifCount++;
                    }
                }
            }

            // With auto play off, the count is forced to 0 and every GIF falls through to the
            // still-image loader.
            if (!GifPlayUtils.canAutoPlay(getContext())) {
                mGifCount = 0;
            }

            if (mGifCount > 0) {
                final MediaEntity media = dataList.get(position);
                if (media.getPicType() != 1) {
                    return false;
                }
                // The controller loads the media URL rather than the list thumbnail and reuses the
                // cell's old controller; auto play is off so the listener below drives the
                // playback order.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(media.getMediaUrl()))
                        .setAutoPlayAnimations(false) //不自动播放gif
                        .setOldController(viewHolder.imageView.getController())
                        .setControllerListener(
                                new BaseControllerListener() {
                                    @Override
                                    public void onFinalImageSet(
                                            String id,
                                            @Nullable Object imageInfo,
                                            @Nullable Animatable anim) {
                                        onImageReady(id, (ImageInfo) imageInfo, anim);
                                    }

                                    public void onImageReady(final String id,
                                                             @Nullable final ImageInfo imageInfo,
                                                             @Nullable final Animatable animatable) {

                                        if (animatable instanceof AnimatedDrawable2) {
                                            AnimatedDrawable2 drawable = ((AnimatedDrawable2) animatable);
                                            AnimationBackend backend = drawable.getAnimationBackend();

                                            // Wraps the backend so each GIF plays one loop and
                                            // then stops, which fires onAnimationStop and hands
                                            // over to the next GIF.
                                            drawable.setAnimationBackend(new AnimationBackendDelegate(backend) {
                                                @Override public int getLoopCount() {
                                                    /**
                                                     * 调用控制gif播放次数
                                                     */
                                                    return 1;
                                                }
                                            });

                                            drawable.setAnimationListener(new AnimationListener() {
                                                @Override
                                                public void onAnimationStart(AnimatedDrawable2 drawable) {

                                                    // Publishes the playing cell position in shared
                                                    // state and hides the GIF badge while the GIF plays.
                                                    Cons.sGifPlayingPos = position;
                                                    viewHolder.badgeView.setVisibility(View.GONE);

                                                    DebugLog.logWithTag("===aaa", position+"--onAnimationStart");
                                                }

                                                @Override
                                                public void onAnimationStop(AnimatedDrawable2 drawable) {

                                                    // On stop the badge returns; the shared playing
                                                    // position is cleared to -1 only when this is the
                                                    // highest GIF position in the map.
                                                    viewHolder.badgeView.setVisibility(View.VISIBLE);

                                                    if (mDrawableAnims.lastKey() != null && position == mDrawableAnims.lastKey()) {
                                                        Cons.sGifPlayingPos = -1;
                                                    }
                                                    DebugLog.logWithTag("===aaa", position+"--onAnimationStop--mDrawableAnims.size--"+ mDrawableAnims.size());

                                                    //播放下一个Gif
                                                    Integer nextKey = mDrawableAnims.higherKey(position);
                                                    // The next GIF by position starts only if it exists
                                                    // and its played flag is false, and it is stopped
                                                    // first if it is already running.
                                                    if (nextKey != null) {
                                                        DrawableAnim next = mDrawableAnims.get(nextKey);
                                                        if (next != null && next.played == false) {
                                                            if (next.drawable.isRunning()) {
                                                                next.drawable.stop();
                                                            }
                                                            next.drawable.start();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onAnimationReset(AnimatedDrawable2 drawable) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(AnimatedDrawable2 drawable) {

                                                }

                                                @Override
                                                public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {

                                                }
                                            });

                                            // A position seen before keeps its entry and only
                                            // swaps in the new drawable.
                                            if (!mDrawableAnims.containsKey(position)) {
                                                DrawableAnim drawableAnim = new DrawableAnim(drawable, false);
                                                mDrawableAnims.put(position, drawableAnim);
                                            } else {
                                                DrawableAnim anim = mDrawableAnims.get(position);
                                                if (anim != null) {
                                                    anim.drawable = drawable;
                                                }
                                            }

                                            // Once every counted GIF has a drawable, all played
                                            // flags are reset and the first GIF at or after
                                            // Cons.sGifStartPos starts. With GIFs at 0, 2 and 5
                                            // and a start of 1, position 2 plays, then 5 when 2
                                            // stops. If no key reaches the start position, nothing
                                            // plays.
                                            if (mDrawableAnims.size() == mGifCount) {

                                                int mStartActualPosition = Cons.sGifStartPos;
                                                DebugLog.logWithTag("===aaa", "QYImageGridViewNew--Cons.sGifStartPos--"+Cons.sGifStartPos);

                                                if (mDrawableAnims.size() > 0) {
                                                    for (Map.Entry<Integer, DrawableAnim> entry : mDrawableAnims.entrySet()) {
                                                        if (entry.getKey() >= mStartActualPosition) {
                                                            DrawableAnim item = entry.getValue();
                                                            DebugLog.logWithTag("===aaa", "新gif2222--mStartActualPosition--"+mStartActualPosition +"--startGifAnim--真的--播放了");

                                                            for (DrawableAnim drawableAnim : mDrawableAnims.values()) {
                                                                drawableAnim.played = false;
                                                            }
                                                            item.drawable.start();
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                })
                        .build();

                viewHolder.imageView.setController(controller);
                return true;
            }
            return false;
        }
    }

    /**
     * Pairs a GIF drawable with a played flag that decides whether onAnimationStop may start it.
     */
    static class DrawableAnim {
        public boolean played;
        public AnimatedDrawable2 drawable;

        public DrawableAnim(AnimatedDrawable2 drawable, boolean played) {
            this.drawable = drawable;
            this.played = played;
        }
    }
}
