/*
 * Shows a vertical list whose rows are not inflated but drawn from a pool of ReactCellView
 * children that React supplies. Cells added through attachCellView wait in availableViews, capped
 * at recyclerSize. The adapter takes a free cell of the wanted type, or else re-types any free
 * cell, or else builds a new one, and moves the cell it takes into usedViews. The item count only
 * takes effect once a free cell exists, so every setter that could make the list ready calls
 * updateAdapterDataSize again. Sticky headers borrow cells through the adapter's header callbacks.
 * moveToPosition and MoveScrollListener together scroll a row to the top edge.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.velreren.qyreact.utils.QYReactLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inner recycler view used in QYReactRecyclerView
 */

public class ReactRecyclerView extends RecyclerView {

  /**
   * Free cells. Returned cells are put at the front and attached cells at the back, and the lookup
   * methods depend on this order.
   */
  List<View> availableViews = new ArrayList<>();
  /**
   * Cells handed to a view holder. Together with availableViews they are the children React sees
   * through getRecycleViews.
   */
  List<View> usedViews = new ArrayList<>();
  CellAdapter cellAdapter;
  /**
   * Caps the size of availableViews and sets the recycled-view pool size for each view type.
   * attachCellView rejects a negative value.
   */
  int recyclerSize;
  int dataSize;
  /**
   * Default height in pixels for type-0 cells that have no height of their own. It stays 0 until
   * the prop is set.
   */
  int cellViewHeight;
  // map from viewType -> viewHeight 从viewType到viewHeight的映射关系
  SparseIntArray viewTypeHeights = new SparseIntArray();
  /**
   * Set when the target row lay below the visible range. MoveScrollListener then finishes the move
   * on the next scroll callback.
   */
  boolean moveState = false;
  int movePos = 0;
  HeaderItemDecoration headerDecoration = null;
  static int sCounter;

  static String TAG = "ReactRecyclerView";

  public ReactRecyclerView(Context context) {
    super(context);
    setHasFixedSize(true);
    setLayoutManager(new LinearLayoutManager(getContext()));
    setItemAnimator(new NotAnimatedItemAnimator());
    cellAdapter = new CellAdapter(this);
    setAdapter(cellAdapter);
    // This scroll listener completes the second step of moveToPosition.
    addOnScrollListener(new MoveScrollListener(this));
  }

  /**
   * Example with rows 10 to 15 visible. For 8, scrollToPosition brings it in at the top edge. For
   * 12, child index 2 is scrolled up by its top offset so it sits at the top. For 30,
   * scrollToPosition only makes it visible, so moveState asks the listener to align it afterwards.
   */
  public void moveToPosition(int position) {
    movePos = position;
    LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
    int firstItem = manager.findFirstVisibleItemPosition();
    int lastItem = manager.findLastVisibleItemPosition();
    if (position <= firstItem) {
      scrollToPosition(position);
    } else if (position <= lastItem) {
      int top = getChildAt(position - firstItem).getTop();
      scrollBy(0, top);
    } else {
      scrollToPosition(position);
      moveState = true;
    }
  }

  /**
   * The decoration is created and added once; later calls only replace the header positions.
   */
  public void setHeaderInfo(ReadableArray positions) {
    cellAdapter.setHeaderPositions(positions);
    if (headerDecoration == null) {
      headerDecoration = new HeaderItemDecoration(this, cellAdapter);
      addItemDecoration(headerDecoration);
    }
  }

