/*
 * Plays a user's videos as a vertical pager. A RecyclerView snapped by a PagerSnapHelper shows one
 * FullScreenRotateVH per loaded Feed; whenever scrolling settles, selectSnapped takes the snapped
 * holder, builds a PlayerPresenter over the one shared FloatingController and plays it. load
 * fetches pages through UserInfoApi, keyed by the last loaded feed, and show appends them; only on
 * the first page does it jump to the feed named by the feedId extra. An OrientationEventListener
 * passes the phone's angle to the current presenter. The lifecycle methods pause and resume the
 * sensor and player, and onDestroyView cancels the request, recycles every page and releases the
 * player.
 */
package com.iqiyi.wow.rotateplayer.multifeeds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.UserInfoApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.wow.FloatingController;
import com.iqiyi.wow.rotateplayer.FullScreenRotateVH;
import com.iqiyi.wow.rotateplayer.PingbackHost;
import com.iqiyi.wow.rotateplayer.core.play.PlayerPresenter;
import com.iqiyi.wow.rotateplayer.core.play.RotatePlayerHost;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import venus.xproject.Feed;

/**
 * The video list player: the videos of the user named by the extra userId, newest first, one
 * full-screen page each, from the video of the extra feedId if it is among the first ones. The page
 * that a swipe settles on plays its video in the one player view, turned with the phone; the next
 * videos load when the last page is reached.
 */
