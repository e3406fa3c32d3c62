/*
 * Hands out card widgets and inflated layouts from a per-activity object pool. It falls back to
 * building a fresh view when pooling is off, when the context is not a FragmentActivity, or when
 * the pool is not ready. The first request from an activity whose simple class name is configured
 * schedules a background build of a CardCache, sized per widget type and per registered layout
 * slot. The finished pool is published to cardCaches on the main thread and observes the
 * activity's lifecycle. On ON_DESTROY it is released, and both the pool and the owner's
 * initialization marker are removed.
 */
package org.velreren.basecard.v3.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.common.exception.CardException;
import org.velreren.basecard.common.pool.ItemFactory;
import org.velreren.basecard.common.pool.LayoutViewItem;
import org.velreren.basecard.common.pool.ObjectPool;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.task.TaskExecutorFactory;
import org.velreren.basecard.common.task.TaskRunnable;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.widget.AutoResizeImageView;
import org.velreren.basecard.common.widget.CardImageView;
import org.velreren.basecard.common.widget.row.FrameLayoutRow;
import org.velreren.basecard.common.widget.row.LinearLayoutRow;
import org.velreren.basecard.common.widget.row.RelativeRowLayout;
import org.velreren.basecard.common.widget.textview.SpanClickableTextView;
import org.velreren.basecard.v3.widget.ButtonView;
import org.velreren.basecard.v3.widget.CssMarkView;
import org.velreren.basecard.v3.widget.MarkView;
import org.velreren.basecard.v3.widget.MetaView;

/**
 * Card View Helper 缓存 Card 中的常用 View。
 * 缓存粒度为 Activity
 */
public class CardViewHelper {
    /**
     * Each constant's ordinal is the pool slot for that widget type; layout slots are numbered
     * after the last constant, so adding or reordering constants shifts every layout slot index as
     * well.
     */
    private enum CardViewType {
        CardImageView, SpanClickableTextView, AutoResizeImageView, MetaView, ButtonView, LinearLayoutRow,
        FrameLayoutRow, RelativeRowLayout, MarkView, CssMarkView, GradientDrawable,
        ;
        static CardViewType[] VALUES = new CardViewType[]{
                CardImageView, SpanClickableTextView, AutoResizeImageView, MetaView, ButtonView, LinearLayoutRow,
                FrameLayoutRow, RelativeRowLayout, MarkView, CssMarkView, GradientDrawable
        };
    }


    /**
     * One pooled layout: cacheSize and layoutId are read when a pool is built, and typeIndex is
     * filled in during that build with the pool slot given to the layout.
     */
    static class CacheSlot {
        int cacheSize;
        @LayoutRes
        int layoutId;
        int typeIndex;
    }

    /**
     * One pool per owner, present only after its background build finishes and removed again on
     * ON_DESTROY; an owner destroyed before the build finishes gets none.
     */
    static Map<LifecycleOwner, CardCache<ItemFactory<View>, View>> cardCaches
            = Collections.synchronizedMap(new WeakHashMap<LifecycleOwner, CardCache<ItemFactory<View>, View>>());

    /**
     * Per-owner marker set by tryInitCache: true means a build was allowed, false means the
     * owner's class is not listed; either value blocks further attempts until releaseCardCache
     * clears it.
     */
    static WeakHashMap<LifecycleOwner, Boolean> initialized = new WeakHashMap<>(8);

    /**
     * Multiplier for the per-type pool sizes; it is set to 4 when memory is low at build time, and
     * later builds keep that value.
     */
    static int baseCacheSize = 32;

    /**
     * Keyed by layout resource id, which is how inflate2 finds the slot for a layout.
     */
    static SparseArrayCompat<CacheSlot> cacheSlots = new SparseArrayCompat<>(8);

