/*
 * Shows a page stored as JSON in a card's "float_page" entry as a full-screen fragment over the
 * activity content, and flies the tapped cover image onto the matching video. showFloatPage parses
 * the page and has PageLoader build its card models. It wraps a FollowFragment in an AspectClosure
 * and hands it the target list position and a copy of the cover. When data arrives, FollowFragment
 * scrolls to that position, finds the row's video holder and starts playback. A 700 ms animation
 * then moves and scales the cover onto the video while fading the page in. The helper observes the
 * host page's lifecycle so the back key can slide the page out, and the fragment unregisters the
 * helper when it is destroyed.
 */
package org.velreren.android.card.v3.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.qypage.R;
import com.velreren.video.base.AspectClosure;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.android.card.video.CardPageVideoEventListener;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.common.utils.CustomProgressView;
import org.velreren.basecard.common.utils.ListScrollUtils;
import org.velreren.basecard.common.utils.ViewUtils;
import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.common.video.view.abs.VideoViewAbs;
import org.velreren.basecard.common.viewmodel.IViewHolder;
import org.velreren.basecard.common.viewmodel.IViewModel;
import org.velreren.basecard.v3.context.CardPageContext;
import org.velreren.basecard.v3.context.LoginResultHolder;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.event.AbsEventData;
import org.velreren.basecard.v3.event.IEventListener;
import org.velreren.basecard.v3.eventbus.CardVideoStatusMessageEvent;
import org.velreren.basecard.v3.init.CardHome;
import org.velreren.basecard.v3.model.CardModelHolder;
import org.velreren.basecard.v3.builder.page.IPageBuilder;
import org.velreren.basecard.v3.builder.page.PageBuilder;
import org.velreren.basecard.v3.parser.json.ArgSerializer;
import org.velreren.basecard.v3.utils.CardDataUtils;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecard.v3.video.event.CardVideoEventData;
import org.velreren.basecard.v3.video.event.ICardVideoEventListener;
import org.velreren.basecard.v3.video.holder.CardVideoViewHolder;
import org.velreren.basecard.v3.viewholder.AbsViewHolder;
import org.velreren.basecard.v3.viewholder.BlockViewHolder;
import org.velreren.basecard.v3.viewholder.RowViewHolder;
import org.velreren.basecard.v3.viewmodel.row.BlockRowModel;
import org.velreren.basecard.v3.viewmodel.row.CombinedRowModel;
import org.velreren.basecore.widget.ptr.util.PtrRecyclerUtils;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;
import org.velreren.video.page.v3.page.base.BaseCardPage;
import org.velreren.video.page.v3.page.layout.ptr.factory.PtrLayoutFactory;
import org.velreren.video.page.v3.page.model.PageRequestParams;

/**
 * Lifecycle callbacks other than onKeyDown do nothing. followFragment and followPage hold the page
 * most recently opened by showFloatPage.
 */
public class CardFollowSerializePageHelper implements IPageLifeCycleObserver {
    FollowFragment followFragment;
    FragmentActivity activity;
    AspectClosure followPage;
    LoginResultHolder pageContext;

