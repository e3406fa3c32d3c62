/*
 * Animates copies of one bitmap flowing across a transparent surface that is drawn above the
 * window, using a background thread. surfaceCreated starts a HandlerThread with a FlowHandler.
 * surfaceChanged records the size and sends MSG_RESET; its restart builds the items and starts a
 * chain of MSG_DRAW messages, each running drawFrame and queuing the next about 16 ms later. Each
 * FlowItem holds one copy's position, step and fade band, and reads the view's size, speed,
 * direction and bitmap fields when it is created, so the setters must run before the surface is
 * sized. After the last pass ends, release stops the thread and removes the view from its parent.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.velreren.basecore.uiutils.UIUtils;

public class ItemsFlowView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "ItemsFlowView";

    private static final int MSG_RESET = 1;
    private static final int MSG_DRAW = 2;
    /**
     * Frames per second assumed by the speed constants below, matching the roughly 16 ms frame
     * period kept by drawFrame.
     */
    private static final int SPEED_DIVISOR = 60;

    /**
     * Fade band as fractions of the travel axis: an item stays opaque until 30% of the way in and
     * is fully transparent from 90% on; see FlowItem.getAlpha.
     */
    private static final float RATIO_LOW = 0.3f;
    private static final float RATIO_HIGH = 0.9f;

    /**
     * Per-frame steps: the dip2px value for a per-second distance divided by SPEED_DIVISOR, so at
     * one frame per 16 ms an item covers roughly that distance each second.
     */
    private static final int FAST_SPEED = UIUtils.dip2px(300) / SPEED_DIVISOR;
    private static final int NORMAL_SPEED = UIUtils.dip2px(200) / SPEED_DIVISOR;
    private static final int SLOW_SPEED = UIUtils.dip2px(150) / SPEED_DIVISOR;

    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Vertical band per item index, viewHeight / itemCount, used to stagger vertical items so they
     * enter one after another.
     */
    private int rowHeight;
    private int spacing;
    private FlowHandler handler;
    private HandlerThread handlerThread;
    private List<FlowItem> items;
    /**
     * Reused each frame to collect the items that left the view, so they are removed after the
     * loop over items rather than during it.
     */
    private List<FlowItem> finishedItems;
    private Bitmap bitmap;
    private SurfaceHolder holder;
    private Paint paint;
    private String key;
    private int speed = NORMAL_SPEED;
    private int itemCount = 10;
    /**
     * Passes still to run, including the current one; drawFrame decrements it each time the item
     * list empties.
     */
    private int remainingLoops = 1;
    private Direction direction = Direction.DOWN;

    public ItemsFlowView(Context context) {
        this(context, null);
    }

    public ItemsFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemsFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = UIUtils.dip2px(10);
        items = new ArrayList<FlowItem>();
        finishedItems = new ArrayList<FlowItem>();
        init();
    }

    /**
     * Reads handler once, because release can set the field to null between the check and the
     * call.
     */
    private void cancelDraw() {
        FlowHandler h = handler;
        if (h != null)
            h.removeMessages(MSG_DRAW);
    }

    /**
     * All items share one Random, and each FlowItem positions itself from the current view size,
     * direction and speed, so those must already be set.
     */
    private void createItems() {
        items.clear();
        Random random = new Random();
        for (int i = 0; i < itemCount; i++) {
            items.add(new FlowItem(i, direction, random, bitmap));
        }
    }

    /**
     * Runs on the handler thread for each MSG_DRAW: draws every item at its current position,
     * advances those still in view, drops the rest and queues the next frame.
     */
    private void drawFrame() {
        AppLogger.log(TAG, "draw: ", items.size());
        try {
            long start = System.currentTimeMillis();
            // An empty list means every item of this pass has left the view. With setShowTimes(3),
            // the count goes 3 to 2 and 2 to 1 with fresh items each time; at 0 the view releases
            // itself and reports its key.
            if (items.size() <= 0) {
                remainingLoops -= 1;
                if (remainingLoops <= 0) {
                    cancelDraw();
                    release();
                    ItemsFlowHelper.notifyFinished(key);
                    return;
                }
                createItems();
            }
            // Here, or below when no canvas is available, the method returns before scheduling, so
            // no further frame follows until another draw message arrives.
            if (bitmap == null)
                return;

            Canvas canvas = holder.lockCanvas();
            if (canvas == null)
                return;
            // Clears the previous frame to transparent, since the surface is translucent and sits
            // on top of the window.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            finishedItems.clear();
            for (FlowItem item : items) {
                paint.setAlpha(item.getAlpha());
                canvas.drawBitmap(item.getBitmap(), item.x, item.y, paint);
                // An item past the edge is drawn one last time and then collected; the others step
                // forward for the next frame.
                if (item.isOutOfBounds()) {
                    finishedItems.add(item);
                } else {
                    item.move();
                }
            }
            holder.unlockCanvasAndPost(canvas);

            // Removal waits until after the loop, because removing from items while iterating over
            // it would throw ConcurrentModificationException.
            for (FlowItem item : finishedItems) {
                items.remove(item);
            }

            // Keeps a 16 ms frame period: a frame that took 5 ms waits 11 ms, and one that took 16
            // ms or more is queued at once.
            long duration = System.currentTimeMillis() - start;
            if (duration < 16) {
                scheduleDraw((int) (16 - duration));
            } else {
                scheduleDraw(0);
            }
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
        }
    }

    /**
     * The surface is made translucent and placed on top, so only the drawn items cover what lies
     * behind it.
     */
    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        paint = new Paint();
    }

    private void scheduleDraw(int delay) {
        FlowHandler h = handler;
        if (h != null) {
            if (delay == 0) {
                h.sendEmptyMessage(MSG_DRAW);
            } else {
                h.sendEmptyMessageDelayed(MSG_DRAW, delay);
            }
        }
    }

    /**
     * Runs on the handler thread via MSG_RESET. It drops any queued frame first so only one draw
     * chain runs, then rebuilds the items and draws at once.
     */
    public void restart() {
        cancelDraw();
        createItems();
        scheduleDraw(0);
    }

    /**
     * Must be non-null. Its size is kept for placing and bounding every item, while each FlowItem
     * draws its own scaled copy.
     */
    public void setBitmapItem(Bitmap b) {
        bitmap = b;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Number of passes; each pass runs until every item has left the view.
     */
    public void setShowTimes(int showTimes) {
        this.remainingLoops = showTimes;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Matches "fast" and "slow" exactly; any other text, including null, selects NORMAL_SPEED.
     */
    public void setSpeed(String speedText) {
        if ("fast".equals(speedText)) {
            this.speed = FAST_SPEED;
        } else if ("slow".equals(speedText)) {
            this.speed = SLOW_SPEED;
        } else {
            this.speed = NORMAL_SPEED;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int w, int h) {
        AppLogger.log(TAG, "surfaceChanged:", surfaceHolder, w, h);
        viewWidth = w;
        viewHeight = h;
        // With a 1000 px height and 10 items, each row is 100 px; integer division drops any
        // remainder.
        rowHeight = viewHeight / itemCount;
        // The reset runs on the handler thread created in surfaceCreated, so the items are built
        // with the new size.
        handler.sendEmptyMessage(MSG_RESET);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        AppLogger.log(TAG, "surfaceCreated:", surfaceHolder);
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        // The handler uses the new thread's looper, so drawFrame and restart run off the main
        // thread.
        handler = new FlowHandler(handlerThread.getLooper(), this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        AppLogger.log(TAG, "surfaceDestroyed:", surfaceHolder);
        HandlerThread thread = handlerThread;
        release();
        // Waits for the drawing thread to end before the surface goes away, unless this runs on
        // that thread itself; an interrupt is passed on by restoring the flag.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Can run on the handler thread from drawFrame or on the main thread. It clears pending
     * messages and quits the looper, then posts the removal from the parent to the main thread,
     * where view changes are made.
     */
    public void release() {
        FlowHandler h = handler;
        if (h != null) {
            h.removeCallbacksAndMessages(null);
            h.getLooper().quit();
            handler = null;
        }

        HandlerThread thread = handlerThread;
        if (thread != null) {
            thread.quit();
            handlerThread = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ItemsFlowView.this);
                }
            }
        });
    }

    public enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT,
    }

    /**
     * One moving copy of the bitmap. reset sets its start position, step, drift and fade band from
     * the view's fields at creation; move and getAlpha update and read them each frame.
     */
    class FlowItem {

        private int index;
        private Direction direction;
        private Bitmap bitmap;
        private Random random;
        private float x;
        private float y;
        private float speed;
        private float drift;
        // direction == UP or DOWN
        private float fadeFrom;
        private float fadeTo;
        // direction == LEFT or RIGHT
        private float fadeFromX;
        private float fadeToX;

        private FlowItem(int index, Direction direction, Random random, Bitmap bitmap) {
            this.index = index;
            this.direction = direction;
            this.random = random;
            // The scale is 0.7, 0.8 or 0.9, picked by nextInt(3).
            this.bitmap = ItemsFlowHelper.scaleBitmap(bitmap, random.nextInt(3) / 10f + 0.7f);
            reset();
        }

        /**
         * Returns 1 instead of calling nextInt when max is 1 or less, so a view narrower than the
         * bitmap plus spacing still yields a position rather than an IllegalArgumentException.
         */
        private int randomInt(int max) {
            if (max <= 1)
                return 1;
            if (random == null)
                random = new Random();
            return random.nextInt(max);
        }

        private void reset() {
            switch (direction) {
                case LEFT:
                    // Starts right of the view, between viewWidth and twice viewWidth, at a random
                    // height, and moves left at half the configured speed.
                    x = viewWidth + randomInt(viewWidth);
                    y = randomInt(viewHeight - bitmapHeight);
                    speed = ItemsFlowView.this.speed * -0.5f;
                    fadeFromX = viewWidth * (1 - RATIO_LOW);
                    fadeToX = viewWidth * (1 - RATIO_HIGH);
                    break;
                case RIGHT:
                    // Starts left of the view, offset by the bitmap width plus up to viewWidth.
                    x = (randomInt(viewWidth) + bitmapWidth) * -1;
                    y = randomInt(viewHeight - bitmapHeight);
                    speed = ItemsFlowView.this.speed * 0.5f;
                    fadeFromX = viewWidth * RATIO_LOW;
                    fadeToX = viewWidth * RATIO_HIGH;
                    break;
                case UP:
                    x = randomInt(viewWidth - bitmapWidth - spacing * 2) + spacing;
                    // Starts below the view in the row of its index: with a 1000 px height and 100
                    // px rows, index 3 starts at y between 1300 and 1399.
                    y = rowHeight * index + randomInt(rowHeight) + viewHeight;
                    speed = ItemsFlowView.this.speed * -1.0f;
                    // An even x drifts right and an odd x drifts left, by less than SLOW_SPEED / 2
                    // px per frame, or by 1 px when that bound is 1 or less.
                    drift = x % 2 == 0 ? randomInt(SLOW_SPEED / 2) : randomInt(SLOW_SPEED / 2) * -1;
                    fadeFrom = viewHeight * (1 - RATIO_LOW);
                    fadeTo = viewHeight * (1 - RATIO_HIGH);
                    break;
                default:
                    x = randomInt(viewWidth - bitmapWidth - spacing * 2) + spacing;
                    // Mirror of UP: with a 1000 px height and 100 px rows, index 3 starts between
                    // -700 and -601, so index 9 enters first and index 0 last.
                    y = rowHeight * index + randomInt(rowHeight) - viewHeight;
                    speed = ItemsFlowView.this.speed * 1.0f;
                    drift = x % 2 == 0 ? randomInt(SLOW_SPEED / 2) : randomInt(SLOW_SPEED / 2) * -1;
                    fadeFrom = viewHeight * RATIO_LOW;
                    fadeTo = viewHeight * RATIO_HIGH;
                    break;
            }
        }

        /**
         * True once the item is fully past the far edge of its travel; LEFT compares against minus
         * the bitmap width and RIGHT against viewWidth.
         */
        private boolean isOutOfBounds() {
            switch (direction) {
                case LEFT:
                    return x < (0 - bitmapWidth);
                case RIGHT:
                    return x > viewWidth;
                case UP:
                    return y < (0 - bitmapHeight);
                default:
                    return y > viewHeight;
            }
        }

        private void move() {
            switch (direction) {
                case LEFT:
                case RIGHT:
                    x += speed;
                    break;
                case UP:
                    y += speed;
                    x += drift;
                    // Once drift carries the item outside the spaced horizontal range, drift is
                    // set to 0 and the item moves straight from then on.
                    if (x < spacing || x > (viewWidth - spacing - bitmapWidth)) {
                        drift = 0;
                    }
                    break;
                default:
                    y += speed;
                    x += drift;
                    if (x < spacing || x > (viewWidth - spacing - bitmapWidth)) {
                        drift = 0;
                    }
                    break;
            }
        }

        /**
         * Linear fade: opaque before fadeFrom, transparent past fadeTo, and in between 255 times
         * the share of the band still ahead. For DOWN with a 1000 px height the band runs from 300
         * to 900, so y = 450 gives 255 * 450 / 600 = 191.
         */
        private int getAlpha() {
            float distance;
            float delta;
            switch (direction) {
                case LEFT:
                    if (x > fadeFromX) {
                        return 255;
                    } else if (x < fadeToX) {
                        return 0;
                    }
                    distance = fadeToX - x;
                    delta = fadeToX - fadeFromX;
                    return (int) (255 * (distance / delta));
                case RIGHT:
                    if (x < fadeFromX) {
                        return 255;
                    } else if (x > fadeToX) {
                        return 0;
                    }
                    distance = fadeToX - x;
                    delta = fadeToX - fadeFromX;
                    return (int) (255 * (distance / delta));
                case UP:
                    if (y > fadeFrom) {
                        return 255;
                    } else if (y < fadeTo) {
                        return 0;
                    }
                    // For UP, both differences are negative, so the ratio still stays between 0
                    // and 1.
                    distance = fadeTo - y;
                    delta = fadeTo - fadeFrom;
                    return (int) (255 * (distance / delta));
                default:
                    if (y < fadeFrom) {
                        return 255;
                    } else if (y > fadeTo) {
                        return 0;
                    }
                    distance = fadeTo - y;
                    delta = fadeTo - fadeFrom;
                    return (int) (255 * (distance / delta));
            }
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * Runs on the drawing thread's looper and holds the view weakly, so queued messages do not
     * keep a discarded view alive; a message that arrives after the view is collected is ignored.
     */
    static class FlowHandler extends Handler {

        private WeakReference<ItemsFlowView> owner;

        private FlowHandler(Looper looper, ItemsFlowView owner) {
            super(looper);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            AppLogger.log(TAG, "handleMessage:", msg);
            ItemsFlowView o = this.owner.get();
            if (o == null)
                return;
            switch (msg.what) {
                case MSG_DRAW:
                    o.drawFrame();
                    break;
                case MSG_RESET:
                    o.restart();
                    break;
            }
        }
    }
}