    public static View inflate2(Context context, @LayoutRes int layout) {
        if (!(context instanceof FragmentActivity)) {
            // Only a FragmentActivity can own a pool, so other contexts are rejected here, whereas
            // the getter methods just construct a new view.
            throw new CardException("context must is activity");
        }
        FragmentActivity activity = (FragmentActivity) context;
        ObjectPool<ItemFactory<View>, View> cardCache = getCardCache(activity);
        if (null != cardCache) {
            CacheSlot cacheSlot = cacheSlots.get(layout);
            // typeIndex stays 0 until a pool build assigns a slot, and assigned slots start after
            // the 11 CardViewType constants, so 0 means the layout has no pooled slot and is
            // inflated directly.
            if (null != cacheSlot && cacheSlot.typeIndex != 0) {
                return cardCache.get(cacheSlot.typeIndex);
            }
        }
        // With a null root the inflated view has no parent, and the layout params of its XML root
        // are not applied.
        return activity.getLayoutInflater().inflate(layout, null);
    }


    public static MetaView getMetaView(Context context) {
        if (context instanceof FragmentActivity) {
            ObjectPool<ItemFactory<View>, View> cardCache = getCardCache((FragmentActivity) context);
            if (null != cardCache) {
                // The cast holds because createCardCache gives the MetaView slot a MetaView
                // factory; each getter reads the one slot paired with its own type.
                return (MetaView) cardCache.get(CardViewType.MetaView.ordinal());
            }
        }
        return new MetaView(context);
    }

    public static ButtonView getButtonView(Context context) {
        if (context instanceof FragmentActivity) {
            ObjectPool<ItemFactory<View>, View> cardCache = getCardCache((FragmentActivity) context);
            if (null != cardCache) {
                return (ButtonView) cardCache.get(CardViewType.ButtonView.ordinal());
            }
        }
        return new ButtonView(context);
    }

    public static LinearLayoutRow getLinearLayoutRow(Context context) {
        if (context instanceof FragmentActivity) {
            ObjectPool<ItemFactory<View>, View> cardCache = getCardCache((FragmentActivity) context);
            if (null != cardCache) {
                return (LinearLayoutRow) cardCache.get(CardViewType.LinearLayoutRow.ordinal());
            }

        }
        return new LinearLayoutRow(context);
    }

    /**
     * Returns the pooled LinearLayoutRow typed as LinearLayout; getFrameLayout and
     * getRelativeLayout follow the same pattern.
     */
    public static LinearLayout getLinearLayout(Context context) {
        return getLinearLayoutRow(context);
    }

    public static AutoResizeImageView getAutoResizeImageView(Context context) {
        if (context instanceof FragmentActivity) {
            ObjectPool<ItemFactory<View>, View> cardCache = getCardCache((FragmentActivity) context);
            if (null != cardCache) {
                return (AutoResizeImageView) cardCache.get(CardViewType.AutoResizeImageView.ordinal());
            }

        }
        return new AutoResizeImageView(context);
    }

    public static FrameLayoutRow getFrameLayoutRow(Context context) {
        if (context instanceof FragmentActivity) {
            ObjectPool<ItemFactory<View>, View> cardCache = getCardCache((FragmentActivity) context);
            if (null != cardCache) {
                return (FrameLayoutRow) cardCache.get(CardViewType.FrameLayoutRow.ordinal());
            }

        }
        return new FrameLayoutRow(context);
    }

    public static FrameLayout getFrameLayout(Context context) {
        return getFrameLayoutRow(context);
    }

    public static RelativeRowLayout getRelativeRowLayout(Context context) {
        if (context instanceof FragmentActivity) {
            ObjectPool<ItemFactory<View>, View> cardCache = getCardCache((FragmentActivity) context);
            if (null != cardCache) {
                return (RelativeRowLayout) cardCache.get(CardViewType.RelativeRowLayout.ordinal());
            }

        }
        return new RelativeRowLayout(context);
    }

    public static RelativeLayout getRelativeLayout(Context context) {
        return getRelativeRowLayout(context);
    }

    public static SpanClickableTextView getSpanClickableTextView(Context context) {
        if (context instanceof FragmentActivity) {
            ObjectPool<ItemFactory<View>, View> cardCache = getCardCache((FragmentActivity) context);
            if (null != cardCache) {
                return (SpanClickableTextView) cardCache.get(CardViewType.SpanClickableTextView.ordinal());
            }
        }
        return new SpanClickableTextView(context);
    }