  /**
   * Redraws decorations only while the list is idle and the sticky header shown is the row at pos,
   * so a newly rendered header cell appears without waiting for a scroll.
   */
  void refreshHeaders(int pos) {
    if(headerDecoration == null || getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return;
    int p = headerDecoration.getHeaderPosition();
    if (p == pos) {
      invalidateItemDecorations();
    }
  }

  /**
   * Builds a new list on each call, with free cells first and used cells after them. An index
   * therefore points at a different cell once cells move between the two lists.
   */
  public List<View> getRecycleViews() {
    List<View> views = new ArrayList<>();
    views.addAll(availableViews);
    views.addAll(usedViews);
    return views;
  }

  /**
   * Registers one React child as a pooled cell. It is cached before updateAdapterDataSize runs so
   * that the first attached cell lets the item count take effect.
   */
  void attachCellView(View child) {
    if (!(child instanceof ReactCellView)) {
      throw new IllegalViewOperationException("ReactRecyclerView must be used with ReactCellView");
    }
    if (recyclerSize < 0) {
      throw new IllegalArgumentException("props 'recyclerSize' is illegal!");
    }
    ReactCellView cell = (ReactCellView) child;
    int viewHeight = cell.getCellViewHeight();
    // Only positive heights are recorded, so a later cell of the same type with no height does not
    // erase a known one.
    if (viewHeight > 0) {
      viewTypeHeights.put(cell.getViewType(), viewHeight);
    }
    cacheCellView(cell);
    updateAdapterDataSize();
    RecycledViewPool recycledViewPool = getRecycledViewPool();
    // Lets RecyclerView keep up to recyclerSize recycled holders for this type.
    recycledViewPool.setMaxRecycledViews(cell.getViewType(), recyclerSize);
  }

  /**
   * Returns null when no free cell has this type and never re-types a cell. A cell already bound
   * to this position is preferred, so a sticky header can reuse its rendered content.
   */
  View acquireCellView(int viewType, int position) {
    if (availableViews.size() == 0) {
      return null;
    }
    View cell = null;
    int count = availableViews.size();
    for (int i = 0; i < count; i++) {
      ReactCellView reactCellView = (ReactCellView) availableViews.get(i);
      if (reactCellView.getViewType() == viewType) {
        int cellPos = reactCellView.getPosition();
        if (cellPos != -1 && cellPos == position) {
          cell = availableViews.remove(i);
          break;
        }
      }
    }

    // Second pass. returnCellView puts cells at the front, so scanning from the end first tries
    // attached cells and earlier returns.
    if (cell == null) {
      for (int i = count - 1; i >= 0; i--) {
        if (((ReactCellView) availableViews.get(i)).getViewType() == viewType) {
          cell = availableViews.remove(i);
          break;
        }
      }
    }

    if (cell != null) {
      usedViews.add(cell);
    }
    return cell;
  }

  /**
   * A cell that arrives while availableViews already holds recyclerSize cells goes into neither
   * list, so getRecycleViews never reports it.
   */
  void cacheCellView(ReactCellView cell) {
    if (availableViews == null) {
      availableViews = new ArrayList<>();
    }
    if (availableViews.size() < recyclerSize) {
      availableViews.add(cell);
      int viewHeight = cell.getCellViewHeight();
      // A type-0 cell with no height takes the default height. This is 0 if cellViewHeight has not
      // been set yet.
      if (viewHeight <= 0 && cell.getViewType() == 0) {
        cell.setCellViewHeight(cellViewHeight);
      }
    }
  }

  /**
   * Takes the first free cell of the exact type, with no preference for position.
   */
  View findViewByType(int viewType) {
    if (availableViews.size() == 0) {
      return null;
    }
    View cell = null;
    int size = availableViews.size();
    for(int i = 0;i < size;i++) {
      if (((ReactCellView) availableViews.get(i)).getViewType() == viewType) {
        cell = availableViews.remove(i);
        usedViews.add(cell);
        break;
      }
    }
    return cell;
  }

  /**
   * Inserting at index 0 makes this cell the next one reuseCellView takes.
   */
  void returnCellView(View view) {
    if (view == null) {
      return;
    }
    if (availableViews == null) {
      availableViews = new ArrayList<>();
    }
    usedViews.remove(view);
    availableViews.add(0, view);
  }

  /**
   * Takes the front free cell whatever its type and re-types it. A type with no recorded height
   * reads 0 from the SparseIntArray, so the cell gets height 0.
   */
  View reuseCellView(int viewType) {
    if (availableViews.size() == 0) {
      return null;
    }
    ReactCellView cell = (ReactCellView) availableViews.remove(0);
    cell.setViewType(viewType);
    int viewHeight = viewTypeHeights.get(viewType);
    cell.setCellViewHeight(viewHeight);
    usedViews.add(cell);
    return cell;
  }

  int getCellViewHeight() {
    return cellViewHeight;
  }

  void setRecyclerSize(int recyclerSize) {
    this.recyclerSize = recyclerSize;
  }

  void setDataSize(int dataSize) {
    this.dataSize = dataSize;
    updateAdapterDataSize();
  }

  /**
   * Until a free cell exists, dataSize is only stored. setItemCount rebinds every row through
   * notifyDataSetChanged.
   */
  void updateAdapterDataSize() {
    if (availableViews != null && availableViews.size() > 0) {
      cellAdapter.setItemCount(dataSize);
    }
  }

  public void setViewTypeInfo(ReadableMap viewTypeInfo) {
    cellAdapter.setViewTypeInfo(viewTypeInfo);
  }

  public void setMoveState(boolean state) {
    moveState = state;
  }

  public boolean getMoveState() {
    return moveState;
  }

  public int getMovePos() {
    return movePos;
  }

  void setCellViewHeight(int cellViewHeight) {
    this.cellViewHeight = cellViewHeight;
    updateAdapterDataSize();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When RecyclerView takes over the gesture, React Native is told so that JS touch handling for
    // it stops.
    if (super.onInterceptTouchEvent(ev)) {
      NativeGestureUtil.notifyNativeGestureStarted(this, ev);
      return true;
    }
    return false;
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
    // Measures and lays out again at the current bounds on the next message-loop turn, without
    // waiting for a parent layout pass.
    post(new Runnable() {
      @Override
      public void run() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
      }
    });
  }

