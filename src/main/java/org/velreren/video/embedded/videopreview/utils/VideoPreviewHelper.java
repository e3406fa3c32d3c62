/*
 * Coordinates a full-screen video preview over a card-based page: it gathers preview items from
 * the page's block rows, opens one of three preview fragments (list, horizontal or pager), and
 * builds the server URLs those views load. A single shared instance keeps the fragment manager,
 * host page, event data and the preview views between calls, so init must run before any jump
 * method. Preview items are parsed from each block's long-click event and passed to the data
 * holder, which hands out the initial, previous, next, rest or full slice for buildPageUrl. When
 * the next slice is short, onNeedMore either requests the remaining items or posts an event asking
 * the host page to load more.
 */
package org.velreren.video.embedded.videopreview.utils;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;

import com.velreren.baselib.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.card.v3.CardV3ParamsBuilder;
import org.velreren.android.card.v3.CardV3UrlUtils;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.viewmodel.IViewModel;
import org.velreren.basecard.common.viewmodel.IViewModelHolder;
import org.velreren.basecard.v3.adapter.ICardAdapter;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.event.EventData;
import org.velreren.basecard.v3.page.IPage;
import org.velreren.basecard.v3.utils.EventDataUtils;
import org.velreren.basecard.v3.video.viewholder.VideoBlockViewHolder;
import org.velreren.basecard.v3.viewholder.BlockViewHolder;
import org.velreren.basecard.v3.viewholder.IViewHolder;
import org.velreren.basecard.v3.viewholder.RowViewHolder;
import org.velreren.basecard.v3.viewmodel.row.AbsBlockRowModel;
import org.velreren.basecard.v3.viewmodel.row.CombinedRowModel;
import org.velreren.basecard.v3.viewmodel.row.GroupRowModel;
import org.velreren.basecard.v3.viewmodel.row.SingleRowModel;
import org.velreren.basecard.v3.viewmodel.row.TitleBar;
import org.velreren.basecore.config.BaseCoreSwitches;
import org.velreren.basecore.eventbus.EventBusDispatcher;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.card.v3.event.MessageEvent;
import org.velreren.context.constants.DomainConstants;
import org.velreren.video.embedded.videopreview.HorizontalPreviewFragment;
import org.velreren.video.embedded.videopreview.PreviewListFragment;
import org.velreren.video.embedded.videopreview.PagerPreviewFragment;
import org.velreren.video.embedded.videopreview.callback.IVideoPreviewPagerCallback;
import org.velreren.video.embedded.videopreview.model.PreviewItem;
import org.velreren.video.embedded.videopreview.view.PreviewPageView;
import org.velreren.video.embedded.videopreview.view.HorizontalPreviewView;
import org.velreren.video.embedded.videopreview.view.PagerPreviewView;
import org.velreren.video.page.v3.page.contract.PageContract;

public class VideoPreviewHelper implements IPageLifeCycleObserver, IVideoPreviewPagerCallback
{
    /**
     * Lazily built by getInstance with double-checked locking, and volatile so a fully constructed
     * object is seen by other threads; onDestroy sets it back to null so the next getInstance
     * starts fresh.
     */
    static volatile VideoPreviewHelper instance;
    /**
     * Static so it is shared across instances; set to true when the helper asks the host page for
     * more cards, and reset by preProcessCardList and onDestroy.
     */
    static boolean previewing;
    
    
    FragmentManager fragmentManager;
    EventData pageData;
    /**
     * Only the fragment created by the matching create method is stored in each of these three
     * fields, and onKeyDown checks them to route the back key.
     */
    PreviewListFragment listFragment;
    HorizontalPreviewFragment horizontalFragment;
    PagerPreviewFragment pagerFragment;
    String pageTag;
    Rect previewRect;
    String cardId;
    String selectedVideoId;
    String pageId;
    boolean horizontal;
    PreviewPageView cardItemView;
    ICardAdapter basePage;
    HorizontalPreviewView horizontalPreviewView;
    PagerPreviewView pagerPreviewView;
    /**
     * Holds the collected preview items and the current first and last indexes; it is given this
     * helper at construction.
     */
    LoginResultHolder dataHolder = new LoginResultHolder(this);
    OrientationHelper verticalHelper;
    String requestUrl;
    /**
     * Set once the host page has no more preview items to give; onNeedMore then requests the rest
     * slice instead of asking the page for more cards.
     */
    boolean terminal = false;