    public CardFollowSerializePageHelper(FragmentActivity activity, LoginResultHolder pageContext) {
        this.activity = activity;
        this.pageContext = pageContext;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setUserVisibleHint(boolean userVisible) {

    }

    @Override
    public void onMultiWindowModeChanged(boolean currentStatus) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to the open page first. If the page does not consume them, it slides out
        // and the key is reported handled. With no open page, false leaves back handling to the
        // host.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (followFragment != null) {
                boolean handle = followFragment.onKeyDown(keyCode, event);
                if (!handle) {
                    followFragment.animateOut();
                    return true;
                }
            }
        }
        return false;
    }

    // Opens the page stored in the card's "float_page" entry over the activity content.
    public boolean showFloatPage(AbsViewHolder holder, AbsEventData cardItem) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Only one float page at a time: an existing fragment under this tag makes the call return
        // false without changing anything.
        Fragment fragment = manager.findFragmentByTag("CardFollowSerializePageHelper");
        if (fragment != null) {
            return false;
        }
        Block block = CardDataUtils.getBlock(cardItem);
        Card card = CardDataUtils.getCard(cardItem);
        // Only cards with a "float_page" entry open a page; every other path returns false.
        if (card.kvPair != null) {
            String pageStr = card.kvPair.get("float_page");
            if (pageStr != null) {
                // The block's index within its card becomes the list position the page scrolls to
                // and searches for.
                int position = card.blockList.indexOf(block);
                ImageView itemCoverView = null;
                int[] cover_position = null;
                // Only block holders with at least one image get a cover copy. Otherwise
                // itemCoverView and cover_position stay null and the page opens without the cover
                // animation.
                if (holder instanceof BlockViewHolder) {
                    ImageView view = CardUtils.get(((BlockViewHolder) holder).imageViewList, 0);
                    if (view != null) {
                        // copy of the clicked cover, placed at the same window position
                        cover_position = new int[2];
                        view.getLocationInWindow(cover_position);
                        ImageView coverView = new ImageView(activity);
                        coverView.setTag(view.getTag());
                        ImageLoader.loadImage(coverView);
                        // The copy takes the original's measured size, and its top and left
                        // margins reuse the original's window location.
                        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) layoutParams;
                        p.topMargin = cover_position[1];
                        p.leftMargin = cover_position[0];
                        coverView.setLayoutParams(layoutParams);
                        itemCoverView = coverView;
                    }
                }
                FragmentTransaction transaction = manager.beginTransaction();
                PageLoader pageLoader = new PageLoader();
                pageLoader.setLoadType(1);
                Page page = ArgSerializer.getInstance().fromJson(pageStr, Page.class);
                // The loader's page URL string is formed from the parsed page's hash code.
                pageLoader.setPageUrl("http://" + page.hashCode());
                pageLoader.loadPage(page);
                followPage = new AspectClosure();
                followFragment = new FollowFragment();
                followFragment.setHelper(this);
                followFragment.setPageParams(pageLoader);
                followPage.setPage(followFragment);
                // Replacing android.R.id.content puts the wrapped page over the activity content,
                // under the tag checked at the top.
                transaction.replace(android.R.id.content, followPage, "CardFollowSerializePageHelper");
                transaction.commitAllowingStateLoss();
                // commitAllowingStateLoss only schedules the transaction, so the position and
                // float view set here are in place before the fragment creates its view and
                // receives data.
                followFragment.setPosition(position);
                followFragment.setFloatView(itemCoverView, cover_position);
                return true;
            }
        }
        return false;
    }

    /**
     * The page shown by the helper. It builds a CardViewComponent list and runs the enter
     * animation once data is loaded. While scrolling, it plays the video in whichever row the list
     * selects, and it removes itself after the slide-out.
     */
    public static class FollowFragment extends BaseCardPage implements CardViewComponent.OnScrollSelectListener, IEventListener {
        CardFollowSerializePageHelper helper;
        PtrLayoutFactory presenter;
        CardViewComponent followView;
        int position;
        /**
         * Moves the content down by the screen height; animateOut starts it at most once.
         */
        TranslateAnimation slideAnimation = new TranslateAnimation(0, 0, 0, CustomProgressView.getScreenHeight());
        /**
         * Only the animated fraction is read, so the 0..1 int range just drives a 700 ms timeline.
         */
        ValueAnimator fadeAnimator = ValueAnimator.ofInt(0, 1);

        View floatView;
        /**
         * Window x and y of the original cover; the fly-in translation is measured from here.
         */
        int[] floatLocation;

        public FollowFragment() {
            fadeAnimator.setDuration(700);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onScrollSelected(View view) {
            // A row selected by scrolling gets its video played. The view's tag is passed as its
            // row holder.
            updateVideoStatus(view.getTag());
        }

        public void setFloatView(View floatView, int[] floatLocation) {
            this.floatView = floatView;
            this.floatLocation = floatLocation;
        }

        public void setHelper(CardFollowSerializePageHelper helper) {
            this.helper = helper;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
            // mActivity is taken from the inflater's context because createContentView and the
            // later steps read it.
            mActivity = (Activity) inflater.getContext();
            return createContentView();
        }

        @Override
        public void onDataLoaded(boolean isRefreshPage, boolean isRefreshing, boolean isPreload, List<IViewModel> customShowRows) {
            super.onDataLoaded(isRefreshPage, isRefreshing, isPreload, customShowRows);
            // An empty load leaves the list and any cover untouched.
            if (CardUtils.isNullOrEmpty(customShowRows)) {
                return;
            }
            PtrRecyclerUtils.scrollToPosition(followView, position);
            if (floatView != null) {
                final FrameLayout root = (FrameLayout) mActivity.findViewById(android.R.id.content);
                // The cover copy is added to the content root now and moved only after layout has
                // run.
                ViewUtils.addView(root, floatView);
                // moves the copied cover onto the video view of the selected item and fades the page in
                floatView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable runs after the list has laid out, so the target row
                        // and its video view have positions. A top bar with exactly two children
                        // has both hidden, and the animation fades them back in.
                        ViewGroup container = (ViewGroup) mTopBar.getView();
                        if (container != null && container.getChildCount() == 2) {
                            firstChildView = container.getChildAt(0);
                            secondChildView = container.getChildAt(1);
                            firstChildView.setAlpha(0);
                            secondChildView.setAlpha(0);
                        }
                        // Only rows currently attached to the list are searched. The first
                        // RowViewHolder whose list position equals position and that contains a
                        // video holder is used.
                        final int childCount = followView.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View view = followView.getChildAt(i);
                            Object object = view.getTag();
                            if (object instanceof RowViewHolder) {
                                if (position == ((IViewHolder) object).getListPosition()) {
                                    CardVideoViewHolder foundHolder = findVideoHolder(object);
                                    if (foundHolder != null) {
                                        videoHolder = foundHolder;
                                        View actionView = videoHolder.getVideoView();
                                        if (actionView != null) {
                                            // The video view's screen rect is the cover's target.
                                            // The select offset becomes 8/9 of the row height; for
                                            // example, a 720 px row gives 640.
                                            visibleRect = new Rect();
                                            actionView.getGlobalVisibleRect(visibleRect);
                                            RowViewHolder rowHolder = (RowViewHolder) object;
                                            selectedItemView = rowHolder.rootView;
                                            followView.setSelectedInexChangeOffset(rowHolder.rootView.getMeasuredHeight() * 8 / 9);
                                        }
                                        // Playback starts even when the video view is null, but
                                        // then visibleRect stays null.
                                        videoHolder.play(2);
                                        break;
                                    }
                                }
                            }
                        }
                        // With a target rect the animation runs. Without one, the cover and the
                        // selection overlay are dropped and the page removes itself at once.
                        if (visibleRect != null) {
                            followView.setSelectedView(selectedItemView);
                            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float percent = animation.getAnimatedFraction();
                                    int floatViewWidth = floatView.getMeasuredWidth();
                                    int floatViewHeight = floatView.getMeasuredHeight();
                                    // In the first half, alpha = 2 × fraction drives the content
                                    // fade, the translation and the scale together. Example: at
                                    // fraction 0.25, with a 300 px cover and a 600 px target,
                                    // alpha is 0.5 and scaleX = (600 − 300) / 300 × 0.5 + 1 = 1.5,
                                    // with the translation half done.
                                    if (percent < 0.5f) {
                                        float alpha = percent * 2;
                                        mContentView.setAlpha(alpha);
                                        floatView.setTranslationY((visibleRect.top - floatLocation[1]) * alpha);
                                        floatView.setTranslationX((visibleRect.left - floatLocation[0]) * alpha);
                                        floatView.setScaleX((visibleRect.width() - floatViewWidth) * 1f / floatViewWidth * alpha + 1);
                                        floatView.setScaleY((visibleRect.height() - floatViewHeight) * 1f / floatViewHeight * alpha + 1);
                                    } else {
                                        // The second half pins the cover at its final place and
                                        // size. realPercent then ramps from 0 to 1, fading in the
                                        // second top bar child and lowering both select alphas
                                        // from 255 to 216. At fraction 0.75, realPercent is 0.5
                                        // and the alphas are 235.
                                        mContentView.setAlpha(1);
                                        floatView.setScaleY((visibleRect.height() - floatViewHeight) * 1f / floatViewHeight + 1);
                                        floatView.setScaleX((visibleRect.width() - floatViewWidth) * 1f / floatViewWidth + 1);
                                        floatView.setTranslationY(-(floatLocation[1] - visibleRect.top));
                                        floatView.setTranslationX(visibleRect.left - floatLocation[0]);
                                        float realPercent = (percent - 0.5f) / 0.5f;
                                        if (secondChildView != null) {
                                            secondChildView.setAlpha(realPercent);
                                        }
                                        followView.setSelectedAplha((int) (255 - realPercent * 38.25f));
                                        followView.setAlpahMax((int) (255 - realPercent * 38.25f));

                                    }
                                    // The first top bar child fades in between fractions 0.375 and
                                    // 0.875 (at 0.625 its alpha is 0.5) and is fully shown after
                                    // that.
                                    if (firstChildView != null) {
                                        if (percent >= 0.375f) {
                                            if (percent < 0.875f) {
                                                float realPercent = (percent - 0.375f) / 0.5f;
                                                firstChildView.setAlpha(realPercent * 1f);
                                            } else {
                                                firstChildView.setAlpha(1);
                                            }

                                        }
                                    }
                                }
                            });
                            fadeAnimator.start();
                            // The listener is added right after start but before any frame runs,
                            // so it still gets the end. At the end it clears the selection overlay
                            // and removes the cover copy.
                            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    followView.setSelectedAplha(0);
                                    ViewUtils.removeFromParent(floatView);
                                }
                            });
                        } else {
                            followView.setSelectedAplha(0);
                            ViewUtils.removeFromParent(floatView);
                            removeFragment();
                        }
                    }

                    // Fields of the runnable keep the found views and the rect for the update
                    // listener.
                    View firstChildView;
                    View secondChildView;
                    CardVideoViewHolder videoHolder;
                    View selectedItemView;
                    Rect visibleRect = null;
                });

            }

        }

        @Override
        public ICardVideoEventListener createVideoEventListener(ICardVideoManager cardVideoManager, Activity activity) {
            // Every video click in this page is intercepted by returning true.
            return new CardPageVideoEventListener(activity, mCardContext, cardVideoManager, followView) {

                @Override
                public boolean interceptVideoClick(VideoViewAbs video, View selected, CardVideoEventData holder) {
                    return true;
                }
            };
        }

        @Override
        public boolean handleEvent(AbsViewHolder holder, View view, AbsEventData subClickEvent, String clickName) {
            if (subClickEvent != null) {
                Event event = subClickEvent.getEvent();
                // For events with action type 312, the tapped row becomes selected. The list then
                // scrolls to the card's index in its page's card list, or to 0 when there is no
                // card.
                if (event != null && event.action_type == 312) {
                    followView.setSelectedView(holder.getParentHolder().rootView);
                    Card card = CardDataUtils.getCard(subClickEvent);
                    int blockPosition = 0;
                    if (card != null) {
                        blockPosition = card.page.cardList.indexOf(card);
                    }
                    ListScrollUtils.smoothScrollToPosition(followView, blockPosition);
                }
            }
            return false;
        }

        @Override
        public void addChild(IEventListener listener) {
            return;
        }

        @Override
        public void removeChild(IEventListener listener) {
            return;
        }

        View createContentView() {
            // The factory is overridden so that the recycler inside the pull-to-refresh view is a
            // CardViewComponent, kept as followView.
            presenter = new PtrLayoutFactory() {
                @Override
                public PtrSimpleRecyclerView createPtrView(Context context) {
                    return new PtrSimpleRecyclerView(context) {
                        @Override
                        public View createView(Context context) {
                            return createRecyclerView(context);
                        }

                        @Override
                        public RecyclerView createRecyclerView(Context context) {
                            followView = new CardViewComponent(context);
                            return followView;
                        }
                    };
                }
            };
            if (mContentView == null) {
                mContentView = (ViewGroup) presenter.createView(mActivity, getPageConfig());
            } else {
                ViewParent parent = mContentView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mContentView);
                }
            }
            mContentView.setId(R.id.activity_banned_user);

            return mContentView;
        }

        @Override
        public void onPageCreated() {
            super.onPageCreated();
            View content = mActivity.findViewById(android.R.id.content);
            View rootView = mActivity.getWindow().getDecorView();
            // Equal heights mean the content area covers the whole window, status bar included, so
            // the page is pushed down by the status bar height.
            if (rootView.getMeasuredHeight() == content.getMeasuredHeight()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
                if (null == layoutParams) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mContentView.setLayoutParams(layoutParams);
                }
                layoutParams.topMargin = UIUtils.getStatusBarHeight(mActivity);
            }
            // Hides the content until the fly-in fades it in, and resets both select alphas to
            // 255.
            resetFloatState();
            mContentView.setBackgroundColor(Color.BLACK);
            // Registers this page with the card context's event binder and listener registry;
            // together with the scroll select listener, clicks and selections reach this page.
            mCardContext.getEventBinder().register(this);
            followView.setScrollSelectListener(this);
            mCardContext.getEventListenerRegistry().addListener(this);
        }

        void resetFloatState() {
            mContentView.setAlpha(0);
            mPtrView.setEnableScrollAfterDisabled(false);
            followView.setAlpahMax(255);
            followView.setSelectedAplha(255);
            if (floatView != null) {
                // Pivot values are in pixels, so 0.5 places the pivot at the top-left corner.
                // Scaling then keeps that corner fixed, matching the translation onto the target
                // rect's top-left.
                floatView.setPivotX(0.5f);
                floatView.setPivotY(0.5f);
            }
        }

        @Override
        public void onDestroy() {
            // Requires setHelper to have been called. Detaching the helper from the host page's
            // lifecycle observers stops back presses from reaching it.
            if (helper.pageContext != null) {
                helper.pageContext.getPageLifeCycleHandler().removeObserver(helper);
            }
            super.onDestroy();
            // Clears the adapter's data after the base teardown.
            getCardAdapter().setPageData((List) null);
        }

        /**
         * Removes the AspectClosure wrapper, not this fragment directly; commitNow applies the
         * removal synchronously.
         */
        void removeFragment() {
            FragmentManager manager = ((FragmentActivity) mActivity).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(helper.followPage);
            transaction.commitNow();
        }

        void animateOut() {
            if (mContentView != null) {
                // A second back press during the slide does nothing.
                if (slideAnimation.hasStarted()) {
                    return;
                }
                // The page is removed when the 400 ms slide ends.
                slideAnimation.setDuration(400);
                slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        removeFragment();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mContentView.startAnimation(slideAnimation);
            }
        }

        /**
         * Searches two row holder kinds: combined rows through their child row holders, and block
         * rows directly. It returns the first CardVideoViewHolder found, or null for any other
         * holder type.
         */
        CardVideoViewHolder findVideoHolder(Object holder) {
            if (holder instanceof CombinedRowModel.ViewHolder) {
                List<AbsViewHolder> holders = ((CombinedRowModel.ViewHolder) holder).getChildHolders();
                int count = CardUtils.size(holders);
                for (int i = 0; i < count; i++) {
                    AbsViewHolder holder1 = holders.get(i);
                    if (holder1 instanceof RowViewHolder) {
                        List<BlockViewHolder> handlers = ((RowViewHolder) holder1).getBlockViewHolders();
                        int childCount = CardUtils.size(handlers);
                        for (int j = 0; j < childCount; j++) {
                            BlockViewHolder temp = handlers.get(j);
                            if (temp instanceof CardVideoViewHolder) {
                                return (CardVideoViewHolder) temp;
                            }
                        }
                    }
                }
            } else if (holder instanceof BlockRowModel.ViewHolder) {
                BlockRowModel.ViewHolder temp7 = (BlockRowModel.ViewHolder) holder;
                int count = CardUtils.size(temp7.getBlockViewHolders());
                for (int i = 0; i < count; i++) {
                    BlockViewHolder temp = (BlockViewHolder) temp7.getBlockViewHolders().get(i);
                    if (temp instanceof CardVideoViewHolder) {
                        return (CardVideoViewHolder) temp;
                    }

                }
            }
            return null;
        }

        void updateVideoStatus(Object holder) {
            CardVideoViewHolder videoHolder = findVideoHolder(holder);
            if (videoHolder != null) {
                videoHolder.play(2);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleCardVideoStatusMessageEvent(CardVideoStatusMessageEvent event) {
            // Only status changes from this page's own video manager refresh the selection, posted
            // to run later on the main thread.
            if (event.getTarget() == getCardVideoManager()) {
                if (followView != null) {
                    followView.post(new Runnable() {
                        @Override
                        public void run() {
                            followView.refreshSelected();
                        }
                    });
                }
            }
        }

        @Override
        public CardPageContext createCardContext() {
            return new CardPageContext(mActivity, CardHome.getCardApplication());
        }

        @Override
        public LoginResultHolder getCardContext() {
            // Builds a new CardPageContext through createCardContext on every call.
            return createCardContext();
        }
    }


    /**
     * Request params that carry a page already held in memory. loadPage builds its card model
     * holders with PageBuilder and stores whatever the callback hands back.
     */
    static class PageLoader extends PageRequestParams {

        public void loadPage(Page page) {
            PageBuilder presenter = new PageBuilder();
            final PageLoader pageLoader = this;
            presenter.build(page, true, new IPageBuilder.Callback() {
                @Override
                public void onBuildResult(List<org.velreren.basecard.v3.viewmodel.CardModelHolder> wrappers) {
                    pageLoader.setCardModelHolders(wrappers);
                }
            });
        }
    }
}