    public static CardImageView getCardImageView(Context context) {
        if (context instanceof FragmentActivity) {
            ObjectPool<ItemFactory<View>, View> cardCache = getCardCache((FragmentActivity) context);
            if (null != cardCache) {
                return (CardImageView) cardCache.get(CardViewType.CardImageView.ordinal());
            }
        }
        return new CardImageView(context);
    }

    public static CssMarkView getCssMarkView(Context context) {
        if (context instanceof FragmentActivity) {
            ObjectPool<ItemFactory<View>, View> cardCache = getCardCache((FragmentActivity) context);
            if (null != cardCache) {
                return (CssMarkView) cardCache.get(CardViewType.CssMarkView.ordinal());
            }
        }
        return new CssMarkView(context);
    }

    public static MarkView getMarkView(Context context) {
        if (context instanceof FragmentActivity) {
            ObjectPool<ItemFactory<View>, View> cardCache = getCardCache((FragmentActivity) context);
            if (null != cardCache) {
                return (MarkView) cardCache.get(CardViewType.MarkView.ordinal());
            }
        }
        return new MarkView(context);
    }


    private static ObjectPool<ItemFactory<View>, View> getCardCache(FragmentActivity activity) {
        // With caching switched off, no pool is looked up or built, and every getter constructs
        // its view directly.
        if (!CardConfig.isCacheEnabled()) {
            return null;
        }
        if (null != activity) {
            CardCache<ItemFactory<View>, View> cardCache = cardCaches.get(activity);
            // On a miss createCardCache is asked, which usually returns null, so the caller still
            // gets a new view until the pool is published.
            return null != cardCache ? cardCache : createCardCache(activity);
        }
        return null;
    }

    // Only the first call per owner may set up a cache, and only if the owner's class is listed
    private static boolean tryInitCache(LifecycleOwner lifecycleOwner) {
        // This unlocked read is a fast path for owners already decided; the check is repeated
        // under the lock, so two threads racing on the first call record the owner once and only
        // one of them gets true.
        Boolean aBoolean = initialized.get(lifecycleOwner);
        if (null != aBoolean) {
            return false;
        }
        synchronized (initialized) {
            aBoolean = initialized.get(lifecycleOwner);
            if (null != aBoolean) {
                return false;
            }
            // Unlisted owners are stored as false, so their class name is checked only once per
            // owner.
            boolean listed = isAllowedActivity(lifecycleOwner);
            initialized.put(lifecycleOwner, listed);
            return listed;
        }
    }