    /**
     * Scrolls the list so the card whose blocks match the "card.video" id is shown; nothing
     * happens on null inputs or when no row matches.
     */
    public static void scrollToCard(RecyclerView recyclerView, List<IViewModel> modelList, String cardId)
    {   
        if(recyclerView == null || modelList == null || TextUtils.isEmpty(cardId))
        {
            return;
        }

        int position = VideoPreviewHelper.findCardPosition(modelList, cardId);
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", String.format("scrollToPositionByCardId -> [position:%d][cardId:%s]", position, cardId));
        }
        if(position > -1)
        {
            // scrollToPositionWithOffset with offset 0 puts the card's top at the top edge; other
            // layout managers only get scrollToPosition, which just brings the row into view.
            if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)
            {
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
            else if(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
            {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
            else
            {
                recyclerView.scrollToPosition(position);
            }
            
            if(CoreLog.isDebug())
            {
                CoreLog.log("VideoPreviewHelper", String.format("handleVideoPreviewEvent -> scroll to position : %d [cardId:%s]", position, cardId));
            }
        }
    }
    /**
     * Returns the first VideoBlockViewHolder found, searching rows in order and then blocks in
     * order; any holder other than a combined or single row holder gives null.
     */
    public static VideoBlockViewHolder findPreviewCard(Object model)
    {
        if(model instanceof CombinedRowModel.ViewHolder)
        {
            List<IViewHolder> rowList = ((CombinedRowModel.ViewHolder) model).getViewHolders();

            int rowSize = CardUtils.size(rowList);
            for (int i = 0; i < rowSize; i++) 
            {
                IViewHolder row = rowList.get(i);
                if (row instanceof RowViewHolder) 
                {
                    List<BlockViewHolder> blockHolders = ((RowViewHolder) row).getBlockViewHolders();
                    int blockSize = CardUtils.size(blockHolders);
                    for (int j = 0; j < blockSize; j++) 
                    {
                        BlockViewHolder blockHolder = blockHolders.get(j);
                        if (blockHolder instanceof VideoBlockViewHolder) 
                        {
                            return (VideoBlockViewHolder) blockHolder;
                        }
                    }
                }
            }
        }
        else if(model instanceof SingleRowModel.ViewHolder)
        {
            SingleRowModel.ViewHolder holder = (SingleRowModel.ViewHolder) model;
            int size = CardUtils.size(holder.getBlockViewHolders());
            for (int i = 0; i < size; i++)
            {
                BlockViewHolder blockHolder = holder.getBlockViewHolders().get(i);
                if (blockHolder instanceof VideoBlockViewHolder)
                {
                    return (VideoBlockViewHolder) blockHolder;
                }
            }
        }
        
        return null;
    }
    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the check inside the lock stops two threads from each creating one.
     */
    public static VideoPreviewHelper getInstance()
    {
        if(instance == null)
        {
            synchronized (VideoPreviewHelper.class)
            {
                if(instance == null)
                {
                    instance = new VideoPreviewHelper();
                }
            }
        }
        return instance;
    }
    /**
     * Matches cardId against the Card held by each model's holder; returns 0 when the list or id
     * is empty or no card matches, the same value as a match in the first slot.
     */
    public static int findCardIndex(List<IViewModel> modelList, String cardId)
    {
        if(CardUtils.isNullOrEmpty(modelList) || TextUtils.isEmpty(cardId))
        {
            return 0;
        }
        
        for (int i = 0, size = modelList.size(); i < size; i++)
        {
            IViewModel model = modelList.get(i);
            if(model == null)
            {
                continue;
            }
            IViewModelHolder holder = model.getModelHolder();
            if(holder == null)
            {
                continue;
            }
            // The holder's data is cast to Card without a type check, so a holder carrying other
            // data would throw here.
            Card card = (Card) holder.getData();
            if (card != null && cardId.equals(card.id)) 
            {
                return i;
            }
        }
        return 0;
    }
    public static void setPreviewing(boolean previewing)
    {
        VideoPreviewHelper.previewing = previewing;
    }
    public static boolean isPreviewing()
    {
        return previewing;
    }
    // cardId has the form "<card id>.<video id>"
    private static int findCardPosition(List<IViewModel> modelList, String cardId)
    {
        if(modelList == null || TextUtils.isEmpty(cardId))
        {
            return -1;
        }
        
        // Splits on a literal dot; for example "123.456" gives card "123" and video "456", while
        // "123" or "1.2.3" give a length other than 2 and return -1.
        String[] ids = cardId.split("\\.");
        if(ids.length != 2)
        {
            return -1;
        }
        String searchCardId = ids[0];
        String searchVideoId = ids[1];
        
        for (int i = 0, size = modelList.size(); i < size; i++)
        {
            IViewModel model = modelList.get(i);
            // Only block rows and title bars can hold preview blocks; all other models are
            // skipped.
            if(!((model instanceof AbsBlockRowModel) || (model instanceof TitleBar)))
            {
                continue;
            }
            ArrayList<IViewModel> modelGroup = new ArrayList<>();
            // Group rows are flattened to their block rows and a title bar to its single row, so
            // the block scan below handles one row type.
            if(model instanceof GroupRowModel)
            {     
                for (Object object : ((GroupRowModel) model).getRowModels())
                {
                    if(object instanceof AbsBlockRowModel)
                    {
                        modelGroup.add((IViewModel) object);
                    }
                }
            }
            else if(model instanceof TitleBar)
            {
                IViewModel row = ((TitleBar) model).getRowModel();
                if(row != null)
                {
                    modelGroup.add(row);
                }
            }
            else
            {
                modelGroup.add(model);
            }

            for (IViewModel modelRow : modelGroup)
            {
                List<Block> blockList = new ArrayList<>();
                if(modelRow instanceof AbsBlockRowModel)
                {
                    blockList = ((AbsBlockRowModel) modelRow).getBlockList();
                }
                if(CardUtils.isNullOrEmpty(blockList))
                {
                    continue;
                }

                int blockSize = blockList.size();
                for (int j = 0; j < blockSize; j++) 
                {
                    Block block = blockList.get(j);
                    // The card and video ids are read from the block's long-click event data,
                    // which is also where preview parameters are parsed from.
                    Event event = block.getLongClickEvent();
                    if(event != null && event.data != null)
                    {
                        String id = event.data.card_id;
                        String vid = event.data.id;
                        if(TextUtils.isEmpty(searchVideoId))
                        {
                            if(searchCardId.equals(id))
                            {
                                return i;
                            }
                        }
                        else
                        {
                            if(searchCardId.equals(id) && searchVideoId.equals(vid))
                            {
                                return i;
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }
    /**
     * Stored in shared preferences under "preview_guide", so the flag outlives the process;
     * isPreviewGuideShown reads false until it has been set.
     */
    public static void setPreviewGuideShown(boolean shown)
    {
        SharedPreferencesFactory.set(BaseCoreSwitches.appContext, "preview_guide", shown);
    }
    public static boolean isPreviewGuideShown()
    {
        return SharedPreferencesFactory.get(BaseCoreSwitches.appContext, "preview_guide", false);
    }
    /**
     * Base preview list endpoint on the current host; callers add the query parameters.
     */
    public static String getPreviewListUrl()
    {
        return "http://" + DomainConstants.getHost() + "/views_category/3.0/video_preview_list";
    }

    /**
     * Created once from the first layout manager passed in and cached; later calls return that
     * same helper even if given a different manager.
     */
    public OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager)
    {
        if(verticalHelper == null)
        {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Flattens the page's rows into one list of preview items and finds the position of
     * currentCardId ("card.video") in it, or -1 when null or unmatched.
     */
    Pair<Integer, List<PreviewItem>> collectPreviewData(List<IViewModel> modelList, String currentCardId)
    {
        List<PreviewItem> previewItemList = new ArrayList<>();
        int selectedAlbumIndex = -1;

        for (Object object : modelList) 
        {
            if(!((object instanceof AbsBlockRowModel) || (object instanceof TitleBar)))
            {
                continue;
            }
            ArrayList<IViewModel> modelGroup = new ArrayList<>();
            if(object instanceof GroupRowModel)
            {     
                // Every row model of a group is added here, but only block rows have blocks, so
                // other rows give an empty list and are skipped below.
                for (Object o : ((GroupRowModel) object).getRowModels())
                {
                    modelGroup.add((IViewModel) o);
                }
            }
            else if(object instanceof TitleBar)
            {
                IViewModel row = ((TitleBar) object).getRowModel();
                if(row != null)
                {
                    modelGroup.add(row);
                }
            }
            else
            {
                modelGroup.add((IViewModel) object);
            }

            for (IViewModel modelRow : modelGroup)
            {
                List<Block> blockList = new ArrayList<>();
                if(modelRow instanceof AbsBlockRowModel)
                {
                    blockList = ((AbsBlockRowModel) modelRow).getBlockList();
                }
                if(CardUtils.isNullOrEmpty(blockList))
                {
                    continue;
                }

                Pair<Integer, List<PreviewItem>> temp = collectBlockPreviewData(blockList, currentCardId);
                if(temp != null)
                {
                    // The block-level index is offset by the items already collected; for example
                    // with 5 items gathered and a match at index 2 in this row, the selected index
                    // becomes 7.
                    if(temp.first > -1)
                    {
                        selectedAlbumIndex = previewItemList.size() + temp.first;
                    }
                    previewItemList.addAll(temp.second);
                }
            }
        }
        return new Pair<>(selectedAlbumIndex, previewItemList);
    }

    /**
     * Shortcut with no callback; type 3 (next page) needs one, so it returns null for that type.
     */
    public String buildPageUrl(int result)
    {
        return buildPageUrl(result, null);
    }
    /**
     * Picks a slice of the holder's data by type (1 initial, 2 previous, 3 next page, 4 rest, any
     * other value all), joins each item's preview parameter into a JSON-style array and adds it,
     * with the page's event options, as query parameters; returns null when the slice is empty.
     */
    public String buildPageUrl(int result, IVideoPreviewPagerCallback callback)
    {
        List<PreviewItem> urls;
        switch (result) 
        {
            case 1:
                urls = dataHolder.getInitialData();
                break;
            case 2:
                urls = dataHolder.getPreviousData();
                break;
            case 3:
                if(callback == null)
                {
                    if(CoreLog.isDebug())
                    {
                        // In debug builds a missing callback throws so the mistake shows early;
                        // release builds return null instead.
                        throw new IllegalArgumentException("no IVideoPreviewPagerCallback param");
                    }
                    return null;
                }
                urls = dataHolder.getNextPageData(callback);
                break;
            case 4:
                urls = dataHolder.getRestData();
                break;
            default:
                urls = dataHolder.getAllData();
                break;
        }
        if(urls == null || urls.isEmpty())
        {
            if(CoreLog.isDebug())
            {
                CoreLog.logError("VideoPreviewHelper", String.format("buildPageUrl : data is empty [type:%d]", result));
            }
            return null;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("[");
        
        // Null items are skipped; for items with parameters A and B the buffer becomes "[A,B,"
        // before the trailing comma is removed.
        for (PreviewItem item : urls)
        {
            if(item == null)
            {
                continue;
            }
            sb.append(item.previewParam);
            sb.append(",");
            if (CoreLog.isDebug())
            {
                CoreLog.log("VideoPreviewHelper", String.format("buildPageUrl : [title:%s]", item.title));
            }
        }

        // The length check keeps the opening bracket when nothing was appended, so a slice of only
        // null items gives "[]".
        if(sb.length() > 1)
        {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("preview_list", sb.toString());
        
        // The options come from the event that opened the preview, so a call before init or with
        // no event only sends the list.
        if(pageData != null && pageData.getEvent() != null)
        {
            params.put("support_horizontal", pageData.getEvent().getDataString("support_horizontal"));
            params.put("support_single", pageData.getEvent().getDataString("support_single"));

            String from_category_id = pageData.getEvent().getDataString("from_category_id");
            if(!TextUtils.isEmpty(from_category_id))
            {
                params.put("from_category_id", from_category_id);
            }
        }

        String url = StringUtils.appendOrReplaceUrlParameter(getPreviewListUrl(), params);
        // Common card parameters are built from the opening event's source and event, so the list
        // request carries the same context as the page.
        if(pageData != null)
        {
            url = CardV3UrlUtils.appendCommonParams(url, CardV3ParamsBuilder.build(EventDataUtils.getSource(pageData), pageData.getEvent()));
        }

        if (CoreLog.isDebug()) 
        {
            CoreLog.log("VideoPreviewHelper", String.format("buildPageUrl [size:%s][firstIndex:%d][lastIndex:%d][urlSize:%d][type:%d][url:%s]", dataHolder.getAllData().size(), dataHolder.getFirstIndex(), dataHolder.getLastIndex(), urls.size(), result, url));
        }
        return url;
    }
    /**
     * Builds the "card.video" key used for selection and scrolling, for example "12" and "34" give
     * "12.34"; returns null if either part is empty.
     */
    public String joinIds(String cardId, String videoId)
    {
        if(!(TextUtils.isEmpty(cardId) || TextUtils.isEmpty(videoId)))
        {
            return cardId + "." + videoId;
        }
        
        return null;
    }
    /**
     * Called with the host page's list to feed the preview with items; clears the previewing flag
     * first, then pushes the items found into the holder and tries to request the next page.
     */
    public void preProcessCardList(List<IViewModel> originalModelList)
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "preProcessCardList -> homepage process data");
        }
        setPreviewing(false);
        if(originalModelList != null && !originalModelList.isEmpty())
        {
            // A null current id means no item is selected; only the item list is used here.
            Pair<Integer, List<PreviewItem>> pair = collectPreviewData(originalModelList, null);
            if(pair == null)
            {
                return;
            }
            List<PreviewItem> originalItems = pair.second;
            
            // No preview items on this page means the page has nothing more to give, so the
            // terminal flag is set before onNeedMore, which then requests the rest slice instead
            // of asking the page again.
            if(CardUtils.isNullOrEmpty(originalItems))
            {
                if(CoreLog.isDebug())
                {
                    CoreLog.log("VideoPreviewHelper", "preProcessCardList -> trigger terminal condition");
                }
                setTerminal(true);
                onNeedMore();
                return;
            }
            
            dataHolder.pushData(originalItems);

            if (CoreLog.isDebug()) 
            {
                CoreLog.log("VideoPreviewHelper", String.format("preProcessCardList -> pushData [size:%d][firstIndex:%d][lastIndex:%d][pushData.size:%d][page.size:%d]", dataHolder.getAllData().size(), dataHolder.getFirstIndex(), dataHolder.getLastIndex(), originalItems.size(), originalModelList.size()));
            }

            processRestNextPageData();
        }
    }
    /**
     * Removes the pager fragment now rather than on a later frame, so the fragment manager
     * reflects the removal when this returns; state loss is allowed so it also works after the
     * activity has saved its state.
     */
    public void removePagerFragment(IPage page)
    {
        FragmentTransaction transaction = ((FragmentActivity) page.getActivity()).getSupportFragmentManager().beginTransaction();
        transaction.remove(pagerFragment);
        transaction.commitNowAllowingStateLoss();
    }
    /**
     * Asks the page presenter for its next page; the true argument is passed through as given.
     */
    public void onLoadMore(PageContract.IPresenter pageLogicV3)
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "onLoadMore -> notify homepage to load more data");
        }
        pageLogicV3.loadNextPage(true);
    }
    /**
     * Lifecycle callbacks other than onDestroy and onKeyDown do nothing here.
     */
    @Override
    public boolean onCreate()
    {
        return false;
    }
    @Override
    public void onStop()
    {
        
    }
    @Override
    public void onPause()
    {
    }
    @Override
    public void onResume()
    {
    }
    /**
     * Unregisters from the host page's lifecycle, drops the view references and clears the shared
     * instance and previewing flag, so the next preview starts from a new helper.
     */
    @Override
    public void onDestroy()
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "onDestroy");
        }
        if(getBasePage() != null
                && getBasePage().getPageLifeCycleObservable() != null)
        {
            getBasePage().getPageLifeCycleObservable().removeObserver(this);
        }
        cardItemView = null;
        horizontalPreviewView = null;
        pagerPreviewView = null;
        instance = null;
        previewing = false;
    }
    /**
     * Called when there is not enough next-page data. In the terminal state the rest slice is sent
     * to each live preview view, or, if it is empty, the list and pager views are told there is no
     * more data; otherwise the host page is asked by event bus to load more cards.
     */
    @Override
    public void onNeedMore()
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "onNeedMore -> has not enough next page data & judge isTerminal & request homepage loading more data");
        }

        if(isTerminal())
        {
            if(CoreLog.isDebug())
            {
                CoreLog.log("VideoPreviewHelper", "onNeedMore -> in terminal condition");
            }
            // Type 4 asks the holder for the rest slice, the items not yet requested.
            String url = buildPageUrl(4);
            if(!TextUtils.isEmpty(url))
            {
                if(cardItemView != null)
                {
                    cardItemView.loadNextPage(url);
                }
                if(horizontalPreviewView != null)
                {
                    horizontalPreviewView.loadNextPage(url);
                }
                if(pagerPreviewView != null)
                {
                    pagerPreviewView.loadNextPage(url);
                }
            }
            else
            {
                if(cardItemView != null)
                {
                    cardItemView.onNoMoreData();
                }
                if(pagerPreviewView != null)
                {
                    pagerPreviewView.onNoMoreData();
                }
            }
        }
        else
        {
            // Marks the helper as previewing before posting, so code reading isPreviewing knows
            // the load was started for the preview; the card id is sent as the message data.
            setPreviewing(true);
            EventBusDispatcher.getInstance().post(new MessageEvent().setAction("VIDEO_PREVIEW_LOAD_MORE").setData(cardId));
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    }
    @Override
    public void onScreenRotated(boolean rotateScreenOrientation)
    {
    }
    @Override
    public void onVisibleChanged(boolean visible)
    {
    }
    /**
     * Handles only the back key. A pager preview returns its page's own result directly; a list or
     * horizontal preview is closed when its page does not consume the key, and the key is then
     * reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(pagerFragment != null)
            {
                IPage page = pagerFragment.getPage();
                return page != null
                        && page.onKeyDown(keyCode, event);
            }
            if(listFragment != null)
            {
                IPage page = listFragment.getPage();
                if(page != null
                        && !page.onKeyDown(keyCode, event))
                {
                    removeFragment(page);
                    return true;
                }
            }
            if(horizontalFragment != null)
            {
                IPage page = horizontalFragment.getPage();
                if(page != null
                        && !page.onKeyDown(keyCode, event)) 
                {
                    // The horizontal view is dismissed when present; the fragment is removed
                    // directly only when no view was created.
                    if(horizontalPreviewView != null) 
                    {
                        horizontalPreviewView.dismiss();
                    }
                    else 
                    {
                        removeHorizontalFragment(page);
                    }
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Opens the list preview. Needs init first, since getBasePage is used without a null check;
     * registers for page lifecycle callbacks only when the fragment was created, so a failed jump
     * leaves no observer behind.
     */
    public boolean jump(EventData eventData)
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "jump");
        }
        
        if(!checkEventData(eventData))
        {
            return false;
        }
        
        // In vertical mode the items come from the host page's loaded cards; in horizontal mode a
        // request URL for the server is built from the event instead.
        if(!horizontal)
        {
            notifyPageCollectData(eventData);
        }
        else {
            buildRequestServerUrl(eventData);
        }
        
        boolean canJump = createListFragment();
        if(canJump)
        {
            getBasePage().getPageLifeCycleObservable().registerObserver(this);
        }
        return canJump;
    }
    
    /**
     * Same flow as jump, but shows the horizontal preview fragment and view.
     */
    public boolean jumpHorizontal(EventData eventData)
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "jump");
        }

        if(!checkEventData(eventData))
        {
            return false;
        }

        if(!horizontal)
        {
            notifyPageCollectData(eventData);
        }
        else {
            buildRequestServerUrl(eventData);
        }

        boolean canJump = createHorizontalFragment();
        if(canJump)
        {
            getBasePage().getPageLifeCycleObservable().registerObserver(this);
        }
        return canJump;
    }
    /**
     * Always collects items from the host page, whatever the horizontal flag, then shows the pager
     * fragment.
     */
    public boolean jumpPager(EventData eventData)
    {
        if(!checkEventData(eventData))
        {
            return false;
        }

        notifyPageCollectData(eventData);

        boolean canJump = createPagerFragment();
        if(canJump)
        {
            getBasePage().getPageLifeCycleObservable().registerObserver(this);
        }
        return canJump;
    }
    /**
     * Scans from the holder's first index plus offset to the end for an item whose id equals
     * currentCardId and, on a match, stores that item's cardId as the page id; for example first
     * index 3 and offset 2 start the scan at 5. Returns false when the start is out of range or
     * nothing matches.
     */
    public boolean findAndSetCurrentCardId(String currentCardId, int offset)
    {   
        if(dataHolder == null)
        {
            return false;
        }
        
        List<PreviewItem> previewItems = dataHolder.getAllData();

        int selectedAlbumIndex = dataHolder.getFirstIndex();
        int index = selectedAlbumIndex + offset;
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", String.format("findAndSetCurrentCardId : [index:%d]", index));
        }
        if(index < 0 || index >= previewItems.size())
        {
            return false;
        }
        
        int initIndex = index;
        int maxIndex = previewItems.size() - 1;
        
        for(int i = initIndex; i <= maxIndex; i++)
        {
            PreviewItem previewItem = previewItems.get(i);
            if(previewItem == null
                    || TextUtils.isEmpty(previewItem.id)
                    || !previewItem.id.equals(currentCardId))
            {
                continue;
            }

            setPageId(previewItem.cardId);

            return true;
        }
        
        return false;
    }

    /**
     * Parses each block's long-click preview parameter as JSON into a preview item; blocks without
     * one are skipped and the result's first value is the index of currentCardId in the new list,
     * or -1.
     */
    Pair<Integer, List<PreviewItem>> collectBlockPreviewData(List<Block> blockList, String currentCardId)
    {
        if(blockList == null)
        {
            return null;
        }
        List<PreviewItem> previewItemList = new ArrayList<>();

        int selectedAlbumIndex = -1;
        int index = 0;
        int count = blockList.size();
        for (int i = 0; i < count; i++)
        {
            Block block = blockList.get(i);
            Event event = block.getLongClickEvent();
            if(event == null || event.data == null || TextUtils.isEmpty(event.data.preview_param))
            {
                continue;
            }
            String previewParam = event.data.preview_param;
            try
            {
                // optString returns an empty string for missing keys, so a parameter that is valid
                // JSON but lacks fields still adds an item.
                JSONObject jsonObject = new JSONObject(previewParam);
                String tempCardId = jsonObject.optString("cardId");
                String previewThreadId = jsonObject.optString("id");
                String resourceId = jsonObject.optString("resourceId");
                String strategy = jsonObject.optString("strategy");

                PreviewItem item = new PreviewItem(tempCardId, previewThreadId, resourceId, strategy, previewParam, 
                        event.data.title);
                previewItemList.add(item);

                if(!TextUtils.isEmpty(currentCardId)
                        && currentCardId.equals(joinIds(tempCardId, previewThreadId)))
                {
                    selectedAlbumIndex = index;
                }

                // The index only advances for items actually added, so skipped or unparsable
                // blocks do not shift the selected position; for blocks [no parameter, A, B
                // selected] the items are [A, B] and the index is 1.
                index ++;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return new Pair<>(selectedAlbumIndex, previewItemList);
    }
    /**
     * Builds the horizontal preview request with a one-item list from the opening event's preview
     * parameter; invalid input falls back to the bare list URL.
     */
    public void buildRequestServerUrl(EventData eventData)
    {
        if(eventData == null || eventData.getEvent() == null)
        {
            setRequestUrl(getPreviewListUrl());
            if(CoreLog.isDebug())
            {
                CoreLog.logError("VideoPreviewHelper", "wrong params !!!");
            }
            return;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        
        params.put("support_horizontal", pageData.getEvent().getDataString("support_horizontal"));
        params.put("support_single", pageData.getEvent().getDataString("support_single"));

        String from_category_id = pageData.getEvent().getDataString("from_category_id");
        if(!TextUtils.isEmpty(from_category_id))
        {
            params.put("from_category_id", from_category_id);
        }

        String previewParam = pageData.getEvent().getDataString("preview_param");
        // The single parameter is wrapped in brackets so the server gets the same array form
        // buildPageUrl sends.
        String param = "[" + previewParam + "]";

        params.put("preview_list", param);
        // This option is read from the passed event, while the others above come from the stored
        // page data.
        params.put("support_ls_rec", eventData.getEvent().getDataString("support_ls_rec"));

        String url = StringUtils.appendOrReplaceUrlParameter(getPreviewListUrl(), params);
        if(pageData != null)
        {
            url = CardV3UrlUtils.appendCommonParams(url, CardV3ParamsBuilder.build(EventDataUtils.getSource(pageData), pageData.getEvent()));
        }

        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", String.format("buildRequestServerUrl [url:%s]", url));
        }
        setRequestUrl(url);
    }
    /**
     * Must be called before any jump method; stores the fragment manager, host page, card id,
     * opening event and the screen area the preview views are created from.
     */
    public void init(FragmentManager manager, ICardAdapter basePage, String cardId, EventData pageData, Rect previewRect)
    {
        this.fragmentManager = manager;
        this.basePage = basePage;
        this.cardId = cardId;
        this.pageData = pageData;
        this.previewRect = previewRect;
    }
    public void removeFragment(IPage page)
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "removeFragment");
        }
        // Removal is committed now so the list fragment is gone before the back key is reported as
        // handled.
        FragmentTransaction transaction = ((FragmentActivity) page.getActivity()).getSupportFragmentManager().beginTransaction();
        transaction.remove(listFragment);
        transaction.commitNowAllowingStateLoss();
    }
    public void removeHorizontalFragment(IPage page)
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "removeHorizontalFragment");
        }
        FragmentTransaction transaction = ((FragmentActivity) page.getActivity()).getSupportFragmentManager().beginTransaction();
        transaction.remove(horizontalFragment);
        transaction.commitNowAllowingStateLoss();
    }
    /**
     * Collects preview items from the host page's loaded cards, records the tapped video id and
     * stores the items with the index of the tapped "card.video" key in the holder; nothing is
     * stored when the page or event data is empty or no items are found.
     */
    void notifyPageCollectData(EventData eventData)
    {
        if(getBasePage().isEmpty())
        {
            return;
        }
        
        List<IViewModel> modelList = getBasePage().getModelList();
        if(CoreLog.isDebug())
        {
            CoreLog.logMessages("VideoPreviewHelper", "notifyPageCollectData modellist.size :", modelList.size()+"");
        }
        if(!checkEventData(eventData))
        {
            return;
        }

        // Kept so getSelectedVideoId can report which video started the preview.
        this.selectedVideoId = eventData.getEvent().data.id;

        String cardId = eventData.getEvent().data.card_id;
        Pair<Integer, List<PreviewItem>> pair 
                = collectPreviewData(modelList, joinIds(cardId, this.selectedVideoId));

        if(pair == null
                || CardUtils.isNullOrEmpty(pair.second))
        {
            return;
        }
        // The selected index is -1 when the tapped block was not among the collected items.
        dataHolder.setData(pair.second, pair.first);

        if (CoreLog.isDebug()) 
        {
            CoreLog.log("VideoPreviewHelper", String.format("notifyPageCollectData finish : [selectedAlbumIndex:%d][size:%d][cardId:%s][mUserSelectVideoId:%s]", pair.first, pair.second.size(), cardId, this.selectedVideoId));
        }
    }
    /**
     * Returns false with no fragment manager or when a fragment tagged "VideoPreviewHelper"
     * already exists, which keeps a second preview from opening on top of the first.
     */
    boolean createListFragment()
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "createFragmentAndJump");
        }
        if(fragmentManager == null)
        {
            return false;
        }
        
        Fragment fragment = fragmentManager.findFragmentByTag("VideoPreviewHelper");
        if(fragment != null)
        {
            return false;
        }
        
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        listFragment = new PreviewListFragment();
        listFragment.setHelper(this);
        // The last fragment the manager holds is recorded before replace so the preview fragment
        // can refer to the page it covers; it stays null when the manager holds none.
        Fragment parentFragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        if(!CardUtils.isNullOrEmpty(fragments))
        {
            parentFragment = fragments.get(fragments.size() - 1);
        }
        listFragment.setLastFragment(parentFragment);
        // The view is created before the transaction and kept in cardItemView, so loadNextPage
        // calls can reach it before the fragment is shown.
        cardItemView = listFragment.createCardItemView();
        listFragment.setCardItemView(cardItemView);
        transaction.replace(android.R.id.content, listFragment, "VideoPreviewHelper");
        // Unlike the remove methods, this commit is posted and runs later, so the fragment is not
        // attached yet when this returns.
        transaction.commitAllowingStateLoss();
        return true;
    }
    boolean createHorizontalFragment()
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "createFragmentAndJump");
        }
        if(fragmentManager == null)
        {
            return false;
        }

        Fragment fragment = fragmentManager.findFragmentByTag("VideoPreviewHelper");
        if(fragment != null)
        {
            return false;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        horizontalFragment = new HorizontalPreviewFragment();
        horizontalFragment.setHelper(this);
        Fragment parentFragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        if(!CardUtils.isNullOrEmpty(fragments))
        {
            parentFragment = fragments.get(fragments.size() - 1);
        }
        horizontalFragment.setLastFragment(parentFragment);
        // The horizontal view is built from the rect passed to init, so init must have supplied
        // it.
        horizontalPreviewView = horizontalFragment.createPreviewView(previewRect);
        horizontalFragment.setPreviewView(horizontalPreviewView);
        transaction.replace(android.R.id.content, horizontalFragment, "VideoPreviewHelper");
        transaction.commitAllowingStateLoss();
        return true;
    }
    boolean createPagerFragment()
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "createFragmentAndJump");
        }
        if(fragmentManager == null)
        {
            return false;
        }

        Fragment fragment = fragmentManager.findFragmentByTag("VideoPreviewHelper");
        if(fragment != null)
        {
            return false;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        pagerFragment = new PagerPreviewFragment();
        pagerFragment.setHelper(this);
        Fragment parentFragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        if(!CardUtils.isNullOrEmpty(fragments))
        {
            parentFragment = fragments.get(fragments.size() - 1);
        }
        pagerFragment.setLastFragment(parentFragment);
        // As with the horizontal preview, the pager view is sized from the stored preview rect.
        pagerPreviewView = pagerFragment.createPreviewView(previewRect);
        pagerFragment.setPreviewView(pagerPreviewView);
        transaction.replace(android.R.id.content, pagerFragment, "VideoPreviewHelper");
        transaction.commitAllowingStateLoss();
        return true;
    }
    
    /**
     * An event is usable only when the data, its event and the event's data are all present; later
     * code reads ids from the event's data.
     */
    boolean checkEventData(EventData eventData)
    {
        if(eventData == null || eventData.getEvent() == null || eventData.getEvent().data == null)
        {
            if(CoreLog.isDebug())
            {
                CoreLog.logError("VideoPreviewHelper", "checkEventData -> eventData is invalid");
            }
            return false;
        }
        return true;
    }

    /********************懒加载********************/
    public void processRestNextPageData()
    {
        if(CoreLog.isDebug())
        {
            CoreLog.log("VideoPreviewHelper", "processRestNextPageData");
        }
        String url = buildPageUrl(3, this);
        if(!TextUtils.isEmpty(url))
        {
            if(CoreLog.isDebug())
            {
                CoreLog.log("VideoPreviewHelper", "processRestNextPageData -> has enough next page data & send request");
            }
            if(cardItemView != null)
            {
                cardItemView.loadNextPage(url);
            }
            if(horizontalPreviewView != null)
            {
                horizontalPreviewView.loadNextPage(url);
            }
            if(pagerPreviewView != null)
            {
                pagerPreviewView.loadNextPage(url);
            }
        }
    }
    /******************** get==set ********************/
    public ICardAdapter getBasePage()
    {
        return basePage;
    }
    public void setTerminal(boolean terminal)
    {
        this.terminal = terminal;
    }
    public boolean isTerminal()
    {
        return terminal;
    }
    public void setPageTag(String pageTag)
    {
        this.pageTag = pageTag;
    }
    /**
     * These getters return an empty string rather than null, so callers can compare or format the
     * result without null checks.
     */
    public String getPageTag()
    {
        return pageTag == null ? "" : pageTag;
    }
    public String getSelectedVideoId()
    {
        return selectedVideoId == null ? "" : selectedVideoId;
    }
    public void setPageId(String pageId)
    {
        this.pageId = pageId;
    }
    public String getPageId()
    {
        return pageId == null ? "" : pageId;
    }
    public String getCardId()
    {
        return cardId == null ? "" : cardId;
    }
    public String getRequestUrl()
    {
        return requestUrl == null ? "" : requestUrl;
    }
    public void setRequestUrl(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }
    public boolean isHorizontal()
    {
        return horizontal;
    }
}