public class CardViewComponent extends Fragment implements RotatePlayerHost, PingbackHost {
    /**
     * Backs the adapter and is only ever appended to by show or shrunk by removeItem, so adapter
     * positions index into it directly.
     */
    final List<Feed> feeds = new ArrayList<>();
    RecyclerView list;
    PagerSnapHelper snapHelper = new PagerSnapHelper();
    FloatingController player;
    /**
     * The holder that currently owns the player; null before the first selection and after the
     * selected page is removed.
     */
    FullScreenRotateVH selected;
    PlayerPresenter presenter;
    OrientationEventListener orientation;
    /**
     * Last known phone angle, kept even while no presenter exists so getRotationDegree can report
     * it to a newly selected page.
     */
    float degree;
    /**
     * Set from each response; stays false after a failed or empty response, which stops
     * selectSnapped from asking for more.
     */
    boolean hasMore;
    /**
     * Guards load against overlapping requests, for example several scroll settles on the last
     * page.
     */
    boolean loading;
    protected Disposable request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        snapHelper.attachToRecyclerView(list);
        list.setAdapter(new RecyclerView.Adapter<FullScreenRotateVH>() {
            @Override
            public FullScreenRotateVH onCreateViewHolder(ViewGroup parent, int viewType) {
                FullScreenRotateVH holder = new FullScreenRotateVH(parent, CardViewComponent.this);
                holder.setPlayer(CardViewComponent.this);
                return holder;
            }

            @Override
            public void onBindViewHolder(FullScreenRotateVH holder, int position) {
                holder.bind(feeds.get(position), position);
            }

            @Override
            public void onViewRecycled(FullScreenRotateVH holder) {
                holder.unbind();
            }

            @Override
            public int getItemCount() {
                return feeds.size();
            }
        });
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // the first page laid out plays (once the layout is done)
                if (selected == null) {
                    // Posting defers the selection until the current layout pass ends, so
                    // findSnapView sees positioned children; extra posts from further attaches
                    // return early because the holder is already selected.
                    list.post(CardViewComponent.this::selectSnapped);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectSnapped();
                }
            }
        });
        player = new FloatingController(inflater.getContext());
        orientation = new OrientationEventListener(inflater.getContext()) {
            @Override
            public void onOrientationChanged(int deg) {
                // The sensor reports unknown when the phone lies flat; skipping it keeps the last
                // real angle instead of rotating to an invalid value.
                if (deg == ORIENTATION_UNKNOWN) {
                    return;
                }
                degree = deg;
                if (presenter != null) {
                    presenter.rotate(deg);
                }
            }
        };
        // The first request starts with the view; show needs list to exist, so load must come
        // after list is created.
        load();
        return list;
    }

    String userId() {
        return getActivity().getIntent().getStringExtra("userId");
    }

    protected long feedId() {
        String id = getActivity().getIntent().getStringExtra("feedId");
        // No extra gives 0, which matches no feed id in show, so the list starts at the first
        // page; a non-numeric extra makes parseLong throw.
        return id == null ? 0 : Long.parseLong(id);
    }

    /** The next page of the user's videos (the first one if none is shown yet). */
    protected void load() {
        if (loading) {
            return;
        }
        loading = true;
        // The last loaded feed's publishTime and feedId act as the paging cursor; 0L and 0L on an
        // empty list ask for the newest page.
        Feed last = feeds.isEmpty() ? null : feeds.get(feeds.size() - 1);
        request = ApiFactory.create(UserInfoApi.class).getUserVideosInfo(PassportUtil.getUserId(), userId(),
                last == null ? 0L : last.publishTime, last == null ? 0L : last.feedId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loading = false;
                    // Any missing level of the response counts as no data: an empty list is shown
                    // and hasMore becomes false.
                    boolean data = response != null && response.data != null && response.data.feeds != null;
                    hasMore = data && response.data.hasMore;
                    show(data ? response.data.feeds : new ArrayList<Feed>());
                }, error -> loading = false);
    }

    /** Adds the loaded videos; on the first load the page of the asked-for video is selected. */
    protected void show(List<Feed> loaded) {
        // Captured before adding, so only the very first non-empty batch positions the list; later
        // batches just extend it.
        boolean first = feeds.isEmpty();
        feeds.addAll(loaded);
        list.getAdapter().notifyDataSetChanged();
        if (first && !feeds.isEmpty()) {
            int start = 0;
            for (int i = 0; i < feeds.size(); i++) {
                // The loop does not stop at a match, so the last feed with the asked id wins;
                // feedId is boxed, hence the null check before unboxing.
                if (feeds.get(i).feedId != null && feeds.get(i).feedId == feedId()) {
                    start = i;
                }
            }
            list.scrollToPosition(start);
        }
    }

    void selectSnapped() {
        View view = snapHelper.findSnapView(list.getLayoutManager());
        if (view == null) {
            return;
        }
        // A snapped view is always one of this adapter's holders, since every holder comes from
        // onCreateViewHolder.
        FullScreenRotateVH holder = (FullScreenRotateVH) list.getChildViewHolder(view);
        if (holder == selected) {
            return;
        }
        if (selected != null) {
            // Comparing adapter positions tells the swipe direction: moving from page 2 to page 3
            // calls onSlideUp on the new holder, from 3 to 2 onSlideDown.
            if (holder.getAdapterPosition() > selected.getAdapterPosition()) {
                holder.onSlideUp();
            } else {
                holder.onSlideDown();
            }
            selected.onDeselected();
        }
        selected = holder;
        // Each selection gets a fresh presenter bound to the new holder, while the
        // FloatingController view is reused across pages.
        presenter = new PlayerPresenter(player, holder);
        holder.onSelected();
        presenter.play();
        // Reaching the last loaded page triggers the next load; with 10 feeds, selecting position
        // 9 asks for more when hasMore is true.
        if (hasMore && holder.getAdapterPosition() == feeds.size() - 1) {
            load();
        }
    }

    @Override
    public float getRotationDegree() {
        return degree;
    }

    @Override
    public void removeItem(int position) {
        if (position < 0 || position >= feeds.size()) {
            return;
        }
        feeds.remove(position);
        // The selection is checked before notifyItemRemoved, while the holder still reports the
        // removed position.
        if (selected != null && selected.getAdapterPosition() == position) {
            selected.onDeselected();
            selected = null;
            presenter = null;
        }
        list.getAdapter().notifyItemRemoved(position);
        // Posted so the snap helper finds the page that slides into place after the removal
        // animation's layout.
        list.post(this::selectSnapped);
    }

    @Override
    public String getRpage() {
        return "video_list_player";
    }

    @Override
    public String getBstp() {
        return "";
    }

    @Override
    public String getCe() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        orientation.enable();
        player.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        orientation.disable();
        player.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing drops a response that would otherwise call show on a list that no longer has
        // an adapter.
        if (request != null) {
            request.dispose();
        }
        // Cleared so that a recreated view can load again even if the disposed request never
        // finished.
        loading = false;
        // every page, shown or kept for reuse, is recycled: it stops hearing events
        list.setAdapter(null);
        // Released after the pages are unbound, ending the player that every presenter shared.
        player.release();
    }
}
