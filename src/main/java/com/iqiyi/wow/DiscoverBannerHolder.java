/*
 * Shows a looping carousel of discover entries inside a list item and reports binding, scrolling,
 * clicks and delayed page changes to a weakly held BannerListener. bindData copies the list and
 * builds a BannerPagerAdapter, which pads it with two wrap-around copies at each end, attaches
 * itself to the ViewPager and calls bindPage whenever the primary page changes. updateAutoChange
 * decides auto-advance from the current entry type, the autoChange flag and the entry count;
 * drags, recycling and playback stops switch it off. Attach, detach and recycle hooks schedule or
 * cancel the delayed 0x111 message and keep the last page in the static savedPosition.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnSingleClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.libraries.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import venus.DiscoverBannerEntity;
import venus.DiscoverBean;

public class DiscoverBannerHolder extends DiscoverViewHolder<List<DiscoverBannerEntity>> implements PageRefreshable {
    /**
     * 图片ImageView
     */
    @BindView(R.id.blur_image)
    SimpleDraweeView blurImage;

    /**
     * 遮罩
     */
    @BindView(R.id.banner_mask)
    View bannerMask;

    /**
     * ViewPager，用于不同视频管理
     */
    @BindView(R.id.view_pager)
    AutoScrollViewPager viewPager;


    /**
     * 外层容器
     */
    @BindView(R.id.feeds_content_layout)
    FrameLayout wrapper;

    /**
     * 内容界面
     */
    @BindView(R.id.content)
    RelativeLayout content;

    // 数据
    ArrayList<DiscoverBannerEntity> entities = new ArrayList<>();

    // 管理器
    BannerPagerAdapter adapter;

    // 界面是否显示中
    boolean active;

    // 监听
    protected WeakReference<BannerListener> listenerRef;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread creating the
     * holder. Message 0x111 carries a page index in arg1 and becomes
     * listener.onBannerClick(wrapper, index), dropped when the listener is unset or already
     * collected.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x111:
                    int position = msg.arg1;
                    BannerListener listener = listenerRef == null ? null : listenerRef.get();
                    if (listener != null) {
                        listener.onBannerClick(wrapper, position);
                    }
                    break;
            }
        }
    };
    Context context;

    /**
     * Selects the overlapping, scaled page layout with a blurred backdrop image instead of the
     * plain layout with a 5 dp gap; read in the constructor and in bindPage.
     */
    boolean useBlur = false;

    /**
     * Auto-advance setting that updateAutoChange applies only to video entries. It is set to the
     * negation of isAutoChangeAllowed, so it is true when Wi-Fi is not connected, and
     * onPlaybackStopped and refreshPage force it false.
     */
    boolean autoChange = true;

    public DiscoverBannerHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        if (viewPager != null) {
            // Keeps up to two pages on each side of the current one instantiated.
            viewPager.setOffscreenPageLimit(2);
            if (useBlur) {
                blurImage.setVisibility(View.VISIBLE);
                // A negative margin of 6% of the screen width lets neighbouring pages overlap: on
                // a 1080 px screen, 0.06 × 1080 = 64.8, cast to 64, gives -64 px.
                viewPager.setPageMargin(-(int) (0.06f * com.iqiyi.paopao.tool.uitls.PPScreenUtils.getScreenWidth(context)));
                viewPager.setPageTransformer(true, new ScaleTransformer());
            } else {
                blurImage.setVisibility(View.GONE);
                viewPager.setPageMargin(SizeUtils.dp2px(5));
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter() instanceof BannerPagerAdapter) {
                        View view = ((BannerPagerAdapter) viewPager.getAdapter()).getCurrentView();
                        if (view != null) {
                            int[] location = new int[2];
                            view.getLocationInWindow(location);
                            BannerListener listener = listenerRef == null ? null : listenerRef.get();
                            // A left edge at or before the window's left edge reports the negated
                            // scrolled pixels; otherwise the remaining distance is reported.
                            if (location[0] <= 0) {
                                if (listener == null) return;
                                listener.onBannerScrolled(viewPager, position, positionOffset, -positionOffsetPixels);
                            } else {
                                if (listener == null) return;
                                // Pixels divided by offset give the page width, times the
                                // unscrolled fraction: offset 0.25 with 270 px gives 270 / 0.25 =
                                // 1080, × 0.75 = 810. With 0 px and offset 0 the float result is
                                // NaN, which the int cast turns into 0.
                                listener.onBannerScrolled(viewPager, position, positionOffset, (int) ((positionOffsetPixels / positionOffset) * (1f - positionOffset)));
                            }
                        }

                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            // Once the pager settles, the flag is recomputed from Wi-Fi and the
                            // 0x111 message for the settled page is queued 100 ms later.
                            // Auto-advance is then re-enabled as updateAutoChange decides.
                            autoChange = !isAutoChangeAllowed();
                            postPageChange(100, viewPager.getCurrentItem());
                            updateAutoChange();
                            break;
                        default:
                            // Dragging or settling pauses auto-advance until the pager is idle
                            // again.
                            if (viewPager != null) {
                                viewPager.setAutoChange(false);
                            }
                            break;
                    }
                }
            });
        }

        if (useBlur) {
            // In blur mode the content gets equal top and bottom margins from the biz_discovery_1
            // dimension; only margin-capable layout params are changed.
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) params;
                //设置上下间距
                params1.bottomMargin = (int) content.getContext().getResources().getDimension(R.dimen.biz_discovery_1);
                params1.topMargin = (int) content.getContext().getResources().getDimension(R.dimen.biz_discovery_1);
            }
        }
    }

    /**
     * Called from the adapter's setPrimaryItem when the primary page changes. With several
     * entries, padded position p maps to real index p - 2. Padding positions 0, 1, n + 2 and n + 3
     * then fall outside 0..n-1 and skip the listener; with three entries, position 4 gives index
     * 2, the last real entry.
     */
    void bindPage(int position) {

        // 前两页是循环补位页
        int index = getEntityCount() == 1 ? position : position - 2;

        // Mask layer
        if (getEntityCount() == 1 && position == 0 && adapter != null) {
            // A single entry has no padding and never triggers onPageSelected, so its mask is
            // hidden here.
            DiscoverBannerItemView itemView = adapter.getPageView(position);
            if (itemView != null) {
                itemView.hideMask();
            }
        }

        if (index >= 0 && index < entities.size()) {
            BannerListener listener = listenerRef == null ? null : listenerRef.get();
            if (listener != null) {
                // The entity is looked up from the pager's current item in the padded list, while
                // index is the real position.
                listener.onBannerBind(currentEntity(), index, getCurrentVideoContainer(), this);
            }
            // useBlur
            if (useBlur) {
                if (adapter != null) {
                    DiscoverBannerItemView itemView = adapter.getPageView(position);
                    if (itemView != null) {
                        // The backdrop shows the image URL of the page view at the padded
                        // position, not the real index.
                        blurImage.setImageURI(itemView.getImageUrl());
                    }
                }
            }
            // disuseBlur
            else {
                bannerMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removing any pending 0x111 first keeps at most one page message queued, so rapid calls
     * deliver only the last page index.
     */
    void postPageChange(int delay, int pageIndex) {
        if (this.handler != null) {
            this.handler.removeMessages(0x111);
            Message msg = new Message();
            msg.what = 0x111;
            msg.arg1 = pageIndex;
            this.handler.sendMessageDelayed(msg, delay);
        }
    }

    @Override
    public void onAttached() {
        active = true;
        // savedPosition is static, so it holds the page of the last recycled holder of any
        // instance. It is used only when it falls on a real page of the padded pager.
        int firstReal = getEntityCount() == 1 ? 0 : 2;
        if (savedPosition >= firstReal && savedPosition < firstReal + entities.size() && viewPager != null) {
            int[] location = new int[2];
            viewPager.getLocationInWindow(location);
            // A negative y means the pager's top lies above the window's top; only then is the
            // saved page restored.
            if (location[1] < 0) {
                viewPager.setCurrentItem(savedPosition);
            }
            // The 0x111 message for the saved page fires 1.5 s later unless onDetached or another
            // postPageChange removes it first.
            postPageChange(1500, savedPosition);
        }
        updateAutoChange();
    }

    @Override
    public void onDetached() {
        active = false;
        // Cancels only the pending page message so the listener is not notified while detached;
        // other handler messages stay queued.
        if (handler != null) {
            handler.removeMessages(0x111);
        }
    }

    @OnSingleClick({R.id.banner_click_layer, R.id.view_pager})
    public void onBannerClick(View v) {
        BannerListener listener = getListener();
        if (listener != null) {
            listener.onBannerPlayClick(this, v, v, currentEntity());
        }
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setListener(BannerListener listener) {
        // A null argument is ignored and the previous listener stays. Only a weak reference is
        // kept, so callbacks stop once nothing else holds the listener.
        if (listener != null) {
            this.listenerRef = new WeakReference<>(listener);
        }
    }

    @Override
    protected void bindData(List<DiscoverBannerEntity> list) {
        // The flag is recomputed before the empty check, so even an empty list changes it.
        autoChange = !isAutoChangeAllowed();
        // A null or empty list only hides the content; the previous entries and adapter stay in
        // place.
        if (list == null || list.size() == 0) {
            // Hide modules
            setContentVisibility(View.GONE);
            return;
        }
        try {
            entities.clear();
            entities.addAll(list);
            if (entities.size() > 0) {
                // Show modules
                setContentVisibility(View.VISIBLE);

                // 移除监听，避免重复设置
                if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter() instanceof BannerPagerAdapter) {
                    // The new adapter registers itself as a page-change listener in its
                    // constructor. An old one left registered would keep reacting to idle states
                    // with its own page count and move the pager.
                    viewPager.removeOnPageChangeListener((BannerPagerAdapter) viewPager.getAdapter());
                }

                // The adapter constructor also sets itself on the pager and moves to the first
                // real page.
                adapter = new BannerPagerAdapter(context, entities, this, viewPager);
                updateAutoChange();

                if (viewPager != null) {
                    // The listener removes itself on the first pre-draw, so each bind posts one
                    // ObjectEvent just before the new pages draw.
                    viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                            EventBusHelper.post(new ObjectEvent());
                            return true;
                        }
                    });
                }
                adapter.notifyDataSetChanged();
                // A single entry has no padding pages, so swiping is locked.
                if (getEntityCount() == 1 && viewPager != null) {
                    viewPager.setLocked(true);
                } else {
                    viewPager.setLocked(false);
                }
                if (getEntityCount() == 1) {
                    ViewUtil.setVisibility(bannerMask, View.GONE);
                }
            } else {
                // Hide modules
                setContentVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure partway can leave entities
            // replaced while the adapter or visibility is not updated.
            e.printStackTrace();
        }
    }

    /**
     * Starting recomputes the flag from Wi-Fi and reapplies the rules; stopping only pauses the
     * pager and leaves the flag as it is.
     */
    public void setPlaying(boolean isPlaying) {
        if (isPlaying) {
            autoChange = !isAutoChangeAllowed();
            updateAutoChange();
        } else {
            if (viewPager != null) {
                viewPager.setAutoChange(false);
            }
        }
    }

    @Override
    public boolean isBound() {
        // Bound means bindData has built an adapter and the holder has a non-negative adapter
        // position.
        return adapter != null && getAdapterPosition() >= 0;
    }

    @Override
    public void onPlayStart() {
        setPlaying(true);
    }

    @Override
    public void deactivate() {
        setPlaying(false);
    }

    public DiscoverBannerEntity getCurrentEntity() {
        if (adapter == null) {
            return null;
        }
        return adapter.getCurrentEntity();
    }


    @Override
    public View getView() {
        // Exposes the current page's video container, or null before any adapter or primary page
        // exists.
        return getCurrentVideoContainer();
    }

    /**
     * Set the visibility status of module components
     *
     * @param visibility View.Visible/View.Gone
     */
    void setContentVisibility(int visibility) {
        if (content.getVisibility() != visibility) {
            content.setVisibility(visibility);
        }
    }

    /**
     * 最近一次保存的页面位置
     */
    public static int savedPosition = 0;

    @Override
    public void onRecycled() {
        // 保存位置
        if (viewPager != null) {
            // savedPosition is static and shared by all holders, so the next holder attached with
            // this page inside its real range restores it.
            savedPosition = viewPager.getCurrentItem();
            viewPager.setAutoChange(false);
        }
        if (handler != null) {
            // A null token removes every pending message and callback, not only 0x111.
            handler.removeCallbacksAndMessages(null);
        }
        // The listener is dropped, so a reused holder reports nothing until setListener is called
        // again.
        listenerRef = null;
    }

    @Override
    public void onPlaybackStopped() {
        if (viewPager != null) {
            // Clearing the flag keeps video entries from auto-advancing on a later
            // updateAutoChange until the flag is recomputed; non-video entries still advance.
            autoChange = false;
            viewPager.setAutoChange(false);
        }
    }

    @Override
    public void refreshPage() {
        if (viewPager != null) {
            // Same effect as onPlaybackStopped.
            autoChange = false;
            viewPager.setAutoChange(false);
        }
    }

    @Override
    public void onStop() {
        // With one entry there is no next page, so only the 0x111 message for page 0 is queued.
        // With several, the pager smooth-scrolls one page forward; with three entries, going from
        // 4 to padding page 5 makes the adapter's idle jump land on 2, the same entry.
        if (getEntityCount() == 1) {
            if (viewPager != null) {
                postPageChange(100, 0);
            } else {
                return;
            }
        } else {
            if (viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            } else {
                return;
            }
        }
        updateAutoChange();
    }

    /**
     * 获取当前的视频容器
     *
     * @return 容器
     */
    public ViewGroup getCurrentVideoContainer() {
        if (adapter == null) {
            return null;
        }
        View view = adapter.getCurrentView();
        // currentView stays null until the pager first calls setPrimaryItem; the cast relies on
        // the adapter creating every page as a DiscoverBannerItemView.
        return view == null ? null : ((DiscoverBannerItemView) view).getFeedsVideoContainer();
    }

    /**
     * 界面是否显示中
     */
    @Override
    public boolean isPlaying() {
        // Reports the attach state set by onAttached and onDetached, not media playback.
        return active;
    }

    /**
     * 实现管理类
     */
    public static class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        protected Context context;
        protected ArrayList<DiscoverBannerItemView> views;
        protected ViewPager pager;

        DiscoverBannerHolder owner;
        /**
         * Padded copy of the entries whose indices match views and pager positions one to one.
         */
        List<DiscoverBannerEntity> entities = new ArrayList<>();

        /**
         * currentPosition is the last page passed to onPageSelected, lastPosition the one before
         * it; primaryPosition is the page last passed to bindPage.
         */
        int currentPosition = 0;
        View currentView;

        /**
         * for Viewpager, to mark and update status
         */
        int primaryPosition = -1, lastPosition = -1;

        /**
         * Padding works on the growing list: [A, B, C] becomes [C, A, B, C], then [C, A, B, C, A],
         * then [B, C, A, B, C, A] and finally [B, C, A, B, C, A, B]. That gives n + 4 pages, with
         * real entries at 2..n+1 and two wrap-around copies at each end.
         */
        public BannerPagerAdapter(Context context, ArrayList<DiscoverBannerEntity> entities, DiscoverBannerHolder owner, ViewPager pager) {
            // 保存数据
            this.entities.clear();
            this.entities.addAll(entities);
            this.owner = owner;
            // 初始化
            this.context = context;
            this.views = new ArrayList<>();
            if (this.entities.size() > 1) {
                this.entities.add(0, this.entities.get(this.entities.size() - 1));
                this.entities.add(this.entities.get(1));
                this.entities.add(0, this.entities.get(this.entities.size() - 3));
                this.entities.add(this.entities.get(3));
            } else {
                this.entities.size();
            }

            // Every page view is built up front, one per padded entry; instantiateItem and
            // destroyItem only add and remove these same objects.
            for (DiscoverBannerEntity entity : this.entities) {
                DiscoverBannerItemView view = createPageView(entity);
                views.add(view);
            }

            // 拖动处理
            this.pager = pager;
            // setAdapter comes after views is filled because getCount reads views.size().
            pager.setAdapter(this);
            pager.addOnPageChangeListener(this);

            if (this.entities.size() == 1) {
                pager.setCurrentItem(0, false);
            } else {
                // Position 2 is the first real entry.
                pager.setCurrentItem(2, false);
            }
        }

        /**
         * the view of the current primary page.
         *
         * @return View
         */
        public View getCurrentView() {
            return this.currentView;
        }

        /**
         * get single page view for holder to operate
         *
         * @param position position
         * @return item view
         */
        public DiscoverBannerItemView getPageView(int position) {
            if (position >= 0 && views != null && position < views.size()) {
                return views.get(position);
            } else {
                return null;
            }
        }

        protected DiscoverBannerItemView createPageView(DiscoverBannerEntity entity) {
            DiscoverBannerItemView view = new DiscoverBannerItemView(context, owner);
            view.bindEntity(entity);
            return view;
        }

        /**
         * 获取当前的图文/视频信息
         *
         * @return 图文/视频数据
         */
        public DiscoverBannerEntity getCurrentEntity() {
            if (pager == null) {
                return null;
            }
            int index = pager.getCurrentItem();
            // Because the padded list mirrors pager positions, a padding page returns the entity
            // it copies; an index past the end returns null.
            return index >= (entities == null ? 0 : entities.size()) ? null : entities.get(index);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentView = (View) object;
            // currentView is refreshed on every call, but bindPage runs only when the position
            // changes, as setPrimaryItem can be called again for the same page.
            if (primaryPosition == -1 || primaryPosition != position) {
                if (owner != null) {
                    primaryPosition = position;
                    owner.bindPage(position);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            lastPosition = currentPosition;
            currentPosition = position;
            // The page being left gets its mask back and the newly selected page loses it.
            views.get(lastPosition).showMask();
            views.get(currentPosition).hideMask();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Once the pager settles on a padding page it jumps without animation to the
                    // real page showing the same entry. With three entries (seven pages), 1→4,
                    // 5→2, 0→3 and 6→3.
                    if (currentPosition == lastPosition) {
                        return;
                    }
                    if (currentPosition == 1) {
                        pager.setCurrentItem(views.size() - 3, false);
                    } else if (currentPosition == views.size() - 2) {
                        pager.setCurrentItem(2, false);
                    } else if (currentPosition == 0) {
                        pager.setCurrentItem(views.size() - 4, false);
                    } else if (currentPosition == views.size() - 1) {
                        pager.setCurrentItem(3, false);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 获取监听
     */
    public BannerListener getListener() {
        return this.listenerRef == null ? null : this.listenerRef.get();
    }

    /**
     * 当前数据
     */
    DiscoverBannerEntity currentEntity() {
        return getCurrentEntity();
    }

    void updateAutoChange() {
        // Non-video entries always auto-advance and video entries follow autoChange; a single
        // entry never auto-advances, which overrides both.
        if (!DiscoverBean.isVideo(currentEntity())) {
            if (viewPager != null) {
                viewPager.setAutoChange(true);
            }
        } else {
            if (viewPager != null) {
                viewPager.setAutoChange(autoChange);
            }
        }
        if (getEntityCount() == 1 && viewPager != null) {
            viewPager.setAutoChange(false);
        }
    }

    public int getEntityCount() {
        // Counts the unpadded entries held by the holder, not the adapter's padded pages.
        return this.entities != null ? this.entities.size() : 0;
    }

    boolean isAutoChangeAllowed() {
        // Returns whether Wi-Fi is connected; callers store its negation in autoChange.
        return PlayerCompatUtils.isWifiConnected();
    }
}