    private static CardCache<ItemFactory<View>, View> createCardCache(FragmentActivity activity) {
        // Owners already tried or not listed stop here, so at most one build is scheduled per
        // owner until its marker is cleared on destroy.
        if (!tryInitCache(activity)) {
            return null;
        }
        synchronized (cardCaches) {
            CardCache<ItemFactory<View>, View> cardCache = cardCaches.get(activity);
            if (null != cardCache) {
                return cardCache;
            }
            TaskExecutorFactory.getExecutor().execute(new TaskRunnable() {
                @Override
                public void run() {
                    CardLog.info("CardViewHelper", "init.....................");
                    if (CardStatics.isLowMemory()) {
                        baseCacheSize = 4;
                    }
                    // One slot per CardViewType constant plus one per layout slot; for example 11
                    // constants and 2 layout slots give 13 slots, with the layouts at 11 and 12.
                    CardCache cardCache = new CardCache<>(CardViewType.values().length + cacheSlots.size());

                    // With the default base of 32 this slot holds 64 image views, or 8 under low
                    // memory; span text views get four times the base (128 or 16), and the other
                    // types get one or two times it.
                    cardCache.setCacheSize(CardViewType.CardImageView.ordinal(), 2 * baseCacheSize);
                    // A view instance built on this activity serves as the factory for the slot.
                    cardCache.setFactory(CardViewType.CardImageView.ordinal(), new CardImageView(activity));

                    cardCache.setCacheSize(CardViewType.SpanClickableTextView.ordinal(), 4 * baseCacheSize);
                    cardCache.setFactory(CardViewType.SpanClickableTextView.ordinal(), new SpanClickableTextView(activity));

                    cardCache.setCacheSize(CardViewType.AutoResizeImageView.ordinal(), baseCacheSize);
                    cardCache.setFactory(CardViewType.AutoResizeImageView.ordinal(), new AutoResizeImageView(activity));

                    cardCache.setCacheSize(CardViewType.MetaView.ordinal(), baseCacheSize);
                    cardCache.setFactory(CardViewType.MetaView.ordinal(), new MetaView(activity));

                    cardCache.setCacheSize(CardViewType.ButtonView.ordinal(), 2 * baseCacheSize);
                    cardCache.setFactory(CardViewType.ButtonView.ordinal(), new ButtonView(activity));

                    cardCache.setCacheSize(CardViewType.LinearLayoutRow.ordinal(), baseCacheSize * 2);
                    cardCache.setFactory(CardViewType.LinearLayoutRow.ordinal(), new LinearLayoutRow(activity));

                    cardCache.setCacheSize(CardViewType.FrameLayoutRow.ordinal(), baseCacheSize * 2);
                    cardCache.setFactory(CardViewType.FrameLayoutRow.ordinal(), new FrameLayoutRow(activity));


                    cardCache.setCacheSize(CardViewType.RelativeRowLayout.ordinal(), baseCacheSize * 2);
                    cardCache.setFactory(CardViewType.RelativeRowLayout.ordinal(), new RelativeRowLayout(activity));

                    cardCache.setCacheSize(CardViewType.CssMarkView.ordinal(), baseCacheSize * 2);
                    cardCache.setFactory(CardViewType.CssMarkView.ordinal(), new CssMarkView(activity));

                    cardCache.setCacheSize(CardViewType.MarkView.ordinal(), baseCacheSize * 2);
                    cardCache.setFactory(CardViewType.MarkView.ordinal(), new MarkView(activity));

                    for (int i = 0; i < cacheSlots.size(); i++) {
                        // keyAt followed by get walks the slots in ascending layout-id order, so a
                        // slot's index depends on its rank among the registered ids; for example
                        // the second-smallest id gets index 12.
                        CacheSlot cacheSlot = cacheSlots.get(cacheSlots.keyAt(i));
                        int index = CardViewType.values().length + i;
                        // This writes to the shared CacheSlot, so inflate2 for any activity reads
                        // the index assigned by the most recent build.
                        cacheSlot.typeIndex = index;
                        cardCache.setCacheSize(index, cacheSlot.cacheSize);
                        cardCache.setFactory(index, new LayoutViewItem(cacheSlot.layoutId, activity));
                    }
                    // The lifecycle is only touched on the main thread, and an owner destroyed
                    // during the build keeps no pool.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                activity.getLifecycle().addObserver(cardCache);
                                // Publishing only at this point means the getters keep building
                                // new views until this post has run.
                                cardCaches.put(activity, cardCache);
                            }
                        }
                    });
                }
            });
            // The build runs asynchronously, so the request that triggers it gets null here and is
            // served by a fresh view.
            return null;
        }
    }

    /**
     * The method locks on the CardViewHelper class rather than on cardCaches, whose own wrapper
     * guards the removal.
     */
    private static synchronized void releaseCardCache(LifecycleOwner lifecycleOwner,
                                                      CardCache cardCache) {
        ObjectPool release = cardCaches.remove(lifecycleOwner);
        if (null != release) {
            release.release();
        }
        lifecycleOwner.getLifecycle().removeObserver(cardCache);
        // Clearing the marker lets the same owner be evaluated, and a pool be built again, if it
        // asks after this point.
        initialized.remove(lifecycleOwner);
    }

    private static boolean isAllowedActivity(LifecycleOwner activity) {
        // Matching goes by simple class name, so activities with the same simple name in different
        // packages are treated alike.
        Class<? extends LifecycleOwner> aClass = activity.getClass();
        String simpleName = aClass.getSimpleName();
        return CardConfig.getViewCacheActivities().contains(simpleName);
    }


    /**
     * A pool that also watches its owner's lifecycle; it becomes an observer only when published,
     * and ON_DESTROY hands it to releaseCardCache.
     */
    static class CardCache<T extends ItemFactory<V>, V> extends ObjectPool<T, V> implements GenericLifecycleObserver {

        CardCache(int count) {
            super(count);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (Lifecycle.Event.ON_DESTROY == event) {
                releaseCardCache(source, this);
            }
        }
    }
}
