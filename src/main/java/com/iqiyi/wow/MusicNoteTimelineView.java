/*
 * Shows music as a row of randomly sized vertical bars ("notes") that the user drags sideways to
 * choose where the music starts, under a fixed selection window between two side margins. The
 * first global layout fixes the window [minX, maxX] and creates the painter. setDuration must
 * follow to lay out the notes and set scale, and setMusicStartPosition depends on that scale.
 * Dragging scrolls the view and tracks the total in scrollOffset; each draw with notes turns
 * scrollOffset back into musicStartPosition, and drag end reports it to the MusicNoteListener. The
 * nested painters classify each note against the window, draw it active or inactive, and overlay a
 * highlight that advances either with an animator or with a 0–100 progress value.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicNoteTimelineView extends View implements ProgressListener{

    private static final String TAG = "ajl";
    //配置参数
    private final int noteWidth = SizeUtils.dp2px(4);
    /**
     * Together with the 4dp noteWidth this gives a 7dp pitch per note, the unit that converts
     * between scroll pixels and music time.
     */
    private final int noteGap = SizeUtils.dp2px(3);
    /**
     * Finger travel above this between two events marks the gesture as a real drag.
     */
    private final int touchSlop = SizeUtils.dp2px(1);
    /**
     * Lower and upper bounds for the random bar heights chosen in layoutNotes.
     */
    private int minNoteWidth = SizeUtils.dp2px(10);
    private int maxNoteWidth = SizeUtils.dp2px(70);
    /**
     * Inset on each side of the view that defines the selection window minX..maxX.
     */
    private int sideMargin = SizeUtils.dp2px(37);

    //View参数
    private int viewWidth;
    private int viewHeight;
    /**
     * Selection window in view pixels, set on first layout.
     */
    private int minX;
    private int maxX;

    private int scale = 0;//每个note宽度对应的时长数值
    /**
     * In the same unit as scale times a note count; recomputed from scrollOffset on each draw that
     * has notes.
     */
    private long musicStartPosition = 0;

    //paints
    private Paint textPaint;
    private NotePainter painter;
    private Animator.AnimatorListener animationListener;

    private int contentWidth;

    /**
     * Next free x while notes are laid out; it ends at minX plus contentWidth.
     */
    private int cursor;
    private List<NoteSegment> notes = new ArrayList<>();

    MusicNoteListener noteListener;

    private int lastTouchX;
    /**
     * Total horizontal scroll in pixels, kept equal to the view's scroll x; positive moves the
     * content left under the window, negative moves it right.
     */
    private int scrollOffset;

    /**
     * While set, touches only drive the hint toast.
     */
    private boolean moveDisabled = false;
    private boolean hasMoved = false;
    /**
     * Armed on ACTION_DOWN while moves are disabled, so the toast appears at most once per
     * gesture.
     */
    private boolean toastPending = false;

    /**
     * Returns the display width from the WindowManager, or 0 when the service is unavailable,
     * since the Point starts at 0.
     */
    public static int getDisplayWidth(View v) {
        Point point = new Point();
        WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    public MusicNoteTimelineView(@NonNull Context context) {
        this(context, null);
    }

    public MusicNoteTimelineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicNoteTimelineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners(context);
        initTextPaint();
    }

    /**
     * Moves by the finger's travel since the last accepted event, measured in raw screen x; a
     * finger moving left gives a positive delta and scrolls the content left. A blocked move
     * leaves lastTouchX unchanged, so the next event is measured from the last accepted point.
     */
    private void onDrag(MotionEvent event) {
        if (isScrollBlocked(event)) return;

        // scrollOffset and the view scroll change by the same delta, so the painter window, which
        // is derived from scrollOffset, stays over the same screen area.
        scrollOffset = scrollOffset + (int) (lastTouchX - event.getRawX());
        scrollBy((int) (lastTouchX - event.getRawX()), 0);
        lastTouchX = (int) event.getRawX();

        invalidate();
    }

    @TargetApi(16)
    public static void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener victim) {
        // Before API 16 only the older-named removal method is available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(victim);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(victim);
        }
    }

    /**
     * Rejects the whole move rather than clamping it. When the content is longer than the window,
     * the new offset must stay strictly between 0 and contentWidth minus the window width; a 301px
     * window with 602px of content allows 1 to 300. When the content is shorter, the offset must
     * be negative and keep the content inside the window; 140px of content allows -1 to -160.
     */
    private boolean isScrollBlocked(MotionEvent event) {
        int nextOffset = scrollOffset + (int) (lastTouchX - event.getRawX());

        if (isContentLonger()) {
            return nextOffset <= 0 || contentWidth - nextOffset <= maxX - minX;
        }

        return (nextOffset >= 0 || Math.abs(nextOffset) + contentWidth >= maxX - minX);
    }

    /**
     * Places notes left to right from minX at a fixed pitch with random heights, so the bar
     * pattern changes on every call. contentWidth includes each note's trailing gap: 43 notes at
     * 4px plus 3px give 301.
     */
    private void layoutNotes(int numberOfNote) {
        notes.clear();
        cursor = minX;
        for (int i = 0; i < numberOfNote; i++) {
            double random = Math.random();
            int noteHeight = minNoteWidth + (int) (random * (maxNoteWidth - minNoteWidth));
            // Keeps the random height within the min and max bounds.
            noteHeight = Math.max(minNoteWidth, Math.min(noteHeight, maxNoteWidth));

            notes.add(new NoteSegment(noteHeight, cursor, cursor + noteWidth));
            cursor += noteWidth + noteGap;
        }
        contentWidth = cursor - minX;
        invalidate();
    }

    /**
     * Shows a hint that the music is too short to edit until recording is finished, then disarms
     * so later moves in the same gesture do not repeat it.
     */
    private void showEditHintToast() {
        if (toastPending) {
            Toast.makeText(getContext(), "音乐有点短，先拍完再编辑音乐吧", Toast.LENGTH_SHORT).show();
            toastPending = false;
        }
    }

    /**
     * Compares the content width with the window width; the result decides the sign convention of
     * scrollOffset.
     */
    private boolean isContentLonger() {
        return maxX - minX < contentWidth;
    }

    private void initTextPaint() {
        //设置画笔
        textPaint = new TextPaint();
        textPaint.setTextSize(39);
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private String getCurrDuration() {
        // Inverse of setMusicStartPosition: the offset divided by the pitch gives the notes
        // scrolled, and multiplying by scale gives time. Example: scale 200, offset 70 and pitch 7
        // give 2000. abs turns the negative offsets of short content positive. The product is
        // computed in int before dividing. The empty string returned is what onDraw passes to
        // onDurationChanged.
        musicStartPosition = Math.abs(scale * scrollOffset / (noteGap + noteWidth));
        return "";
    }

    /**
     * The anonymous painter's window is minX..maxX shifted by scrollOffset, which is the window in
     * content coordinates, since notes keep fixed positions while the view scrolls. Bars are
     * centered at half the view height. The painter starts with animation off and receives any
     * listener already given to setAnimationListener.
     */
    public void setupPainter() {
        painter = new AnimatedNotePainter(this) {

            @Override
            public int getStart() {
                return minX + scrollOffset;
            }

            @Override
            public int getEnd() {
                return maxX + scrollOffset;
            }

            @Override
            public int getCenter() {
                return viewHeight / 2;
            }
        };

        ((AnimatedNotePainter) painter).setAnimationEnabled(false);
        ((AnimatedNotePainter) painter).setAnimatorListener(animationListener);
    }

    @Override
    public void onProgress(double progress) {
        // Progress is truncated to an int and treated as a percentage of the window; it has no
        // effect while the animated sweep is enabled.
        setAnimationPosition((int) progress);
    }

    /**
     * Restarts the sweep: stops any running animator, applies the new duration, switches to
     * animated mode and starts from the current window. Does nothing until first layout has
     * created the painter.
     */
    public void startAnimation(int duration) {
        if (painter instanceof AnimatedNotePainter) {
            ((AnimatedNotePainter) painter).stopAnimator();
            ((AnimatedNotePainter) painter).setDuration(duration);
            ((AnimatedNotePainter) painter).setAnimationEnabled(true);
            ((AnimatedNotePainter) painter).startAnimator();
        }
    }

    public void setDuration(long musicVisualTotalTime, long musicTotalDurationForEditing) {
        if (musicVisualTotalTime == 0 || musicTotalDurationForEditing == 0) return;
        // Fits one musicVisualTotalTime into the window. For example, a 301px window and a 7px
        // pitch give 43 notes, and twice the editing length gives 86. Must run after first layout;
        // at least one note is laid out, so the scale that setMusicStartPosition divides by is set.
        int numberOfNote = Math.max(1, (int) ((musicTotalDurationForEditing * (maxX - minX)) / (musicVisualTotalTime * (noteGap + noteWidth))));
        // Time per note. Example: 30000 of editing time over 86 notes gives 348 after integer
        // division.
        scale = (int) (musicTotalDurationForEditing / numberOfNote);
        layoutNotes(numberOfNote);
    }

    protected void initListeners(Context context) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so this setup runs only on the first layout.
                removeLayoutListener(MusicNoteTimelineView.this, this);

                // Falls back to the screen width and an 80dp height while the view has no size.
                viewWidth = getWidth() == 0 ? ScreenUtils.getScreenWidth() : getWidth();
                viewHeight = getHeight() == 0 ? SizeUtils.dp2px(80) : getHeight();
                minX = sideMargin;
                maxX = viewWidth - sideMargin;

                setupPainter();
                invalidate();
            }
        });
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While moves are disabled, every event is consumed and nothing scrolls.
                if (moveDisabled) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        showEditHintToast();
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        toastPending = true;
                    }
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Checked before onDrag updates lastTouchX, so this is the travel since the
                    // last accepted point.
                    if (Math.abs(lastTouchX - event.getRawX()) > touchSlop) {
                        hasMoved = true;
                    }
                    onDrag(event);
                    if (noteListener != null) {
                        noteListener.onDragMove();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Anchors the drag and clears the moved flag for the new gesture.
                    lastTouchX = (int) event.getRawX();
                    if (painter instanceof AnimatedNotePainter) {
                        ((AnimatedNotePainter) painter).onTouchDown();
                    }
                    if (noteListener != null) {
                        noteListener.onDragStart();
                    }

                    hasMoved = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // UP and CANCEL are handled alike.
                    if (painter instanceof AnimatedNotePainter) {
                        ((AnimatedNotePainter) painter).onTouchRelease(hasMoved);
                    }
                    if (noteListener != null) {
                        // The start position goes in the first argument when the content fits in
                        // the window, and in the second when the content is longer; the other
                        // argument is 0. musicStartPosition holds the value computed by the last
                        // draw.
                        noteListener.onDragEnd(isContentLonger() ? 0 : musicStartPosition,
                                isContentLonger() ? musicStartPosition : 0,
                                hasMoved);
                    }
                }
                return true;
            }
        });
    }

    public void stopAnimation() {
        if (painter instanceof AnimatedNotePainter) {
            ((AnimatedNotePainter) painter).stopAnimator();
        }
    }

    public void setAnimationPosition(int position) {
        if (painter instanceof AnimatedNotePainter) {
            ((AnimatedNotePainter) painter).setProgress(position);
        }
    }

    public void reset() {
        // The view scroll and scrollOffset are reset together, so the painter window matches the
        // view again.
        scrollTo(0, 0);
        scrollOffset = 0;

        setAnimationPosition(0);
    }

    public long getMusicStartPosition() {
        return musicStartPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before first layout no painter exists, so no bars are drawn.
        if (painter != null) {

            for (NoteSegment noteSegment : notes) {
                painter.draw(canvas, noteSegment);
            }
        }
        // Each draw recomputes musicStartPosition from the current scroll and notifies the
        // listener.
        if (notes != null && notes.size() > 0) {
            String durationStr = getCurrDuration();
            if (noteListener != null) {
                noteListener.onDurationChanged(durationStr);
            }
        }
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
        // Kept in a field so a painter created later by setupPainter also receives it.
        animationListener = listener;
        if (painter instanceof AnimatedNotePainter) {
            ((AnimatedNotePainter) painter).setAnimatorListener(listener);
        }
    }

    public void setDisableMove(boolean disableMove) {
        this.moveDisabled = disableMove;
    }

    /**
     * 设置起始音乐位置在所有音乐当中的位置，小于0时忽略
     * @param startPositionInAllMusic 起始音乐位置
     */
    public void setMusicStartPosition(long startPositionInAllMusic) {
        if (startPositionInAllMusic>=0){
            // Example: a start of 2000 with pitch 7 and scale 200 gives offset 70. scale is 0
            // until setDuration runs, and long division by 0 throws ArithmeticException.
            musicStartPosition = startPositionInAllMusic;
            //这里的scrollOffset就是显示时根据time推算的,scale需要在设置完note数目后由setDuration()方法设置
            scrollOffset = (int) (startPositionInAllMusic*(noteGap+noteWidth)/scale);
            if (!isContentLonger()){//内容不够长时需要反转scrollOffset
                scrollOffset = -scrollOffset;
            }
            // scrollTo sets an absolute position, unlike the relative scrollBy used while
            // dragging.
            scrollTo(scrollOffset, 0);
            invalidate();
        }
    }

    public void setOnMusicNoteTouch(MusicNoteListener noteListener){
        this.noteListener=noteListener;
    }

    public interface MusicNoteListener{
        void onDragStart();
        void onDragEnd(long startAtInAllProject, long startAtInSelectedProject, boolean moved);
        void onDurationChanged(String durationStr);
        void onDragMove();
    }

    /**
     * One bar in content coordinates: start x, end x and height, centered vertically when drawn.
     */
    public static class NoteSegment {
        private int height;
        private int start;
        private int end;

        public NoteSegment(int height, int start, int end) {
            this.height = height;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Supplies the selection window in content x (start and end) and the vertical center used to
     * draw bars.
     */
    interface PositionProvider {
        int getStart();

        int getEnd();

        int getCenter();
    }

    /**
     * Classifies each note against the window and passes it to one of four per-state drawing
     * hooks, which are empty here. All drawing calls share one Paint, and its color is set just
     * before each draw.
     */
    public abstract static class NotePainter implements PositionProvider {
        Paint paint;
        private final int activeColor = Color.parseColor("#B3a0a0a0");
        private final int inactiveColor = Color.parseColor("#33a0a0a0");
        private final int highlightColor = Color.parseColor("#ffde3b");
        /**
         * Corner radius for rounded bars on API 21 and later.
         */
        private final int radius = SizeUtils.dp2px(10);

        public NotePainter() {
            initPaint();
        }

        private void initPaint() {
            paint = new Paint();
            paint.setStrokeWidth(1);
            paint.setColor(inactiveColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        private Paint applyActiveColor(boolean active) {
            paint.setColor(active ? activeColor : inactiveColor);
            return paint;
        }

        private Paint applyHighlightColor(boolean active) {
            paint.setColor(active ? highlightColor : activeColor);
            return paint;
        }

        public int getState(@NonNull NoteSegment noteSegment) {
            // Checked in order: 3 when the window start lies inside the note, 4 when the window
            // end does, 1 when the note lies fully inside the window, otherwise 2. Example: window
            // 107..408 and note 105..109 give 3.
            if (noteSegment.start <= getStart() && getStart() <= noteSegment.end) {
                return 3;
            } else if (noteSegment.start <= getEnd() && getEnd() <= noteSegment.end) {
                return 4;
            } else if (noteSegment.start >= getStart() && noteSegment.end <= getEnd()) {
                return 1;
            } else {
                return 2;
            }
        }

        public void drawBar(Canvas canvas, int start, int end, int noteHeight, boolean active) {
            if (canvas != null) {
                // The float drawRoundRect overload exists from API 21; older versions draw square
                // corners. The bar spans the center plus or minus half its height, halved with
                // integer division.
                if (21 <= Build.VERSION.SDK_INT) {
                    canvas.drawRoundRect(start, getCenter() - noteHeight / 2, end,
                            getCenter() + noteHeight / 2, radius, radius, applyActiveColor(active));
                } else {
                    canvas.drawRect(start, getCenter() - noteHeight / 2, end,
                            getCenter() + noteHeight / 2, applyActiveColor(active));
                }
            }
        }

        /**
         * Final, so subclasses customise the four hooks rather than how states map to them.
         */
        public final void drawState(Canvas canvas, int state, NoteSegment noteSegment) {
            switch (state) {
                case 1:
                    drawInsideRange(canvas, noteSegment);
                    break;
                case 2:
                    drawOutsideRange(canvas, noteSegment);
                    break;
                case 3:
                    drawStartInRange(canvas, noteSegment);
                    break;
                case 4:
                    drawEndInRange(canvas, noteSegment);
                    break;
                default:
                    break;
            }
        }

        public void draw(Canvas canvas, NoteSegment noteSegment) {
            if (canvas == null) return;

            int state = getState(noteSegment);
            drawState(canvas, state, noteSegment);
        }

        protected void drawStartInRange(Canvas canvas, NoteSegment noteSegment) {

        }

        protected void drawEndInRange(Canvas canvas, NoteSegment noteSegment) {

        }

        protected void drawInsideRange(Canvas canvas, NoteSegment noteSegment) {

        }

        protected void drawOutsideRange(Canvas canvas, NoteSegment noteSegment) {

        }

        public void drawHighlightBar(Canvas canvas, int start, int end, int noteHeight, boolean active) {
            if (canvas != null) {
                if (21 <= Build.VERSION.SDK_INT) {
                    canvas.drawRoundRect(start, getCenter() - noteHeight / 2, end,
                            getCenter() + noteHeight / 2, radius, radius, applyHighlightColor(active));
                } else {
                    canvas.drawRect(start, getCenter() - noteHeight / 2, end,
                            getCenter() + noteHeight / 2, applyHighlightColor(active));
                }
            }
        }
    }

    /**
     * Splits a note that crosses a window edge at that edge, drawing the inside part active and
     * the outside part inactive; whole notes are active inside the window and inactive outside it.
     */
    public abstract static class SelectionNotePainter extends NotePainter {
        @Override
        protected void drawStartInRange(Canvas canvas, NoteSegment noteSegment) {
            drawBar(canvas, noteSegment.start, getStart(), noteSegment.height, false);
            drawBar(canvas, getStart(), noteSegment.end, noteSegment.height, true);
        }

        @Override
        protected void drawEndInRange(Canvas canvas, NoteSegment noteSegment) {
            drawBar(canvas, noteSegment.start, getEnd(), noteSegment.height, true);
            drawBar(canvas, getEnd(), noteSegment.end, noteSegment.height, false);
        }

        @Override
        protected void drawInsideRange(Canvas canvas, NoteSegment noteSegment) {
            drawBar(canvas, noteSegment.start, noteSegment.end, noteSegment.height, true);
        }

        @Override
        protected void drawOutsideRange(Canvas canvas, NoteSegment noteSegment) {
            drawBar(canvas, noteSegment.start, noteSegment.end, noteSegment.height,false);
        }
    }

    /**
     * Adds a highlight over the window that either sweeps from window start to end with a looping
     * ValueAnimator or stops at a given progress percent. highlightEnd is refreshed before each
     * note is drawn, and the highlight is drawn only while isAnimating is true.
     */
    public abstract static class AnimatedNotePainter extends SelectionNotePainter {
        /**
         * Sweep length in milliseconds. It is applied to the animator whenever it is set.
         */
        private int duration = 5000;
        private int currentPosition = 0;
        private int highlightEnd = 0;
        private int progress = 0;
        private boolean isAnimating = false;
        private ValueAnimator animator;
        private Animator.AnimatorListener listener;
        private boolean isAnimationEnabled = false;
        private View targetView;

        public AnimatedNotePainter(View targetView) {
            this.targetView = targetView;
        }

        /**
         * Private, but the enclosing view can call it because this is a nested class. Without
         * animation, touching hides the static highlight until release.
         */
        private void onTouchDown() {
            if (isAnimationEnabled == false) {
                isAnimating = false;
            }
        }

        private void onTouchRelease(boolean moved) {
            // After a real drag with animation on, the sweep restarts over the moved window; any
            // other release shows the highlight again.
            if (isAnimationEnabled && moved) {
                stopAnimator();
                startAnimator();
            } else {
                isAnimating = true;
            }
        }

        private void createAnimator() {
            animator = new ValueAnimator();
            // Events are forwarded to whatever listener is set when they fire, so a later
            // setAnimatorListener still takes effect.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
            // Linear timing moves the sweep at constant speed across the window.
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Stores the x the sweep has reached and schedules a redraw with
                    // postInvalidate, which may be called from any thread.
                    currentPosition = (int) animation.getAnimatedValue();

                    if (targetView != null) {
                        targetView.postInvalidate();
                    }
                }
            });
            if (animator.getListeners() == null || animator.getListeners().size() == 0) {
                animator.addListener(this.listener);
            }
        }

        private void startAnimator() {
            if (animator == null) {
                createAnimator();
            }

            isAnimating = true;
            // The range comes from the window at start time, so it does not follow later scrolling
            // until the sweep is restarted. RESTART with a near-maximal repeat count replays the
            // sweep from start to end repeatedly.
            animator.setIntValues(getStart(), getEnd());
            animator.setRepeatCount(Integer.MAX_VALUE - 1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.start();
        }

        private void stopAnimator() {
            // Clearing the flag hides the highlight from the next redraw.
            isAnimating = false;
            if (animator != null) {
                animator.cancel();
            }
        }

        public void setDuration(int duration) {
            this.duration = duration;
            if (animator != null) {
                animator.setDuration(duration);
            }
        }

        public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
            this.listener = animatorListener;
        }

        @Override
        public void draw(Canvas canvas, NoteSegment noteSegment) {
            // Example in non-animated mode: window 37..338 with progress 50 gives 37 + 301*50/100
            // = 187.
            highlightEnd = isAnimationEnabled ? currentPosition : percentToX(progress);
            super.draw(canvas, noteSegment);
        }

        private int percentToX(int progress) {
            return getStart() + (getEnd() - getStart()) * progress / 100;
        }

        public void setAnimationEnabled(boolean animated) {
            // Enabling or disabling animation also turns the highlight on.
            isAnimationEnabled = animated;
            isAnimating = true;
        }

        public void setProgress(int newProgress) {
            // In animated mode the animator owns the position, so manual progress is ignored.
            if (isAnimationEnabled) {
                return;
            }

            progress = newProgress;

            if (targetView != null) {
                targetView.postInvalidate();
            }
        }

        @Override
        protected void drawStartInRange(Canvas canvas, NoteSegment noteSegment) {
            super.drawStartInRange(canvas, noteSegment);

            // Once the highlight has passed the note's start, the part from the window start to
            // the note end is highlighted over the base bars.
            if (isAnimating && highlightEnd > noteSegment.start) {
                drawHighlightBar(canvas, getStart(), noteSegment.end, noteSegment.height, true);
            }
        }

        @Override
        protected void drawEndInRange(Canvas canvas, NoteSegment noteSegment) {
            super.drawEndInRange(canvas, noteSegment);
            if (isAnimating && highlightEnd > noteSegment.start) {
                // Once the highlight has passed the note's start, the part from the note start to
                // the window end is highlighted.
                drawHighlightBar(canvas, noteSegment.start, getEnd(), noteSegment.height, true);
            }
        }

        @Override
        protected void drawInsideRange(Canvas canvas, NoteSegment noteSegment) {
            if (isAnimating) {
                // A note the highlight is crossing is split: highlighted up to highlightEnd and
                // plain active after it. A note fully passed is highlighted whole, and a note not
                // yet reached falls through to the plain active bar.
                if (noteSegment.start <= highlightEnd && highlightEnd <= noteSegment.end) {
                    drawHighlightBar(canvas, noteSegment.start, highlightEnd, noteSegment.height, true);
                    drawBar(canvas, highlightEnd, noteSegment.end, noteSegment.height, true);
                    return;
                } else if (noteSegment.end <= highlightEnd) {
                    drawHighlightBar(canvas, noteSegment.start, noteSegment.end, noteSegment.height, true);
                    return;
                }
            }

            super.drawInsideRange(canvas, noteSegment);
        }
    }
}
