/*
 * Registers ReactRecyclerView with React Native as QYReactRecyclerView. Props are forwarded to the
 * view, and heights in DIP are converted to whole pixels. React children are not added as real
 * child views; they go into the view's cell pool, and getChildCount and getChildAt report that
 * pool so React's child indexes match it. Only removeAllViews clears children, while single
 * removals do nothing. Three numbered commands drive scrolling and header refresh, and a scroll
 * listener sends scroll state, position and end-of-list events to JS.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.velreren.qyreact.R;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class ReactRecyclerViewManager extends ViewGroupManager<ReactRecyclerView> {
  static String CLASS_NAME = "QYReactRecyclerView";
  static String RECYCLER_SIZE = "recyclerSize";
  static String DATA_SIZE = "dataSize";
  static String CELL_VIEW_HEIGHT = "cellViewHeight";

  /**
   * Each command id must match a literal case in receiveCommand: 1, 2 and 3.
   */
  static String KEY_SCROLL_TO_POSITION = "scrollToPosition";
  static int VALUE_SCROLL_TO_POSITION = 1;

  static String KEY_SCROLLBY = "scrollBy";
  static int VALUE_SCROLLBY = 2;

  static String KEY_CELL_RENDER_END = "cellRenderEnd";
  static int VALUE_CELL_RENDER_END = 3;

  /**
   * The index is ignored. The child joins the cell pool, and the adapter later places it in a row.
   */
  @Override
  public void addView(ReactRecyclerView parent, View child, int index) {
    parent.attachCellView(child);
  }

  @ReactProp(name = "recyclerSize")
  public void setRecyclerSize(ReactRecyclerView view, int size) {
    view.setRecyclerSize(size);
  }

  @ReactProp(name = "dataSize")
  public void setDataSize(ReactRecyclerView recyclerView, int dataSize) {
    recyclerView.setDataSize(dataSize);
  }

  /**
   * Converts DIP to pixels and truncates the result; 44.5 dp at density 2 gives 89 px.
   */
  @ReactProp(name = "cellViewHeight")
  public void setCellViewHeight(ReactRecyclerView recyclerView, double cellViewHeight) {
    recyclerView.setCellViewHeight((int) PixelUtil.toPixelFromDIP(cellViewHeight));
  }

  @ReactProp(name = "viewTypeInfo")
  public void setViewTypeInfo(ReactRecyclerView recyclerView, ReadableMap viewTypeInfo) {
    recyclerView.setViewTypeInfo(viewTypeInfo);
  }

  @ReactProp(name = "scrollBarEnabled")
  public void setScrollBarEnabled(ReactRecyclerView recyclerView, boolean enabled) {
    recyclerView.setVerticalScrollBarEnabled(enabled);
  }

  @ReactProp(name = "headerInfo")
  public void setHeaderInfo(ReactRecyclerView recyclerView, ReadableArray positions) {
    recyclerView.setHeaderInfo(positions);
  }

  /**
   * The map must contain both "pos" and "height", with height in DIP. A null map is ignored.
   */
  @ReactProp(name = "cellHeightByPos")
  public void setCellHeightByPos(ReactRecyclerView recyclerView, ReadableMap conf) {
    if (conf == null) {
      return;
    }
    int pos = conf.getInt("pos");
    double height = conf.getDouble("height");
    int v = (int) PixelUtil.toPixelFromDIP(height);
    recyclerView.setCellHeightByPos(v, pos);
  }

  @Override
  public void removeAllViews(ReactRecyclerView parent) {
    parent.removeAllView();
  }

  /**
   * 有意留空
   */
  @Override
  public void removeView(ReactRecyclerView parent, View view) {
  }

  /**
   * 有意留空
   */
  @Override
  public void removeViewAt(ReactRecyclerView parent, int index) {

  }

  @Override
  public void addEventEmitters(
          final ThemedReactContext reactContext,
          final ReactRecyclerView view) {
    super.addEventEmitters(reactContext, view);
    // Added beside the view's own MoveScrollListener, so both run on each scroll.
    view.addOnScrollListener(new ScrollEventListener(reactContext));
  }

  @Override
  public ReactRecyclerView createViewInstance(final ThemedReactContext reactContext) {
    // Wrapping the context applies the scrollbar style. createCellViewHolder unwraps this wrapper
    // again for new cells.
    final ReactRecyclerView recyclerView = new ReactRecyclerView(new ContextThemeWrapper(reactContext,
            R.style.ScrollbarRecyclerView));
    // Scrollbars stay hidden until the scrollBarEnabled prop turns them on.
    recyclerView.setVerticalScrollBarEnabled(false);
    return recyclerView;
  }

  @Override
  public boolean needsCustomLayoutForChildren() {
    return true;
  }

  @Nullable
  @Override
  public Map getCommandsMap() {
    return MapBuilder.builder().put(KEY_SCROLL_TO_POSITION, VALUE_SCROLL_TO_POSITION)
            .put(KEY_SCROLLBY, VALUE_SCROLLBY)
            .put(KEY_CELL_RENDER_END, VALUE_CELL_RENDER_END)
            .build();
  }

  /**
   * Commands 1 and 2 are posted so they run after pending layout. Command 3 runs at once. Missing
   * or empty args and unknown ids do nothing.
   */
  @Override
  public void receiveCommand(final ReactRecyclerView view, int commandId, @Nullable final ReadableArray args) {
    switch (commandId) {
      case 1:
        view.post(new Runnable() {
          @Override
          public void run() {
            if (args != null && args.size() > 0) {
              view.moveToPosition(args.getInt(0));
            }
          }
        });
        break;
      case 2:
        view.post(new Runnable() {
          @Override
          public void run() {
            if (args != null && args.size() > 0) {
              view.scrollBy(0, args.getInt(0));
            }
          }
        });
        break;
      case 3:
        if (args != null && args.size() > 0) {
          int pos = args.getInt(0);
          view.refreshHeaders(pos);
        }
        break;
    }
  }

  @Override
  @Nullable
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    HashMap<String, Object> map = MapBuilder.newHashMap();
    map.put("onScrollStateChanged", MapBuilder.of("registrationName", "onScrollStateChanged"));
    map.put("onScrolled", MapBuilder.of("registrationName", "onScrolled"));
    map.put("onEndReached", MapBuilder.of("registrationName", "onEndReached"));
    return map;
  }

  private static class ScrollEventListener extends RecyclerView.OnScrollListener {
    EventDispatcher eventDispatcher;

    public ScrollEventListener(ThemedReactContext context) {
      // The dispatcher is looked up once, when the listener is built.
      eventDispatcher =
              context.getNativeModule(UIManagerModule.class)
                      .getEventDispatcher();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      int viewId = recyclerView.getId();
      eventDispatcher.dispatchEvent(new OnScrollStateChangedEvent(viewId, newState));
      // Checked on every state change, so onEndReached can fire more than once while the list
      // rests at its bottom.
      if (!recyclerView.canScrollVertically(1)) {
        eventDispatcher.dispatchEvent(new OnEndReachEvent(viewId));
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      ReactRecyclerView rrView = (ReactRecyclerView) recyclerView;
      super.onScrolled(recyclerView, dx, dy);
      WritableMap params = Arguments.createMap();
      LinearLayoutManager layoutManager = (LinearLayoutManager) rrView.getLayoutManager();
      int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
      params.putInt("firstVisibleItemPosition", firstVisibleItem);
      int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
      params.putInt("lastVisibleItemPosition", lastVisibleItem);
      int firstCompletelyItem = layoutManager.findFirstCompletelyVisibleItemPosition();
      params.putInt("firstCompletelyVisibleItemPosition", firstCompletelyItem);
      int lastCompletelyItem = layoutManager.findLastCompletelyVisibleItemPosition();
      params.putInt("lastCompletelyVisibleItemPosition", lastCompletelyItem);
      params.putInt("scrollOffset", recyclerView.computeVerticalScrollOffset());
      // 第一个完全可见的item在子View中的下标
      int offset = firstCompletelyItem - firstVisibleItem;
      int nums = rrView.getChildCount();
      // When no row is fully visible, findFirstCompletelyVisibleItemPosition returns -1 and the
      // offset falls out of range. The top is then left out of the event.
      if (offset >= 0 && offset < nums) {
        int top = rrView.getChildAt(offset).getTop();
        params.putInt("firstCompletelyVisibleItemTop", top);
      }
      // The first child's top is 0 or negative once that row is partly scrolled off.
      if (nums > 0) {
        params.putInt("firstVisibleItemTop", rrView.getChildAt(0).getTop());
      }
      eventDispatcher.dispatchEvent(new OnScrolledEvent(recyclerView.getId(), params));
    }
  }

  @Override
  public String getName() {
    return CLASS_NAME;
  }

  @Override
  public int getChildCount(ReactRecyclerView parent) {
    // Counts the pool rather than real child views, in the order getRecycleViews builds.
    return parent.getRecycleViews().size();
  }

  @Override
  public View getChildAt(ReactRecyclerView parent, int index) {
    return parent.getRecycleViews().get(index);
  }
}