  /**
   * Same as requestLayout, but at run time it skips the pass if the given view is no longer
   * attached.
   */
  public void requestLayout(View view) {
    super.requestLayout();
    post(new RelayoutRunnable(view));
  }

  /**
   * Only visible rows are checked. With rows 5 to 9 visible, pos 7 is child 2. Any height mismatch
   * rebinds every row.
   */
  public void setCellHeightByPos(int height, int pos) {
    LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
    int firstVisibleItem = manager.findFirstVisibleItemPosition();
    int lastVisibleItem = manager.findLastVisibleItemPosition();
    if (pos >= firstVisibleItem && pos <= lastVisibleItem) {
      ReactCellView view = (ReactCellView) getChildAt(pos - firstVisibleItem);
      int h = view.getHeight();
      if (h != height) {
        cellAdapter.notifyDataSetChanged();
      }
    }
  }

  public void removeAllView() {
    super.removeAllViews();
    // The count is zeroed before the lists are cleared, so the adapter no longer asks for cells.
    cellAdapter.setItemCount(0);
    availableViews.clear();
    usedViews.clear();
  }

  private class RelayoutRunnable implements Runnable {
    ReactRecyclerView recyclerView = ReactRecyclerView.this;
    View view;

    public RelayoutRunnable(View view) {
      this.view = view;
    }

