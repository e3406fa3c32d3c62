/*
 * Finds which visible danmakus of a DanmakuView a tap hits and reports them to the view's click
 * listener. ACTION_DOWN collects every visible danmaku whose padded bounds contain the point and
 * stores the result in touchedDanmakus. The next ACTION_UP reads that field and reports the whole
 * set, then its first item. A down inside a fixed top-left square stores null, so the up that
 * follows reports nothing.
 */
package com.iqiyi.wow;

import android.graphics.RectF;
import android.view.MotionEvent;

public class DanmakuTouchHandler {

	private DanmakuView danmakuView;

	/**
	 * Scratch rectangles, overwritten on every lookup.
	 */
	private RectF danmakuBounds;
	private RectF clickArea;
	/**
	 * Set by each ACTION_DOWN and read by the next ACTION_UP.
	 */
	private Danmakus touchedDanmakus;

	private DanmakuTouchHandler(DanmakuView danmakuView) {
		this.danmakuView = danmakuView;
		danmakuBounds = new RectF();
		clickArea = new RectF();
	}

	/**
	 * Returns null for the excluded square, an empty Danmakus when nothing is visible or hit, and
	 * otherwise every hit.
	 */
	private Danmakus findDanmakusAt(float x, float y) {
		Danmakus touchedDanmakus = DanmakuFactory.createDanmakus();

		danmakuBounds.setEmpty();
		clickArea.setEmpty();
		// Spans 10dp to 50dp on both axes; at density 2 that is pixels 20 to 100.
		clickArea.set(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(50));

		// touches inside the top-left area are ignored
		if (clickArea.contains(x, y)) {
			return null;
		}

		// here we only iterate the visible danmakus and detect if user clicked on them
		Danmakus danmakus = danmakuView.getCurrentVisibleDanmakus();
		if (danmakus == null || danmakus.isEmpty()) {
			return touchedDanmakus;
		}

		BaseDanmaku danmaku = null;
		DanmakuIterator iterator = danmakus.iterator();
		while (iterator.hasNext()) {
			danmaku = iterator.next();
			if (danmaku != null) {
				// Padding is 50 raw pixels, not dp: a danmaku at 100,200 to 300,240 is hit
				// anywhere in 50,150 to 350,290.
				danmakuBounds.set(danmaku.getLeft() - 50.0F, danmaku.getTop() - 50.0F, danmaku.getRight()
						+ 50.0F, danmaku.getBottom() + 50.0F);
				if (danmakuBounds.contains(x, y)) {
					touchedDanmakus.addItem(danmaku);
				}
			}
		}

		return touchedDanmakus;
	}

	public static synchronized DanmakuTouchHandler create(DanmakuView danmakuView) {
		return new DanmakuTouchHandler(danmakuView);
	}

	private void notifyDanmakuClick(BaseDanmaku danmaku) {
		if (danmakuView.getOnDanmakuClickListener() != null) {
			danmakuView.getOnDanmakuClickListener().onDanmakuClick(danmaku);
		}
	}

	private void notifyDanmakusClick(Danmakus danmakus) {
		if (danmakuView.getOnDanmakuClickListener() != null) {
			danmakuView.getOnDanmakuClickListener().onDanmakusClick(danmakus);
		}
	}

	private BaseDanmaku getFirstDanmaku(Danmakus danmakus) {
		if (danmakus.isEmpty())
			return null;
		else
			return danmakus.first();
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchedDanmakus = findDanmakusAt(event.getX(), event.getY());
			// True only when at least one danmaku was hit; null from the excluded square counts as
			// false.
			return touchedDanmakus == null ? false : !touchedDanmakus.isEmpty();
		case MotionEvent.ACTION_UP:
			if (touchedDanmakus != null && !touchedDanmakus.isEmpty()) {
				// The full set is reported before the single first danmaku.
				notifyDanmakusClick(touchedDanmakus);

				BaseDanmaku touchedDanmaku = getFirstDanmaku(touchedDanmakus);
				if (touchedDanmaku != null) {
					notifyDanmakuClick(touchedDanmaku);
				}
				return true;
			}
			break;
		default:
			break;
		}
		// Moves, cancels and ups with no stored hits return false.
		return false;
	}
}
