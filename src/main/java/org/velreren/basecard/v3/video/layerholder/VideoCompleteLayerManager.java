/*
 * Shows the "complete" layer over a card video. On certain progress or video event codes it asks a
 * CompleteViewFactory for a layer matching the video data's layer type, makes that layer's view
 * its only child, and binds it to the block model, page and card. Both bindData and
 * setCompleteViewFactory must be called first, because showCompleteLayer does nothing while the
 * video data or the factory is null. setVisibility keeps a persistent layer registered in the page
 * adapter's layer cache while the layer is shown, and drops it on GONE.
 */
package org.velreren.basecard.v3.video.layerholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.velreren.basecard.common.aspect.AspectClosure;
import org.velreren.basecard.common.utils.ViewUtils;
import org.velreren.basecard.common.video.layer.CompleteViewFactory;
import org.velreren.basecard.common.video.layer.VideoLayer;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.ProgressData;
import org.velreren.basecard.common.video.model.VideoEvent;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.view.abs.VideoViewHolder;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.video.aspect.LayerAspect;
import org.velreren.basecard.v3.video.layers.VideoLayerHolder;
import org.velreren.basecard.v3.viewholder.CardPage;
import org.velreren.basecard.v3.viewmodel.block.BlockModel;

public class VideoCompleteLayerManager extends FrameLayout implements VideoLayerHolder {

    CompleteViewFactory completeViewFactory;
    VideoLayer completeLayer;
    public CardVideoData videoData;
    public CardPage cardPage;
    Card card;
    /**
     * Set to true by event 7615 and never cleared in this class, so after that event this instance
     * ignores event 76117.
     */
    boolean fullScreenPending = false;

    public VideoCompleteLayerManager(@NonNull Context context) {
        this(context, null);
    }

    public VideoCompleteLayerManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCompleteLayerManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onProgressChanged(View container, VideoViewHolder holder, ProgressData model) {
        // Only progress code 36 shows the layer; every other code is ignored.
        if (model.what == 36) {
            showCompleteLayer();
        }
    }

    @Override
    public void bindData(CardVideoData videoData, CardPage cardPage, Card card) {
        this.videoData = videoData;
        this.cardPage = cardPage;
        this.card = card;
    }

    @Override
    public void onVideoEvent(VideoEvent event) {
        // Event 7615 sets the pending flag, then shows the layer at once unless the card is
        // full-screen and the window is landscape. For example, a full-screen card in landscape
        // gets no layer now, and the flag still blocks the 76117 path afterwards.
        if (event.what == 7615) {
            fullScreenPending = true;
            if (!isFullScreenCard() || !isLandscapeWindow()) {
                showCompleteLayer();
            }

        }

        // This runs after the 7615 branch, so 76117 shows the layer only if no 7615 event has been
        // seen yet.
        if (!fullScreenPending && event.what == 76117) {
            showCompleteLayer();
        }
    }

    public boolean isLayerEmpty() {
        return getChildCount() == 0;
    }

    boolean isLandscapeWindow() {
        // Landscape is detected only when the page is a VideoPlayerHolder with both a player and a
        // window; any missing link yields false.
        if (cardPage instanceof org.velreren.basecard.common.video.view.abs.VideoPlayerHolder) {
            org.velreren.basecard.common.video.view.abs.VideoPlayerHolder playerHolder = (org.velreren.basecard.common.video.view.abs.VideoPlayerHolder) cardPage;
            return playerHolder.getVideoPlayer() != null && playerHolder.getVideoPlayer().getVideoWindow() != null &&
                    (playerHolder.getVideoPlayer().getVideoWindow().getVideoWindowMode() == VideoWindowMode.LANDSCAPE);
        }

        return false;
    }

    /**
     * Uses the card reached through the block model's block, not the card field passed to
     * bindData. "1".equals also treats a missing value as not full-screen.
     */
    boolean isFullScreenCard() {
        BlockModel blockModel = getBlockModel();
        if (blockModel == null) {
            return false;
        }

        Card card = blockModel.getBlock().card;
        return card != null && "1".equals(card.getVauleFromKv("is_full_screen"));
    }

    public void showCompleteLayer() {
        if (videoData == null || completeViewFactory == null) {
            return;
        }

        // A missing layer or view aborts the call and leaves the current children and
        // completeLayer unchanged.
        VideoLayer layer = completeViewFactory.createLayer(videoData.getLayerType(), getContext());
        if (layer == null || layer.getView() == null) {
            return;
        }

        View view = layer.getView();
        // When the view is already this container's child, nothing is re-attached. Otherwise the
        // new layer's LayerAspect closure is released, old children are cleared, and the view is
        // detached from any other parent, because addView throws for a view that still has one.
        if (view.getParent() != this) {
            AspectClosure closure = layer.getClosure();
            if (closure instanceof LayerAspect) {
                ((LayerAspect) closure).release();
            }

            removeAllViews();
            ViewUtils.removeFromParent(view);
            addView(view);
        }
        // Updated even when the view was already attached, so setVisibility always acts on the
        // latest layer.
        completeLayer = layer;

        // getBlockModel may be null here when no page is bound.
        if (layer instanceof IBindableLayer) {
            ((IBindableLayer) layer).bind(getBlockModel(), cardPage, videoData, card);
        }
    }

    BlockModel getBlockModel() {
        if (cardPage == null) {
            return null;
        }

        return cardPage.getBlockModel();
    }

    @Override
    public void setCompleteViewFactory(CompleteViewFactory factory) {
        this.completeViewFactory = factory;
    }

    /**
     * The cache is touched only for persistent layers, and only once a page with an adapter is
     * bound. On GONE the layer is removed and forgotten, so later visibility changes cannot re-add
     * it; VISIBLE or INVISIBLE adds it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (completeLayer != null && cardPage != null && cardPage.getAdapter() != null) {
            if (completeLayer.isPersistent()) {
                if (visibility == View.GONE) {
                    cardPage.getAdapter().getLayerCache().remove(completeLayer);
                    completeLayer = null;
                } else {
                    cardPage.getAdapter().getLayerCache().add(completeLayer);
                }
            }
        }
    }
}