    @Override
    public void run() {
      if (view.getParent() != null) {
        recyclerView.measure(MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), MeasureSpec.EXACTLY));
        recyclerView.layout(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getRight(), recyclerView.getBottom());
      }
    }
  }

  private static class CellViewHolder extends ViewHolder {
    public CellViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Provides rows from the cell pool with an item count that is set explicitly. It also answers
   * HeaderItemDecoration's sticky-header queries.
   */
  private static class CellAdapter extends RecyclerView.Adapter implements
          HeaderItemDecoration.StickyHeaderInterface {
    int itemCount = 0;
    ReactRecyclerView recyclerView;
    /**
     * Keys are row positions as strings and values are view types.
     */
    ReadableMap viewTypeInfo; // {index : type}

    ReadableArray headerPositions;
    Map headerIndexMap;
    private CellAdapter(ReactRecyclerView view) {
      recyclerView = view;
    }

    public void setItemCount(int count) {
      itemCount = count;
      notifyDataSetChanged();
    }

    /**
     * The map records which rows are headers; a duplicate position keeps its last index. Passing
     * null keeps the previous map.
     */
    public void setHeaderPositions(ReadableArray positions) {
      this.headerPositions = positions;
      if (this.headerPositions != null) {
        if (headerIndexMap == null) {
          headerIndexMap = new HashMap();
        } else {
          headerIndexMap.clear();
        }
        for (int i = 0, size = headerPositions.size(); i < size; i++) {
          headerIndexMap.put(headerPositions.getInt(i), i);
        }
      }
    }

    public void setViewTypeInfo(ReadableMap viewTypeInfo) {
      this.viewTypeInfo = viewTypeInfo;
    }

    /**
     * With viewTypeInfo {"3": 2}, row 3 gets type 2 and every other row gets type 0.
     */
    @Override
    public int getItemViewType(int position) {
      if (viewTypeInfo == null)
        return 0;
      String key = String.valueOf(position);
      if (viewTypeInfo.hasKey(key)) {
        return viewTypeInfo.getInt(key);
      } else {
        // 使用默认视图类型0
        return 0;
      }
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createCellViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      bindCellViewHolder((CellViewHolder) holder, position);
    }

    @Override
    public boolean isHeader(int itempos) {
      if (headerIndexMap == null)
        return false;
      return headerIndexMap.containsKey(itempos);
    }

    /**
     * Fallback order: the cell already showing this row, then any free cell re-typed, then a new
     * ReactCellView outside the pool.
     */
    @Override
    public View getHeaderLayout(int headerPosition) {
      int viewType = getItemViewType(headerPosition);
      View cellView = recyclerView.acquireCellView(viewType, headerPosition);
      if (cellView == null) {
        cellView = recyclerView.reuseCellView(viewType);
        if (cellView == null) {
          //runtime failure
          FLog.e(ReactRecyclerView.TAG, "recycler cell view is not enough, view type:", viewType);
          cellView = new ReactCellView(recyclerView.getContext());
        }
      }
      return cellView;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
      // Passes 1 where row binding passes 0. Storing the position lets acquireCellView match this
      // cell to the row later.
      ReactCellView cellView = (ReactCellView)header;
      cellView.notifyRowIdChanged(headerPosition, 1);
      cellView.setPosition(headerPosition);
    }

    /**
     * Relies on headerPositions being in ascending order. With headers [0, 5, 12], row 8 gives 5;
     * with headers [2, 6], row 1 gives -1.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
      int headerPosition = RecyclerView.NO_POSITION;
      for (int i = headerPositions.size() - 1; i >= 0; i--) {
        headerPosition = headerPositions.getInt(i);
        if (headerPosition <= itemPosition) {
          return headerPosition;
        }
      }
      return -1;
    }

    /**
     * Binds the first header after headerPosition onto a borrowed cell, then frees that cell at
     * the front of the pool. acquireCellView can later find it by position with its content
     * already rendered.
     */
    @Override
    public void prepareNextHeader(int headerPosition) {
      int _headerPos = -1;
      for(int i = 0, size = headerPositions.size();i < size;i++) {
        int pos = headerPositions.getInt(i);
        if (pos > headerPosition) {
          _headerPos = pos;
          break;
        }
      }
      if (_headerPos >= 0) {
        ReactCellView layout = (ReactCellView) getHeaderLayout(_headerPos);
        bindHeaderData(layout, _headerPos);
        recyclerView.returnCellView(layout);
      }
    }


    public CellViewHolder createCellViewHolder(ViewGroup parent, int viewType) {
      View cellView = recyclerView.findViewByType(viewType);
      if (cellView == null) {
        cellView = recyclerView.reuseCellView(viewType);
        if (cellView == null) {
          QYReactLog.e(ReactRecyclerView.TAG, "recycler cell view is not enough, view type:", viewType);
          Context context = recyclerView.getContext();
          // The view's context is a ContextThemeWrapper created by the manager, so unwrapping it
          // gives the React context itself.
          if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper ctw = (ContextThemeWrapper) context;
            context = ctw.getBaseContext();
          }
          ReactCellView reactCellView = new ReactCellView(context);
          if (viewType == 0) {
            reactCellView.setCellViewHeight(recyclerView.getCellViewHeight());
          }
          cellView = reactCellView;
        }
      }

      return new CellViewHolder(cellView);
    }

    /**
     * Tells the cell which row it now shows. A type-0 row with no height falls back to the default
     * height.
     */
    public void bindCellViewHolder(CellViewHolder holder, int position) {
      View view = holder.itemView;
      if (view instanceof ReactCellView) {
        ReactCellView cell = (ReactCellView)view;
        cell.notifyRowIdChanged(position, 0);
        int h = cell.getCellViewHeight();
        if (h <= 0 && getItemViewType(position) == 0) {
          h = recyclerView.getCellViewHeight();
          cell.setCellViewHeight(h);
        }
      }
    }

    @Override
    public int getItemCount() {
      return itemCount;
    }
  }

  /**
   * Reads the view through a weak reference and stops once the view is gone.
   */
  private static class MoveScrollListener extends RecyclerView.OnScrollListener {
    WeakReference<ReactRecyclerView> viewRef;
    public MoveScrollListener(ReactRecyclerView recyclerView) {
      viewRef = new WeakReference<>(recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      ReactRecyclerView innerView = viewRef.get();
      if (innerView == null) {
        return;
      }
      if (innerView.getMoveState()) {
        innerView.setMoveState(false);
        LinearLayoutManager layoutManager = (LinearLayoutManager) innerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // Second step of moveToPosition. With movePos 30 and row 24 first visible, child 6 is
        // scrolled up by its top offset. The flag is cleared first so this happens only once.
        int position = innerView.getMovePos() - firstItem;
        if (position >= 0 && position < innerView.getChildCount()) {
          int top = innerView.getChildAt(position).getTop();
          innerView.scrollBy(0, top);
        }
      }
    }
  }
}
