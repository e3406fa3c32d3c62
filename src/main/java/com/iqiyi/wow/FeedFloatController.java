/*
 * Plays feed videos in a floating container laid over a RecyclerView, using a small pool of
 * FloatingController players. startPlayback reuses the player already mapped to a video's tvid, or
 * takes one from idlePlayers, creating players up to maxPlayerCount and otherwise returning every
 * mapped player to the idle list. When a holder attaches, its feed and view are recorded and
 * prepareAdjacentPlayers preloads the neighbouring feeds in a window around it, freeing players
 * outside that window. While scrolling, the container follows the current view until the
 * visibility check fails, which detaches the holder. Players are parked off-screen by resetControl
 * and brought into view by showControl.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import venus.FeedsInfo;
import venus.VideoEntity;

import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

public class FeedFloatController<BEAN extends FeedsInfo, T extends PlayableHolder<BEAN>> extends FeedVideoPresenter<BEAN, T> {
    /**
     * Players not bound to any tvid; every created player starts here and also becomes a child of
     * floatContainer.
     */
    LinkedList<FloatingController> idlePlayers;
    /**
     * Maps a tvid to the player bound to that video, whether playing or preloaded; the shown code
     * moves players between this map and idlePlayers and never holds one in both.
     */
    ConcurrentHashMap<Long, FloatingController> playerMap;
    PlayerContainer playerWrapper;
    BasePresenter eventListener;
    protected BEAN currentFeed;
    List<BEAN> feeds;
    View currentView;
    /**
     * Caps the players created by startPlayback and sets the preload window size in
     * prepareAdjacentPlayers.
     */
    private int maxPlayerCount = 3;

    public FeedFloatController(Context context, RecyclerView recyclerView, PlayerContainer playerContainer) {
        super(context, recyclerView, playerContainer.getPlayerWrapper());
        this.playerWrapper = playerContainer;
        // The base constructor already called initViews; this second call replaces the collections
        // with new empty ones.
        initViews();

        // Clips the players to a rectangle with 5dp rounded corners sized to the container's
        // measured size; setOutlineProvider and setClipToOutline require API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatContainer.setOutlineProvider(
                    new ViewOutlineProvider() {
                        int cornerRadius=PPScreenUtils.dpToPx(5);
                        Rect outlineRect=new Rect();
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outlineRect.set(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                            outline.setRoundRect(outlineRect, cornerRadius);
                        }
                    }
            );
            floatContainer.setClipToOutline(true);
        }
    }
    /**
     * Needs contextRef, so it must not run after release. bindControlEvents ends in resetControl,
     * so the new player is already stopped and off-screen when it joins idlePlayers.
     */
    private FloatingController createPlayer(){
        FloatingController playerView=new FloatingController(contextRef.get());
        bindControlEvents(playerView);
        idlePlayers.add(playerView);
        floatContainer.addView(playerView);
        return playerView;
    }
    /**
     * Moves every mapped player to idlePlayers without stopping it; removing through the entry
     * iterator is supported by ConcurrentHashMap.
     */
    private void recyclePlayers() {
        //遍历Map
        for (Iterator<Map.Entry<Long, FloatingController>> it = playerMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, FloatingController> entry = it.next();
            idlePlayers.add(entry.getValue());
            it.remove();
        }
    }

    @Override
    protected PlayParams buildPlayerParams(BEAN feed) {
        VideoPlayParams playbackParams= new VideoPlayParams();
        playbackParams.playerType=PlayerType.PLAYERTYPE_PUMA.ordinal();
        playbackParams.autoPlay=true;
        playbackParams.mute=true;
        playbackParams.needCache=true;
        playbackParams.pingbackParams= PingbackParamsUtil.buildPingbackParamsWithType(feed,sourceType);
        VideoEntity video= FeedInfoUtils.getVideo(feed);
        if(video!=null){
            playbackParams.tvid=video.tvId;
        }
        return playbackParams;
    }

    @Override
    protected void initViews() {
        playerMap = new ConcurrentHashMap<>();
        idlePlayers = new LinkedList<>();
    }


    public void setFeeds(List<BEAN> feeds){
        this.feeds=feeds;
    }

    /**
     * Reused by followView on every scroll callback instead of allocating new arrays.
     */
    int viewLocation[]=new int[2];
    int containerLocation[]=new int[2];
    @Override
    protected void onScrolled3(RecyclerView recyclerView, int dx, int dy) {
        if(currentView!=null&&playerView!=null){
            //currentView为外层的一个view，比如cardView，一般没有太大抖动，进出屏幕较为平稳，如果该view完全滑出屏幕，则可以移除playerView，即释放掉player实例
            boolean isVisible=ViewVisibility.isCoveredBy(currentView,recyclerView,100);
            if(isVisible){
                followView(currentView);
            }else{
                onHolderDetached(currentHolder);
            }
        }
    }


    @Override
    protected void followView(View currentView) {
        if (currentView == null) {
            return;
        }

        currentView.getLocationInWindow(viewLocation);
        recyclerView.getLocationInWindow(containerLocation);
        int posY = (viewLocation[1] - containerLocation[1]);
        int posX = (viewLocation[0] - containerLocation[0]);
        int width = currentView.getWidth();
        int height = currentView.getHeight();
        ViewGroup.LayoutParams params = floatContainer.getLayoutParams();
        if(width!=floatContainer.getWidth()||height!=floatContainer.getHeight()){
            params.height = height;
            params.width = width;
            floatContainer.setLayoutParams(params);
        }

        if (floatContainer != null) {
            floatContainer.setX(posX);
            floatContainer.setY(posY);
        }
    }

    @Override
    protected void onHolderAttached(T holder) {
        super.onHolderAttached(holder);
        if(holder!=null){
            currentFeed=holder.getBean();
            currentView=holder.getView();
        }
        //如果有相邻的列表数据，可以提前prepare
        prepareAdjacentPlayers();
    }

    @Override
    protected void startPlayback(PlayParams params) {
        if(params!=null){
            // Reuses a player already bound to this key. If its control exposes c().b(), the
            // pingback is built from that and the player is started. Otherwise it is bound to
            // params with true, unlike preparePlayer's false.
            playerView=playerMap.get(params.tvid);
            if(playerView!=null){
                if(playerView.getControl()!=null&&playerView.getControl().getPlayerCore()!=null&&playerView.getControl().getPlayerCore().getDataSource()!=null){
                    PingbackParamsUtil.sendPingback(playerView.getControl().getPlayerCore().getDataSource(),controlAttached);
                    controlAttached=true;
                    playerView.start();
                }else{
                    PingbackParamsUtil.sendPingback(params,controlAttached);
                    controlAttached=true;
                    playerView.play(params,true);
                }
            }else{
                // When the pool is empty, a new player is created if fewer than maxPlayerCount are
                // mapped, otherwise all mapped players are recycled. Either way idlePlayers is
                // non-empty afterwards, since an empty map has size 0, below 3, so removeFirst
                // cannot fail. Example: 3 mapped and 0 idle becomes 3 idle, and the first is taken
                // and rebound.
                if(idlePlayers.isEmpty()){
                    if(playerMap.size()<maxPlayerCount){
                        createPlayer();
                    }else{
                        recyclePlayers();
                    }
                }
                playerView=idlePlayers.removeFirst();
                playerMap.put(params.tvid,playerView);
                // The pingback receives controlAttached as it was before this call; the flag is
                // then set to true.
                PingbackParamsUtil.sendPingback(params,controlAttached);
                controlAttached=true;
                playerView.play(params,true);
            }
            // Runs for both paths and moves the bound player to x 0.
            showControl(playerView);
        }
    }

    @Override
    protected void bindControlEvents(FloatingController playerView) {
        if(playerView!=null){
            playerView.setPlayerContext(null);
            PlayerContext playerContext=playerView.getControl();
            // Only a ListenerComponent gets a listener; a component of any other type is left
            // unchanged.
            PlayerComponent component=playerView.getComponent(ComponentKey.LISTENER);
            if(component instanceof ListenerComponent){
                ListenerComponent listenerComponent=(ListenerComponent)component;
                listenerComponent.setListener(new ComponentListener());
            }
            // Each call replaces eventListener, so it refers to the newest player's presenter.
            // That presenter and a PlayTimeTracker are registered on PlayerEventBus once per created
            // player.
            eventListener=new BarragePresenter(playerContext){
                @Override
                public void onPlayerData(PlayerContext playerContext, Object msg) {
                    super.onPlayerData(playerContext, msg);
                    notifyHolderEvent(msg);
                }
                @Override
                public boolean onPlayerReset() {
                    if(playerControl!=null&&playerControl.getPlayerCore()!=null){
                        BasePlayer mControl=playerControl.getPlayerCore();
                        mControl.getDataSource();
                    }
                    if(currentHolder!=null)
                        currentHolder.onPlaybackStopped();
                    return false;
                }

                @Override
                public boolean onPlayerStart(PlayerContext playerContext) {
                    //视频开播后回调
                    return false;
                }
                @Override
                public boolean onPlayerEventLong(PlayerContext playerContext, long progess) {
                    if(currentHolder!=null)
                        currentHolder.setProgress((int)progess);
                    return super.onPlayerEventLong(playerContext, progess);
                }

                @Override
                public void onPlayerRelease(PlayerContext playerContext) {
                    super.onPlayerRelease(playerContext);
                }
            };
            eventListener.setContext(contextRef.get());
            PlayerEventBus.getInstance().add(eventListener).commit();
            PlayerEventBus.getInstance().add(new PlayTimeTracker(playerContext)).commit();
            // Leaves every newly bound player stopped and off-screen until showControl.
            resetControl(playerView);
        }
    }

    /**
     * Returns 0 for a feed with no video, so such a feed matches a mapped key of 0 in
     * prepareAdjacentPlayers.
     */
    protected long getTvId(BEAN feed) {
        return FeedInfoUtils.getVideo(feed) != null ? FeedInfoUtils.getVideo(feed).tvId : 0;
    }

    @Override
    public void release() {
        super.release();
        releaseAll();
    }

    @Override
    protected void onHolderDetached(T holder) {
        super.onHolderDetached(holder);
        currentView = null;
        playerView = null;
        currentFeed = null;
    }

    //如有相邻数据滑动到控制器中，可以提前初始化播放器数据进行缓存
    protected void preparePlayer(PlayParams params) {
        //1.检查若存在，不加载；
        if (playerMap.containsKey(params.tvid)) {
            return;
        }
        // Creates a player whenever the pool is empty, without the maxPlayerCount check that
        // startPlayback applies.
        if(idlePlayers.isEmpty()){
            createPlayer();
        }
        if(idlePlayers.size()>0){
            FloatingController player=idlePlayers.removeFirst();
            player.play(params, false);
            playerMap.put(params.tvid,player);
        }
    }

    @Override
    protected void resetControl(FloatingController playerView) {
        if(playerView!=null){
            playerView.resume();
            playerView.stop();
            playerView.setX(PPScreenUtils.getScreenWidth());
        }
    }

    @Override
    public void onVisibilityChanged(PlayableHolder holder) {
        if(recyclerView==null||recyclerView.getScrollState()!= RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (currentHolder != null && currentHolder == holder) {
            if (canPlay()) {
                autoPlaying = true;
                if (getPlayerView() != null) {
                    PlayerProvider playerProvider = getPlayerView();
                    playerProvider.resume();
                }
                currentHolder.showPlayingState();
                EventBusHelper.post(new Marker());
                onPlayerReady();
            } else if (canPause()) {
                autoPlaying = false;
                if (getPlayerView() != null) {
                    PlayerProvider playerProvider = getPlayerView();
                    playerProvider.pause();
                }
                currentHolder.onPlaybackStopped();
            }
        } else {
            // Assumes a LinearLayoutManager; any other layout manager makes this cast throw
            // ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int visibleFirstItemPos = layoutManager.findFirstVisibleItemPosition();
            int visibleLastItemPos = layoutManager.findLastVisibleItemPosition();
            for (; visibleFirstItemPos <= visibleLastItemPos; visibleFirstItemPos++) {
                RecyclerView.ViewHolder itemHolder = recyclerView.findViewHolderForAdapterPosition(visibleFirstItemPos);
                //取出RecyclerView中的FlexCardHolder
                if (itemHolder != null && itemHolder instanceof FlexCardHolder) {
                    FlexCardHolder itemVideoHolder = (FlexCardHolder) itemHolder;
                    LifecycleHolder blockHolder = itemVideoHolder.findVisibleBlockHolder();
                    if (blockHolder == holder) {
                        recyclerView.smoothScrollToPosition(visibleFirstItemPos);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void showControl(FloatingController playerView) {
        if(playerView!=null)
            playerView.setX(0);
    }

    /**
     * The window starts maxPlayerCount/2 items before the current index and spans maxPlayerCount
     * items, clamped to the list. Example with 10 feeds: index 5 gives 4..6, index 0 gives 0..1
     * and index 9 gives 8..9, so at either end the window shrinks rather than shifts.
     */
    protected void prepareAdjacentPlayers() {
        if(currentFeed==null||feeds==null||feeds.isEmpty()||!feeds.contains(currentFeed)) return ;
        int index=feeds.indexOf(currentFeed);

        int prev=index-maxPlayerCount/2;
        int next=prev+maxPlayerCount-1;
        //判断列表头或者列表尾的情况
        if(prev<0){
            prev=0;
        }
        if(next>=feeds.size()){
            next=feeds.size()-1;
        }

        // Returns to idlePlayers every mapped player whose tvid is not among the window's feeds;
        // these players are not stopped here.
        for(Iterator<Map.Entry<Long, FloatingController>> it = playerMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, FloatingController> entry = it.next();
            Long key = entry.getKey();
            boolean found=false;
            for(int i=prev;i<=next;i++){
                FeedsInfo feed=feeds.get(i);
                // key is unboxed for the comparison with the long tvid, so values are compared,
                // not references.
                if(key==null||key!=getTvId((BEAN) feed)) continue;
                found=true;
                break;
            }
            if(!found){
                FloatingController player=entry.getValue();
                idlePlayers.add(player);
                it.remove();
            }
        }

        for(int i=prev;i<=next;i++){
            // The current feed is skipped, so only its neighbours are preloaded.
            if(i==index) continue;
            FeedsInfo feed=feeds.get(i);
            if(feed==null) continue;
            PlayParams params=buildPlayerParams((BEAN) feed);
            if(params!=null)
                preparePlayer(params);
        }
    }
    /**
     * Releases every pooled player and the current one, then empties both collections, leaving the
     * controller with no players.
     */
    public void releaseAll(){
        for(FloatingController player:idlePlayers){
            player.release();
        }
        for (Map.Entry<Long, FloatingController> entry : playerMap.entrySet()) {
            entry.getValue().release();
        }
        if(playerView!=null)
            playerView.release();
        playerView=null;
        idlePlayers.clear();
        playerMap.clear();
    }

    @Override
    void autoPlayVisibleItem() {
        if(recyclerView==null) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleFirstItemPos = layoutManager.findFirstVisibleItemPosition();
        int visibleLastItemPos = layoutManager.findLastVisibleItemPosition();
        for (; visibleFirstItemPos <= visibleLastItemPos; visibleFirstItemPos++) {
            //取出RecyclerView中的FlexCardHolder
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(visibleFirstItemPos);
            if (holder != null && holder instanceof FlexCardHolder) {
                FlexCardHolder itemVideoHolder = (FlexCardHolder) holder;
                LifecycleHolder blockHolder = itemVideoHolder.findVisibleBlockHolder();
                if (blockHolder == null || !(blockHolder instanceof PlayableHolder)) {
                    continue;
                }

                View itemView = blockHolder.getView();
                if (itemView == null)
                    continue;
                PlayableHolder peekHolder = (PlayableHolder) blockHolder;
                peekHolder.setListener(this);
                if (ViewVisibility.isCoveredBy(itemView, recyclerView, 50)) {
                    onHolderAttached((T) peekHolder);
                    return;
                }
            }
        }
    }
}
