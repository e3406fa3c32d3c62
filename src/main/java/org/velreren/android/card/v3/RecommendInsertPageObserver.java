/*
 * Inserts a recommended card into a card list, right after an anchor row, when the page resumes.
 * On each resume while registered, requestInsertPage fetches a page from the refresh URL. A
 * successful response goes through doInsert and loadInsertCard, which build the first returned
 * card and add its row models after the anchor row. Each inserted card is tagged with the card it
 * follows, and the root of that chain keeps a flat list of all its inserts, whose block ids go out
 * with the next request. After the first response or error the object leaves the page lifecycle
 * and nulls its context, adapter, event data and holder, but it stays a block observer of the
 * inserted card's first block until that block's show animation ends or is cancelled.
 */
package org.velreren.android.card.v3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Property;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.viewmodel.IViewModel;
import org.velreren.basecard.v3.adapter.ICardAdapter;
import org.velreren.basecard.v3.adapter.RecyclerViewCardAdapter;
import org.velreren.basecard.v3.builder.card.CardBuilder;
import org.velreren.basecard.v3.builder.card.ICardBuilder;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.event.EventData;
import org.velreren.basecard.v3.viewholder.AbsViewHolder;
import org.velreren.basecard.v3.viewholder.RowViewHolder;
import org.velreren.basecard.v3.layout.CardLayout;
import org.velreren.basecard.v3.layout.LayoutVersionUtils;
import org.velreren.basecard.v3.model.CardModelHolder;
import org.velreren.basecard.v3.net.parser.CardResponseParser;
import org.velreren.basecard.v3.utils.CardDataUtils;
import org.velreren.basecard.v3.viewmodel.block.AbsBlockModel;
import org.velreren.basecard.v3.viewmodel.block.AnimatedBlockModel;
import org.velreren.basecard.v3.viewmodel.row.AbsRowModel;
import org.velreren.basecard.v3.viewmodel.row.BlockRowModel;
import org.velreren.basecard.v3.viewmodel.row.CardRowModel;
import org.velreren.basecore.widget.ptr.util.PtrRecyclerUtils;
import org.velreren.context.utils.CommonParamsUtil;
import org.velreren.context.utils.UrlParamAppender;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class RecommendInsertPageObserver implements IPageLifeCycleObserver, AbsBlockModel.IBlockObserver {
    /**
     * Log tag used by every CoreLog call in this class.
     */
    String tag = "RecommendInsertPageObserver";
    String btype;
    ICardAdapter cardAdapter;
    /**
     * context, cardAdapter, eventData and viewHolder are nulled by clearReferences, so code that
     * reads them after unregister sees null.
     */
    Context context;
    EventData eventData;
    String filterList;
    String refreshUrl;
    AbsViewHolder viewHolder;
    String videoId;

    public RecommendInsertPageObserver(Context context, ICardAdapter cardAdapter, String refreshUrl, String videoId, AbsViewHolder viewHolder, String filterList, String btype, EventData eventData) {
        this.context = context;
        this.refreshUrl = refreshUrl;
        this.videoId = videoId;
        this.eventData = eventData;
        this.cardAdapter = cardAdapter;
        this.viewHolder = viewHolder;
        this.filterList = filterList;
        this.btype = btype;
    }

    /**
     * Appends each card stored under sub_insert_cards on originalCard to the adapter, in the order
     * they were inserted; a card without that tag adds nothing. attachSubCard stores inserts on
     * the root card of a chain, so passing the root re-adds the inserts of the whole chain.
     */
    public static void addSubInsertCards(ICardAdapter cardAdapter, Card originalCard) {
        List<Card> subInsertCards = originalCard.getLocalTag("sub_insert_cards", List.class);
        if (subInsertCards != null) {
            for (Card subCard : subInsertCards) {
                cardAdapter.addCard(subCard);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Never consumes the key event.
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onExtraEvent(AbsBlockModel blockModel, Object data) {
    }

    @Override
    public void onItemBind(AbsBlockModel blockModel, View view) {
    }

    @Override
    public void onItemBindExtra(AbsBlockModel blockModel, View view, View extraView) {
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Harmless if a response already unregistered, because unregister does nothing once
        // cardAdapter is null.
        unregister();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Sends a fresh request on every resume until a response or error removes this observer
        // from the page lifecycle.
        requestInsertPage(this.refreshUrl);
    }

    @Override
    public void onStop() {
    }

    void requestInsertPage(String refreshUrl) {
        CoreLog.d(this.tag, toString());
        StringBuilder url = new StringBuilder(refreshUrl);
        // LinkedHashMap keeps the query parameters in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("layout_v", LayoutVersionUtils.getLayoutVersion());
        params.put("video_id", this.videoId);
        params.put("filter_list", this.filterList);
        params.put("btype", this.btype);
        // Sends the block ids of the root card and all of its inserts, comma-joined, so the server
        // receives every block already shown in this chain.
        params.put("filter_id_4_recommend_4_you", joinBlockIds(CardDataUtils.getCard(this.eventData)));
        String requestUrl = ((StringBuilder) CommonParamsUtil.appendCommonParams((CharSequence) UrlParamAppender.appendParams(url, params), this.context, 3)).toString();
        final CardResponseParser<Page> parser = new CardResponseParser<>(Page.class);
        // Network only with no cache reuse, and at most one retry.
        Request<Page> sRequest = new Request.Builder<Page>().url(requestUrl).parser(parser).cacheMode(Request.CACHE_MODE.ONLY_NET, requestUrl, 0L).maxRetry(1).build(Page.class);
        sRequest.setModule("home");
        sRequest.sendRequest(new IHttpCallback<Page>() {
            @Override
            public void onErrorResponse(HttpException e) {
                CoreLog.e(RecommendInsertPageObserver.this.tag, "onErrorResponse: " + e.fillInStackTrace());
                // An error also unregisters, so a later resume sends no new request.
                RecommendInsertPageObserver.this.unregister();
            }

            @Override
            public void onResponse(Page page) {
                CoreLog.d(RecommendInsertPageObserver.this.tag, "onResponse");
                // The holder must be read before the unregister below clears the viewHolder field.
                RowViewHolder viewHolder = CardDataUtils.getRowViewHolder(RecommendInsertPageObserver.this.viewHolder);
                if (!(page == null || CardUtils.isNullOrEmpty(page.getCards()) || viewHolder == null)) {
                    // Only the first returned card is inserted; it takes the page of the card in
                    // eventData.
                    Card card = page.getCards().get(0);
                    card.page = CardDataUtils.getPage(RecommendInsertPageObserver.this.eventData);
                    RecommendInsertPageObserver.this.doInsert(card, viewHolder);
                }
                // Unregisters after every response, whether or not anything was inserted, so the
                // insert happens at most once per observer.
                RecommendInsertPageObserver.this.unregister();
            }
        });
    }

    public void loadInsertCard(final Card card, final ICardAdapter cardAdapter, final int insertPos) {
        // Strips banners and top and bottom backgrounds so the inserted card renders without them.
        card.topBanner = null;
        card.bottomBanner = null;
        card.has_top_bg = 0;
        card.has_bottom_bg = 0;
        new CardBuilder().build(card, true, new ICardBuilder.BuildCallback() {
            @Override
            public void onBuildResult(List cardList) {
                // Nothing is linked, registered or added when the builder returns no card holder.
                if (CardUtils.size(cardList) >= 1) {
                    RecommendInsertPageObserver.this.attachSubCard(CardDataUtils.getCard(RecommendInsertPageObserver.this.eventData), card);
                    CardModelHolder cardListModel = (CardModelHolder) cardList.get(0);
                    BlockRowModel startViewModel = (BlockRowModel) CardUtils.getItem(cardListModel.getModelList(), 0);
                    // This observer listens to the first block of the first row, so a ShowEvent
                    // from that block starts the height animation.
                    if (startViewModel != null) {
                        RecommendInsertPageObserver.this.registerObserver(CardUtils.getItem(startViewModel.getBlockModelList(), 0));
                    }
                    // Adds the built rows at insertPos without notifying; doInsert triggers the
                    // refresh afterwards.
                    cardAdapter.addModels(insertPos, cardListModel.getModelList(), false);
                }
            }
        });
    }

    void attachSubCard(Card subCard, Card insertCard) {
        Card originalCard = getOriginCard(subCard);
        // Tags the insert with its direct predecessor, while the insert list lives on the chain
        // root. Example: root R gets insert A; inserting B after A tags B with A and appends B to
        // R's list, giving R's list as [A, B].
        insertCard.putLocalTag("insert_card_origin", subCard);
        List<Card> insertCardList = originalCard.getLocalTag("sub_insert_cards", List.class);
        if (insertCardList == null) {
            insertCardList = new ArrayList();
            originalCard.putLocalTag("sub_insert_cards", insertCardList);
        }
        insertCardList.add(insertCard);
    }

    public void doInsert(@NonNull Card insertCard, RowViewHolder holder) {
        IViewModel anchorModel = holder.getRowModel();
        ICardAdapter cardAdapter = holder.getAdapter();
        // viewModels only gates the insert: nothing happens when the card in eventData has no row
        // models.
        List<AbsRowModel> viewModels = CardDataUtils.getCardModelHolder(this.eventData).getModelList();
        List<CardLayout.CardRow> cardLayoutList = ((CardRowModel) holder.getRowModel()).getLayoutHolder().getCardLayout(CardDataUtils.getCard(this.eventData)).rowList;
        if (StringUtils.isNotEmpty(viewModels)) {
            CoreLog.d(this.tag, "doInsert");
            // Places the new rows directly below the anchor; an anchor at index 4 gives insertPos
            // 5.
            int insertPos = cardAdapter.indexOf(anchorModel) + 1;
            insertCard.card_layout = new CardLayout();
            // Copies only the last row of the anchor card's layout; with three rows this is
            // subList(2, 3).
            insertCard.card_layout.rowList = CardUtils.subList(cardLayoutList, cardLayoutList.size() - 1, cardLayoutList.size());
            // Stores "0", "1" or "2" from getInsertStatus under TAG_DO_ANIM for the inserted card
            // to read.
            insertCard.putLocalTag("TAG_DO_ANIM", getInsertStatus(cardAdapter, anchorModel));
            loadInsertCard(insertCard, cardAdapter, insertPos);
            // Notifies through the holder's adapter after loadInsertCard has started the build.
            holder.getAdapter().notifyDataChanged();
        }
    }

    // "0" without a recycler view or layout manager; "2" when the anchor is at the position
    // reported by PtrRecyclerUtils or the item after it is near the screen bottom; "1" otherwise.
    public String getInsertStatus(@NonNull ICardAdapter cardAdapter, @NonNull IViewModel models) {
        if (cardAdapter instanceof RecyclerViewCardAdapter) {
            RecyclerView mcRecyclerView = ((RecyclerViewCardAdapter) cardAdapter).getRecyclerView();
            if (mcRecyclerView != null) {
                // timeOutPos is the position PtrRecyclerUtils reports for the list; an anchor at
                // that position counts as "2".
                int timeOutPos = PtrRecyclerUtils.getLastVisiblePosition(mcRecyclerView);
                RecyclerView.LayoutManager layoutManager = mcRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int anchorPos = cardAdapter.indexOf(models);
                    if (anchorPos == timeOutPos) {
                        return "2";
                    }
                    // findViewByPosition returns null when the next item has no view laid out,
                    // which falls through to "1".
                    View nextView = layoutManager.findViewByPosition(anchorPos + 1);
                    if (nextView != null && isNearScreenBottom(nextView)) {
                        return "2";
                    }
                    return "1";
                }
            }
        }
        return "0";
    }

    // True when the view's top lies within 72dp of the screen bottom.
    boolean isNearScreenBottom(@NonNull View view) {
        int[] location = new int[2];
        Point screenSize = new Point(0, 0);
        view.getLocationOnScreen(location);
        UIUtils.getScreenSize(view.getContext(), screenSize);
        // Compares the distance from the view's top to the screen bottom with 72dp in pixels.
        // Example: on a screen 1920px high with the top at 1750, the distance is 170; if 72dp
        // converts to 216px, this returns true.
        if (screenSize.y - location[1] <= UIUtils.dip2px(72.0f)) {
            return true;
        }
        return false;
    }

    Card getOriginCard(Card insertCard) {
        Card child = insertCard;
        // Follows insert_card_origin links to the first card that has none. Example: B tagged with
        // A, and A tagged with R, returns R. Returns null only when the input is null.
        while (child != null && child.getLocalTag("insert_card_origin", Card.class) != null) {
            child = child.getLocalTag("insert_card_origin", Card.class);
        }
        return child;
    }

    void registerObserver(AbsBlockModel viewModel) {
        if (viewModel != null) {
            viewModel.addObserver(this);
        }
    }

    void unregister() {
        if (this.cardAdapter != null) {
            CoreLog.d(this.tag, "unregister");
            // Only the first call acts: clearReferences nulls cardAdapter, so later calls skip
            // this block.
            this.cardAdapter.getPageLifeCycleObservable().removeObserver(this);
            clearReferences();
        }
    }

    void clearReferences() {
        this.context = null;
        this.cardAdapter = null;
        this.eventData = null;
        this.viewHolder = null;
    }

    /**
     * Called when the show animation ends or is cancelled, so that block's later ShowEvents no
     * longer animate.
     */
    void unregisterObserver(AbsBlockModel viewModel) {
        if (viewModel != null) {
            viewModel.removeObserver(this);
        }
    }

    /**
     * Builds a comma-separated list of the block ids of the root card followed by those of each of
     * its inserts. Example: root blocks a and b plus one insert with block c give "a,b,c"; a chain
     * with no blocks gives "".
     */
    public String joinBlockIds(@NonNull Card insertCard) {
        Card originCard = getOriginCard(insertCard);
        if (originCard == null) {
            return "";
        }
        List<Card> insertCardList = originCard.getLocalTag("sub_insert_cards", List.class);
        List<String> allBlockIds = new ArrayList();
        allBlockIds.addAll(getBlockIds(originCard));
        if (StringUtils.isNotEmpty((List) insertCardList)) {
            for (Card card : insertCardList) {
                allBlockIds.addAll(getBlockIds(card));
            }
        }
        StringBuffer result = new StringBuffer();
        for (String id : allBlockIds) {
            result.append(id).append(",");
        }
        // Drops the comma left after the last id; an empty buffer is left as is.
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    public List<String> getBlockIds(Card originCard) {
        // A card whose block list is null or empty gives an empty list.
        List<Block> blocks = originCard.blockList;
        List<String> blockIds = new ArrayList();
        if (StringUtils.isNotEmpty(blocks)) {
            for (Block block : blocks) {
                blockIds.add(block.block_id);
            }
        }
        return blockIds;
    }

    @Override
    public void onCustomEvent(AbsBlockModel viewModel, Object eventData) {
        // Ignores every custom event except ShowEvent.
        if (eventData instanceof AnimatedBlockModel.ShowEvent) {
            animateHeight(viewModel, (AnimatedBlockModel.ShowEvent) eventData);
        }
    }

    void animateHeight(AbsBlockModel viewModel, AnimatedBlockModel.ShowEvent event) {
        if (event != null && viewModel != null) {
            final View root = event.getHolder().rootView;
            // The target height is read once, before the animation; a root not yet measured reads
            // 0, and then nothing visibly grows.
            int measuredHeight = root.getMeasuredHeight();
            final AnimatedBlockModel.ShowEvent animEvent = event;
            final AbsBlockModel animViewModel = viewModel;
            // The property reads and writes layoutParams.height, so the root grows from 0 to
            // measuredHeight.
            ObjectAnimator animator = ObjectAnimator.ofInt(root, new Property<View, Integer>(Integer.class, "height") {
                @Override
                public Integer get(View root) {
                    return Integer.valueOf(root.getLayoutParams().height);
                }

                @Override
                public void set(View root, Integer height) {
                    ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                    layoutParams.height = height.intValue();
                    root.setLayoutParams(layoutParams);
                }
            }, new int[]{0, measuredHeight});
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Resets both height and width to the sizes saved on the holder, whether the
                    // animation ends or is cancelled, so the root is never left at an in-between
                    // height.
                    restoreSize();
                    RecommendInsertPageObserver.this.unregisterObserver(animViewModel);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    restoreSize();
                    RecommendInsertPageObserver.this.unregisterObserver(animViewModel);
                }

                void restoreSize() {
                    ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                    layoutParams.height = animEvent.getHolder().originHeight;
                    layoutParams.width = animEvent.getHolder().originWidth;
                    root.setLayoutParams(layoutParams);
                }
            });
            // Grows over 300 milliseconds.
            animator.setDuration(300);
            animator.start();
        }
    }

    @Override
    public String toString() {
        // Used for the debug log at the start of each request; cleared fields print as null.
        return "RecommendInsertPageObserver{TAG='" + this.tag + "', mContext=" + this.context + ", mRefreshUrl='" + this.refreshUrl + "', mVideoId='" + this.videoId + "', mBtype='" + this.btype + "', mCardAdapter=" + this.cardAdapter + ", mViewHolder=" + this.viewHolder + ", mEventData=" + this.eventData + ", mFilterList='" + this.filterList + '\'' + '}';
    }
}
