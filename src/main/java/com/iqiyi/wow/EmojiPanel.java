/*
 * A ViewPager whose adapter builds one eight-column GridLayout per page when the pager asks for
 * it, and removes it when the pager drops the page. Each cell is an ImageView whose click goes to
 * the SelectionEditText given by setInputEditText, so cells do nothing until that has been called.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * The comment input's emoticon panel: one grid per page of EmotionManager.buildPages(); a cell
 * types its "[name]" at the cursor, the page's back cell deletes one character.
 */
public class EmojiPanel extends ViewPager {
    static final int COLUMNS = 8;
    SelectionEditText input;

    public EmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInputEditText(SelectionEditText input) {
        this.input = input;
    }

    /** The panel sits that far below its parent's top. */
    public void setMarginTop(int top) {
        // Only margin-capable layout params can hold a top margin; with other params, or none yet,
        // the call does nothing.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin = top;
            requestLayout();
        }
    }

    public void setPages(final List<List<ItemInfo>> pages) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key returned by instantiateItem is the GridLayout itself, so identity
                // matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridLayout grid = new GridLayout(container.getContext());
                grid.setColumnCount(COLUMNS);
                for (ItemInfo item : pages.get(position)) {
                    grid.addView(cell(item));
                }
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    View cell(final ItemInfo item) {
        ImageView cell = new ImageView(getContext());
        // Cells are square and sized from the screen width, not the pager's width: a
        // 1080-pixel-wide screen gives 135-pixel cells.
        int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        cell.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(size, size)));
        // A type of 0 gets no drawable, yet its click still inserts its text when it has one.
        if (item.getType() != 0) {
            cell.setImageDrawable(EmotionManager.getDrawableById(getContext(), item.getType()));
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input == null) {
                    return;
                }
                // The delete goes out as a key-down event, so the edit text removes the character
                // before the cursor, or the selection, as a delete key would.
                if (item.getType() == R.drawable.inputview_back) {
                    input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else if (item.getText() != null) {
                    // getSelectionStart is -1 when there is no selection; max moves that to 0, so
                    // the text goes at the start instead of the insert throwing.
                    input.getText().insert(Math.max(0, input.getSelectionStart()), EmotionManager.wrapWithBrackets(item.getText()));
                }
            }
        });
        return cell;
    }
}
