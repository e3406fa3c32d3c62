/*
 * Runs a comment footer that starts as a tappable text line with like, share and comment icons,
 * and on demand inflates two editors from view stubs: a full editor with send button, photo
 * thumbnail, emoji panel and forward checkbox, and a simple editor with a 4 to 25 character limit.
 * inputMode records the active state; click handlers, keyboard calls and enterEditMode set it to
 * 0, 1, 2 or 3. A global layout listener on the root view infers the software keyboard height and
 * reports panel offsets to the InputDelegate. Each edit mirrors the text into draftText and
 * TwoSlotCache under draftId, and the selected image path goes under a prefixed key. Clicks reach
 * handleClick through ViewClickAspect's debounced wrapper, and image picks arrive as EventBus
 * events filtered by taskId. Keyboard tracking starts only after setContextAndRoot, and most
 * editor fields stay null until inflateInputViews.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.App;
import com.iqiyi.comment.R;
import org.teldetix.android.widgets.TextToast;
import com.iqiyi.imagepicker.imagepicker.bean.ImageSelectEntity;
import com.iqiyi.imagepicker.imagepicker.event.ImageSelectEvent;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.libraries.utils.ViewUtil;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.ImageItemEntity;
import venus.comment.TtImageInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Controls operations on input view.
 * Top view: click text view and share , like, comment buttons.
 * Bottom view: input box, photo buttons.
 */
public class CommentInputView extends FrameLayout implements TextWatcher, View.OnClickListener, SelectionEditText.SelectionChangeListener {

    /**
     * Prepended to draftId to form the cache key of the selected image path in TwoSlotCache's
     * secondary slot. For example, draftId "42" gives the key "0042".
     */
    final static String IMAGE_KEY_PREFIX = "00";
    /**
     * setReplyLayout appends the target's name to this to build replyPrefix, which is then shown
     * as a span at the start of the editor.
     */
    public final static String REPLY_PREFIX = "回复";
    /**
     * Restored as the editor hint by setHintForReply(false) and when onTextChanged sees the reply
     * prefix being deleted.
     */
    public final static String INPUT_HINT = "亲，输入点什么吧";
    public final static String REPLY_HINT = "亲，回复点什么吧";
    // if geting comment more then 120, show comment count.
    private final static int NUMBER_COMMENT = 120;

    /**
     * max count of comment
     */
    final static int MAX_LENGTH = 140;
    final static String LOG_TAG = "InputHelperView";
    /**
     * Static join-point descriptor for onClick, built once in the static block below and passed to
     * every Factory.makeJP call in onClick.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory fact = new Factory("InputHelperView.java", CommentInputView.class);
        ajc$tjp_0 = fact.makeSJP("method-execution", fact.makeMethodSig("1", "onClick", "com.iqiyi.comment.ui.InputHelperView",
                                                                          "android.view.View", "v", "", "void"), 428);
    }

    /**
     * A value of 1 makes inflateInputViews show the forward checkbox in the full editor.
     * setReplyLayout sets it to 2, and hideKeyboardIfEmpty sets it back to 1 after clearing the
     * input.
     */
    int forwardingMode = 1;

    /**
     * Both views are null until inflateInputViews inflates inputStub and simpleInputStub, which
     * happens only once per instance.
     */
    View fullInputView;
    View simpleInputView;

    // the bottom widgets in normal mode
    RelativeLayout inputRl;
    View inputEditTextContainer;
    /**
     * the edittext in edit mode
     */
    SelectionEditText inputEditText;
    /**
     * The layout listener reads this view's visibility to decide whether a keyboard offset is
     * reported as aligned.
     */
    View rlInputEditText;
    CheckBox forwardingSquare;
    /**
     * Shows "count/140" once the text reaches NUMBER_COMMENT characters and is hidden below that.
     */
    TextView numberComment;

    SimpleDraweeView selectedPhoto;
    ImageView selectedPhotoClose;
    ImageView takePhotoButton;
    TextView sendButton;
    // send button under simple edit box
    ImageView simpleSendIcon;
    // input box under simple edit box
    EditText simpleInputEdit;
    // word count indicator under simple edit box
    TextView simpleCountView;
    ImageView emojiButton;
    EmojiPanel emojiView;

    /**
     * Read from FeatureSwitch in bindViews. It controls whether the emoji button is visible and
     * whether the panel stub may be inflated.
     */
    boolean emojiEnabled = false;
    boolean imageEnabled = true;
    /**
     * Becomes true only after both editors are inflated and bound. showKeyboard,
     * isKeyboardVisible, showClearButton and restoreDraft check it before touching editor fields.
     */
    boolean inflated = false;
    // software keyboard monitoring
    View rootView;
    // callback
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Runs on every layout pass of rootView's tree and detects the keyboard from the shortfall
        // of the visible window frame.
        @Override
        public void onGlobalLayout() {
            View root = rootView.getRootView();
            // Example: a root height of 2000 px, status bar 60 and navigation bar 120 give a
            // visibleHeight of 1820. A frame from 60 to 1100 is 1040 tall, so heightDiff is 780.
            int visibleHeight = root.getHeight() - CommentUtils.statusBarHeight - CommentUtils.getNavigationBarHeight(root);
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            // A zero top is replaced by the status bar height so the frame height is measured on
            // the same basis as visibleHeight, which already excludes the status bar.
            rect.top = rect.top == 0 ? CommentUtils.statusBarHeight : rect.top;
            int heightDiff = visibleHeight - (rect.bottom - rect.top);
            // Only the change from hidden to shown is handled, because keyboardShown blocks
            // repeated reports on later layout passes. A diff of 50 dp or less counts as no
            // keyboard.
            if (!keyboardShown && heightDiff > SizeUtils.dp2px(50.0F) && CommentUtils.isKeyboardVisible(inputEditText)) {
                // In emoji mode the offset is reported unaligned and the method returns before
                // keyboardShown and keyboardHeight are set, so each later layout pass can report
                // it again.
                if (delegate != null && inputMode == 1) {
                    delegate.onPanelOffset(-heightDiff, false);
                    return;
                }
                // An aligned offset is reported only while the full editor's text area is not
                // visible.
                if (delegate != null && rlInputEditText.getVisibility() != View.VISIBLE) {
                    delegate.onPanelOffset(-heightDiff, true);
                }
                keyboardShown = true;
                // Saved for updateEmojiHeight, so the emoji panel can take the keyboard's height.
                keyboardHeight = heightDiff;
            } else if (heightDiff <= SizeUtils.dp2px(50.0F) && keyboardShown) {
                keyboardShown = false;
                // By Java precedence this reads (delegate != null && inputMode == 2) ||
                // !isEmojiShowing(). With the emoji panel open in any other mode, the panel stays
                // and the delegate is not told, and the inner null check is needed because the
                // second operand alone can pass.
                if (delegate != null && inputMode == 2 || !isEmojiShowing()) {
                    setEmojiVisibleGone(View.GONE);
                    if (delegate != null) {
                        delegate.onPanelHidden();
                    }
                }
            }
        }
    };
    boolean keyboardShown;
    boolean keyboardFlag;
    // set by refreshing rootView
    int keyboardHeight;
    // user events
    InputDelegate delegate;
    /**
     * Set by openSelectedImage. onGalleryFinishEvent ignores every event unless this is true and
     * clears it 500 ms after one arrives.
     */
    boolean waitingGallery = false;
    /**
     * Taken once per instance and passed to the camera opener. onImageSelectedEvent drops
     * selections whose taskId differs, so each input view accepts only its own picks.
     */
    final int taskId = TaskIdGenerator.getInstance().nextId();
    // emoji panel height = keyboardHeight + offset
    int offset = 0;
    // toggle of sqaure forwarding feature
    boolean forceSquareGone;
    /**
     * A value of -1 means no margin has been set, and applyEmojiMargin then leaves the emoji panel
     * as it is.
     */
    int topMargin = -1;
    /**
     * Times in SystemClock.elapsedRealtime milliseconds. The camera button compares against a 3000
     * ms window measured from the last time clearInput discarded a selected image, and the photo
     * preview uses a 1000 ms window stamped on each accepted tap.
     */
    long lastCameraClickTime = 0L;
    long lastPhotoClickTime = 0L;
    // hint text
    String hintText;
    // footer views
    View likeContainer;
    TextView likeName;
    SpannableTextView clickInput;
    View shadow;

    ImageView shareButton;
    ImageView likeButton;
    ImageView commentButton;
    View inputClickToHideKeyboard;
    View bottomRlWrapper;
    ImageView inputCommentTwo;
    View shareContainer;
    TextView shareName;
    View space1;
    View space2;
    View space3;
    RelativeLayout rlComment;

    ViewStub emojiStub;
    ViewStub inputStub;
    ViewStub simpleInputStub;
    /**
     * Set to true by setReplyLayout and reset to false by both clearSending and resetSending.
     */
    boolean sendingFlag = false;
    ImageItemEntity selectedImage;
    Context context;
    // store previous quted text
    String quoteText = "";
    /**
     * 引用文本
     */
    // effect only when reply
    String replyPrefix = "";
    /**
     * The trimmed editor text with the reply prefix removed, refreshed on every edit. It is copied
     * into clickInput when edit mode ends.
     */
    String draftText = "";
    String draftId = "";
    LoginCallback loginListener;
    SenderCallback senderCallback;
    /**
     * 客户端内部softkeyboard 显示的状态
     */
    public int inputMode;
    /**
     * Valid length range for the simple editor, set in the constructor. Both the send icon's
     * enabled state and the IME send action use it.
     */
    int maxWordCount;
    int minWordCount;

    /**
     * switchInputMode(false) at construction returns at its null guard, because the editor fields
     * it checks exist only after inflateInputViews. Only the footer is set up here.
     */
    public CommentInputView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        maxWordCount = 25;
        minWordCount = 4;
        // inner operations start here
        this.context = context;
        inflateLayout(context);
        switchInputMode(false);
    }

    /**
     * Registers the keyboard layout listener on rootView. Calling this twice adds the listener
     * twice, while onDetachedFromWindow removes it once.
     */
    public void setContextAndRoot(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Checks in order for empty text, more than MAX_LENGTH characters and no network. The first
     * failure shows its toast and returns false. For example, 141 characters gives the length
     * message even when offline.
     */
    boolean checkSendable(String content) {
        // 不可发送
        String toast = null;

        if (TextUtils.isEmpty(content)) {
            //请输入发布内容
            toast = context.getString(R.string.sign_in_text48);
        } else if (content.length() > MAX_LENGTH) {
            // 不能超过140字
            toast = context.getResources().getString(R.string.sign_in_text49) + MAX_LENGTH
                    + context.getResources().getString(R.string.sign_in_text50);
        } else if (!NetworkMonitor.isConnected()) {
            toast = context.getResources().getString(R.string.no_netword_toast7);
        }
        if (toast != null) {
            TextToast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 删除content中的回复：xxx
     *
     * @param content
     * @return
     */
    String stripQuote(String content) {
        // hack into self content to remove reply prefix

        if (hasQuote() && content.length() >= quoteText.length() && content.contains(quoteText)) {
            // Drops everything up to and including the first occurrence of quoteText. For example,
            // quoteText "ab" with content "xxabhi" gives "hi", so text before the quote is lost as
            // well.
            content = content.substring(content.indexOf(quoteText) + quoteText.length(), content.length());
        }
        return content;
    }

    /**
     * Same cut as stripQuote but keyed on replyPrefix and without the hasQuote check;
     * onTextChanged uses it to build draftText.
     */
    String stripReplyPrefix(String content) {
        // hack into self content to remove reply prefix

        if (content.length() >= replyPrefix.length() && content.contains(replyPrefix)) {
            content = content.substring(content.indexOf(replyPrefix) + replyPrefix.length(), content.length());
        }
        return content;
    }

    /**
     * Required by TextWatcher and left empty, since all reactions to edits happen in
     * onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * setText("") fires onTextChanged, which saves the now-empty draft when no reply prefix is
     * set. The cached image path is removed whether or not an image is selected.
     */
    public void clearInput() {
        quoteText = "";
        if (inputEditText != null) {
            inputEditText.setText("");
        }
        if (null != numberComment) {
            numberComment.setVisibility(GONE);
        }
        TwoSlotCache.removeSecondary(IMAGE_KEY_PREFIX + draftId);
        if (selectedImage != null) {
            // Starts the 3000 ms camera throttle from the moment a selected image is discarded.
            lastCameraClickTime = SystemClock.elapsedRealtime();
            clearSelectedImage();
        }
    }

    /**
     * Restores the text draft for draftId into the click text and, once inflated, into the editor.
     * Setting the editor text fires onTextChanged, which saves it again.
     */
    public void restoreDraft() {
        if (TwoSlotCache.primaryMap.size() > 0 && !TextUtils.isEmpty(TwoSlotCache.primaryMap.get(draftId))) {
            String content = TwoSlotCache.primaryMap.get(draftId);

            if (inflated) {
                inputEditText.setText(content, TextView.BufferType.NORMAL);
                sendButton.setEnabled(true);
            }
            setClickText(content);

            draftText = content.toString();
        } else {
            // With no stored draft the editor is emptied and the send button ends up disabled.
            if (inflated) {
                inputEditText.setText("");
                sendButton.setEnabled(true);
            }
            if (inflated) {
                sendButton.setEnabled(false);
            }
        }

        // restore selected image path
        if (imageEnabled && (TwoSlotCache.secondaryMap.size() > 0)) {
            String path = TwoSlotCache.secondaryMap.get(IMAGE_KEY_PREFIX + draftId);

            if (!TextUtils.isEmpty(path)) {
                showClearButton();
            }
        }
    }

    /**
     * Inflates the footer layout and binds its views.
     *
     * @param context
     */
    void inflateLayout(Context context) {
        // Attaches the footer layout to this FrameLayout and starts in inputMode 2 with a random
        // slogan as the click text's hint.
        LayoutInflater.from(context).inflate(R.layout.news_article_footer_layout, this);
        findFooterViews();
        inputMode = 2;
        String hint = CommentSlogans.randomSlogan();
        clickInput.setHint(hint);
    }

    private void findFooterViews() {
        likeName = (TextView) findViewById(R.id.news_article_footer_likeName);
        shareContainer = findViewById(R.id.news_article_footer_shareContainer);
        shareName = (TextView) findViewById(R.id.news_article_footer_shareName);
        space1 = findViewById(R.id.news_article_footer_space1);
        space2 = findViewById(R.id.news_article_footer_space2);
        space3 = findViewById(R.id.news_article_footer_space3);
        inputStub = (ViewStub) findViewById(R.id.ll_comment_input);
        simpleInputStub = (ViewStub) findViewById(R.id.ll_comment_input_simple);
        likeContainer = findViewById(R.id.news_article_footer_likeContainer);
        clickInput = (SpannableTextView) findViewById(R.id.input_click);
        clickInput.setOnClickListener(this);
        shadow = findViewById(R.id.shadow);
        inputRl = (RelativeLayout) findViewById(R.id.input_rl);
        shareButton = (ImageView) findViewById(R.id.share);
        likeButton = (ImageView) findViewById(R.id.like);
        commentButton = (ImageView) findViewById(R.id.comment);
        inputClickToHideKeyboard = findViewById(R.id.input_click_to_hide_keyboard);
        inputClickToHideKeyboard.setOnClickListener(this);
        bottomRlWrapper = findViewById(R.id.bottom_rl_wrapper);
        bottomRlWrapper.setOnClickListener(this);
        inputCommentTwo = (ImageView) findViewById(R.id.input_comment_two);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
    }

    /**
     * Binds the full editor after its stub is inflated. A custom hintText takes priority over a
     * random slogan. The send button starts enabled only when draftText or selectedImage is
     * present.
     */
    private void bindViews(View wrapper) {
        if (wrapper == null) {
            return;
        }
        // 得到表情开关
        FeatureSwitch.prepare("emotion");
        emojiEnabled = FeatureSwitch.isEnabled("emotion");
        sendButton = (TextView) wrapper.findViewById(R.id.send_btn);
        emojiStub = (ViewStub) wrapper.findViewById(R.id.viewstub_emoji);
        emojiButton = (ImageView) wrapper.findViewById(R.id.inputview_emoji);
        forwardingSquare = (CheckBox) wrapper.findViewById(R.id.forwarding_square);
        emojiButton.setOnClickListener(this);
        selectedPhoto = (SimpleDraweeView) wrapper.findViewById(R.id.inputview_selectedphoto);
        selectedPhoto.setOnClickListener(this);
        selectedPhotoClose = (ImageView) wrapper.findViewById(R.id.inputview_selectedphoto_close);
        selectedPhotoClose.setOnClickListener(this);
        takePhotoButton = (ImageView) wrapper.findViewById(R.id.inputview_take_photo);
        takePhotoButton.setOnClickListener(this);
        inputEditTextContainer = wrapper.findViewById(R.id.input_edit_text_containter);
        rlInputEditText = wrapper.findViewById(R.id.rl_input_edit_text);
        rlInputEditText.setOnClickListener(this);
        numberComment = (TextView) wrapper.findViewById(R.id.number_comment);
        inputEditText = (SelectionEditText) wrapper.findViewById(R.id.input_edit_text);
        inputEditText.setOnClickListener(this);
        if (!TextUtils.isEmpty(hintText)) {
            inputEditText.setHint(hintText);
        } else {
            inputEditText.setHint(CommentSlogans.randomSlogan());
        }

        inputEditText.addTextChangedListener(this);
        inputEditText.setSelectionListener(this);
        // Enlarges the tappable areas of the small close icon and the click text by the given
        // amounts.
        CommentUtils.expandTouchArea(selectedPhotoClose, 40, 40, 40, 40);
        CommentUtils.expandTouchArea(clickInput, 0, 40, 80, 40);

        sendButton.setOnClickListener(new SendWithImageListener(this));
        if (emojiEnabled) {
            emojiButton.setVisibility(VISIBLE);
        } else {
            emojiButton.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(draftText) && selectedImage == null) {
            sendButton.setEnabled(false);
        } else {
            // Putting the draft back into the editor also fires onTextChanged, which updates the
            // counter and send state.
            inputEditText.setText(draftText, TextView.BufferType.NORMAL);
            sendButton.setEnabled(true);
        }
        // inflateInputViews sets inflated only after both editors are bound, so this call does
        // nothing at this point.
        showClearButton();
    }

    /**
     * Binds the simple editor. The send icon starts dimmed to 0.3 alpha until the first text
     * change runs updateWordCount.
     */
    private void bindSimpleViews(View wrapper) {
        if (wrapper == null) {
            return;
        }
        simpleSendIcon = (ImageView) wrapper.findViewById(R.id.send_button_simple);
        simpleSendIcon.setAlpha(0.3f);
        simpleCountView = (TextView) wrapper.findViewById(R.id.number_comment_simple);
        simpleInputEdit = (EditText) wrapper.findViewById(R.id.ed_video_barrage_controller_input);
        simpleInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                updateWordCount(cs, i, i1, i2);
            }
        });

        simpleInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                // The IME send action is consumed even when the length is out of range. In that
                // case nothing is sent and the editor does no default action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    int len = simpleInputEdit.length();
                    if (len >= minWordCount && len <= maxWordCount) {
                        sendComment();
                    }
                    return true;
                }
                // return false means allow editor do what editor works
                return false;
            }
        });

        simpleSendIcon.setOnClickListener(new ViewStateHandler(this));
    }

    /**
     * 实时更新评论输入框的字数
     *
     * @param cs
     * @param i
     * @param i1
     * @param i2
     */
    private void updateWordCount(CharSequence cs, int i, int i1, int i2) {
        int count = cs != null ? cs.length() : 0;
        if (count >= minWordCount && count <= maxWordCount) {
            simpleSendIcon.setEnabled(true);
            simpleSendIcon.setAlpha(1.0f);
        } else {
            simpleSendIcon.setEnabled(false);
            simpleSendIcon.setAlpha(0.3f);
        }
        if (cs != null && count > maxWordCount) {
            count = count - maxWordCount;
            if (count > 0) {
                String no = "-" + String.valueOf(count);
                simpleCountView.setTextColor(Color.parseColor("#ff1f29"));
                simpleCountView.setText(no);
            } else {
                simpleCountView.setText("");
            }
        } else if ((cs == null || count == 0)) {
            count = maxWordCount;
            simpleCountView.setVisibility(View.VISIBLE);
            simpleCountView.setTextColor(Color.parseColor("#80FFFFFF"));
            simpleCountView.setText(String.valueOf(count));
        } else if (count > 0 && count <= maxWordCount) {
            simpleCountView.setText("");
        }
    }

    /**
     * Does nothing before the editors are inflated, because selectedPhotoClose is still null then.
     */
    private void showClearButton() {
        if (inflated) {
            selectedPhotoClose.setVisibility(VISIBLE);
        }
    }

    boolean hasQuote() {
        return (quoteText != null && !"".equals(quoteText));
    }

    /**
     * The first call inflates and binds both stubs. Every call then shows the simple editor in
     * mode 3 or the full editor otherwise, expands inputRl to fill the parent, moves the shadow
     * above the input and shows the overlay that closes the keyboard.
     */
    void inflateInputViews() {
        if (!inflated) {
            fullInputView = inputStub.inflate();
            bindViews(fullInputView);
            simpleInputView = simpleInputStub.inflate();
            bindSimpleViews(simpleInputView);
            inflated = true;
        }
        if (null != inputRl && null != shadow && null != inputClickToHideKeyboard) {

            // Mode 3 also hides the shadow line. Otherwise the forward checkbox follows
            // forwardingMode, unless forceSquareGone overrides it.
            if (inputMode == 3) {
                if (null != simpleInputView) {
                    simpleInputView.setVisibility(View.VISIBLE);
                }
                if (null != fullInputView) {
                    fullInputView.setVisibility(View.GONE);
                }
                shadow.setVisibility(View.GONE);
            } else {
                if (null != fullInputView) {
                    fullInputView.setVisibility(View.VISIBLE);
                }
                if (null != simpleInputView) {
                    simpleInputView.setVisibility(View.GONE);
                }

                if (forwardingMode == 1) {
                    setForceForwarding_squareView(VISIBLE);
                } else {
                    setForceForwarding_squareView(GONE);
                }
            }
            LayoutParams lp = (LayoutParams) inputRl.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            inputRl.setLayoutParams(lp);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) shadow.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.ABOVE, R.id.ll_comment_input);
            shadow.setLayoutParams(layoutParams1);
            inputClickToHideKeyboard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes the expansion done by inflateInputViews. inputRl goes back to a 46 dp bar, the shadow
     * sits above the bottom wrapper, the overlay is hidden and the bottom wrapper reappears.
     */
    public void restoreBottomLayout() {
        if (null == inputRl || null == shadow) {
            return;
        }

        LayoutParams lp = (LayoutParams) inputRl.getLayoutParams();
        lp.height = SizeUtils.dp2px(46.0F);
        inputRl.setLayoutParams(lp);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) shadow.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.ABOVE, R.id.bottom_rl_wrapper);
        shadow.setLayoutParams(layoutParams1);
        inputClickToHideKeyboard.setVisibility(View.GONE);
        bottomRlWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * 重置输入态，将输入界面加载出来，关闭所有输出相关的界面，如表情框，相册等。
     */
    public void resetInputState() {
        // Inflation must come first so that inputEditText exists before the keyboard is asked for.
        inflateInputViews();
        // Hides the keyboard, resets the emoji icon and sets inputMode to 0.
        CommentUtils.hideKeyboard(inputEditText);
        if (null != emojiButton) {
            emojiButton.setImageResource(R.drawable.ic_expression_black_n);
        }
        inputMode = 0;
    }

    /**
     * 加载 输入界面。
     *
     * @param editingMode true: 进入编辑态。 false: 退出编辑态。
     */
    public void switchInputMode(boolean editingMode) {

        // Because these fields exist only after inflateInputViews, this method has an effect only
        // once the editors have been inflated.
        if (null == this.clickInput || null == this.rlInputEditText || null == numberComment || null == takePhotoButton) {
            return;
        }
        if (editingMode) {
            // In simple mode the bottom wrapper is hidden and only the simple editor is shown.
            if (3 == inputMode) {
                bottomRlWrapper.setVisibility(GONE);
                inflateInputViews();
                if (null != simpleInputView) {
                    simpleInputView.setVisibility(View.VISIBLE);
                }
                if (null != fullInputView) {
                    fullInputView.setVisibility(View.GONE);
                }
            } else { //进入复杂编辑态，新式编辑框
                clickInput.setVisibility(View.GONE);
                inflateInputViews();
                if (null != fullInputView) {
                    fullInputView.setVisibility(View.VISIBLE);
                }
                if (null != simpleInputView) {
                    simpleInputView.setVisibility(View.GONE);
                }
                rlInputEditText.setVisibility(View.VISIBLE);
                // The counter is shown when the quote-stripped, trimmed text has at least
                // NUMBER_COMMENT characters. For example, 125 characters shows it.
                String content = stripQuote(inputEditText.getText().toString()).trim();
                int count = content.length();
                if (count >= NUMBER_COMMENT) {
                    numberComment.setVisibility(View.VISIBLE);
                }
                // 控制拍照按钮
                if (imageEnabled && ProcessCallbacks.listener != null && ProcessCallbacks.listener.getImageCount() >= 2) {
                    takePhotoButton.setVisibility(View.VISIBLE);
                } else {
                    takePhotoButton.setVisibility(View.GONE);
                }
            }
        } else { //进入非编辑态
            // Leaving edit mode collapses the layout, picks a new hint, hides the editors once
            // inflated, copies draftText into the click text and hides the emoji panel.
            restoreBottomLayout();
            resetHint();//重置输入框的hint。
            if (inflated) {
                rlInputEditText.setVisibility(GONE);
                numberComment.setVisibility(GONE);
                simpleInputView.setVisibility(View.GONE);
            }
            clickInput.setVisibility(View.VISIBLE);
            setClickText(draftText);
            setEmojiVisibleGone(View.GONE);
        }
    }

    /**
     * The image path is written only when an image is selected. A path cached earlier is not
     * removed here.
     */
    void saveDraft(String content) {
        // store input draft
        TwoSlotCache.putPrimary(draftId, content);
        if (selectedImage != null) {
            TwoSlotCache.putSecondary(IMAGE_KEY_PREFIX + draftId, selectedImage.path);
        }
    }

    /**
     * Example: a keyboardHeight of 780 with an offset of 0 sets the panel to 780 px. Only the
     * layout params are changed, so this runs before the panel is first shown.
     */
    void updateEmojiHeight() {
        if (emojiView != null) {
            int panelHeight = keyboardHeight + offset;
            emojiView.getLayoutParams().height = panelHeight;
        }
    }

    /**
     * 点击框文字为空时，清空输入状态
     */
    void hideKeyboardIfEmpty() {
        if (TextUtils.isEmpty(clickInput.getText())) {
            clearSending();
            clearInput();
            if (delegate != null) {
                delegate.onEditModeChanged(false);
            }
            forwardingMode = 1;
        }
    }

    /**
     * 打开选择的图片
     */
    void openSelectedImage() {
        if (selectedImage != null) {
            if (selectedPhoto != null) {
                int defaultWidth = SizeUtils.dp2px(150.0F);
                int defaultHeight = SizeUtils.dp2px(200.0F);
                Activity activity = null;
                TtImageInfo ttimage = new TtImageInfo();
                ttimage.faseWrite = true;
                ttimage.urlHq = selectedImage.path;
                ttimage.url = selectedImage.path;

                // Default box is 150 by 200 dp. An image 300 wide and 600 tall has width below
                // height, so the box becomes 200 dp wide and 150 dp tall.
                if (selectedImage.width < selectedImage.height) {
                    defaultHeight = SizeUtils.dp2px(150.0F);
                    defaultWidth = SizeUtils.dp2px(200.0F);
                }
                int[] location = new int[2];
                selectedPhoto.getLocationInWindow(location);

                // activity stays null when the thumbnail's context is not an Activity, and it is
                // passed on as null.
                if (selectedPhoto.getContext() instanceof Activity) {
                    activity = (Activity) selectedPhoto.getContext();
                }
                waitingGallery = true;

                if (delegate != null) {
                    delegate.onShowImage(activity, ttimage, location[0], location[1], defaultWidth, defaultHeight);
                }
            }
        }
    }

    /**
     * Relies on selectedPhoto being bound, so it is called only after the editors are inflated.
     */
    void clearSelectedImage() {
        selectedPhoto.setImageURI("");
        selectedImage = null;
        CommentUtils.setVisibility(View.GONE, selectedPhotoClose);
        CommentUtils.setVisibility(View.GONE, selectedPhoto);
    }

    /**
     * Registers for gallery and image-selection events and restores the selection listener that
     * onDetachedFromWindow clears.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
        if (inputEditText != null) {
            inputEditText.setSelectionListener(this);
        }
    }

    /**
     * Builds a join point for this click and passes it, wrapped in InputViewClickClosure, to
     * ViewClickAspect's debounced around advice. The per-view handling is in handleClick.
     */
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, view);

        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] saObjsimpleOne = new Object[]{this, view, jp};
        aspect.aroundDebouncedOnClick(new InputViewClickClosure(saObjsimpleOne).linkClosureAndJoinPoint(69648));
    }

    /**
     * Dispatches on the clicked view's id. The finally block reports completion to ViewClickAspect
     * on every path, including the early returns.
     */
    final static void handleClick(final CommentInputView th, View view, JoinPoint jp) {
        try {
            final int id = view.getId();
            // Tapping the editor closes an open emoji panel and returns to mode 0 with the emoji
            // icon.
            if (id == R.id.input_edit_text) {
                if (th.isEmojiShowing()) {
                    th.setEmojiPanel(INVISIBLE, 0);
                }
                th.inputMode = 0;
                th.emojiButton.setImageResource(R.drawable.ic_expression_black_n);
            } else if (id == R.id.inputview_take_photo) {
                long current = SystemClock.elapsedRealtime();

                if ((current - th.lastCameraClickTime) > 3000L) {
                    CommentUtils.openCamera(th.getContext(), th.getTaskId(), false, false, 0, 0);
                    // 调用统计
                    if (th.delegate != null) {
                        th.delegate.onCameraClick();
                    }
                } else {
                    TextToast.makeText(App.get(), "先休息一会再发吧", Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.inputview_selectedphoto_close) {
                th.clearSelectedImage();
            } else if (id == R.id.inputview_selectedphoto) {
                if (SystemClock.elapsedRealtime() - th.lastPhotoClickTime >= 1000L) {
                    th.lastPhotoClickTime = SystemClock.elapsedRealtime();
                    th.openSelectedImage();
                } else {
                    TextToast.makeText(App.get(), "先休息一会吧", Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.inputview_emoji) {
                // The emoji panel is inflated lazily on first use, wired to the editor, filled
                // with pages and sized from the last keyboard height.
                if (th.emojiView == null && th.emojiEnabled) {
                    th.emojiView = (EmojiPanel) th.emojiStub.inflate();
                    th.emojiView.setInputEditText(th.inputEditText);
                    th.emojiView.setPages(EmotionManager.buildPages());
                    th.updateEmojiHeight();
                    th.applyEmojiMargin();
                }
                // Opening the panel calls showKeyboard (mode 2), then switches to mode 1 and
                // clears keyboardShown so the next layout pass reports an unaligned offset. After
                // 50 ms, translations are zeroed and the panel is shown.
                if (th.emojiView.getVisibility() != View.VISIBLE) {
                    th.showKeyboard();

                    th.inputMode = 1;
                    th.keyboardShown = false;
                    th.emojiButton.setImageResource(R.drawable.ic_keyboard_black_n);
                    th.emojiView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (th.emojiView != null && th.fullInputView != null) {
                                th.fullInputView.setTranslationY(0);
                                th.setTranslationY(0);

                                th.emojiView.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 50L);
                } else {
                    // Closing the panel goes back to the plain input state and hides the panel.
                    th.resetInputState();
                    th.setEmojiPanel(INVISIBLE, 0);
                }
            } else if (id == R.id.input_click || id == R.id.bottom_rl_wrapper) {
                // Without a network the click only shows a toast, and no login or state change
                // happens.
                if (!NetworkMonitor.isConnected()) {
                    CommentUtils.showToast(R.string.no_netword_toast7, th.getContext());
                    return;
                }
                // Asks the delegate to log in, then the optional login callback, and then clears
                // the input state if the click text is empty.
                th.inputMode = 0;
                if (null != th.delegate) {
                    th.delegate.login();
                }
                // 未登录的进入登录流程
                if (null != th.loginListener) {
                    th.loginListener.onLogin();
                }
                th.hideKeyboardIfEmpty();
                if (null == th.emojiButton) {
                    return;
                }
                th.emojiButton.setImageResource(R.drawable.ic_expression_black_n);
            } else if (id == R.id.input_click_to_hide_keyboard) {
                // Hides the emoji panel, shows the keyboard in mode 2 and reports the panel hidden
                // 100 ms later. The draft is then copied to the click text, and an empty one
                // clears the input state.
                if (th.emojiView != null) {
                    th.emojiView.setVisibility(View.GONE);
                }
                th.inputMode = 2;
                CommentUtils.showKeyboard(th.inputEditText);
                th.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (th.delegate != null) {
                            th.delegate.onPanelHidden();
                        }
                    }
                }, 100L);

                th.setClickText(th.draftText);
                th.hideKeyboardIfEmpty();
            } else if (id == R.id.bottom_rl_wrapper) {
                th.enterEditMode();
            }
        } finally {
            ViewClickAspect.getInstance().onClickFinished(jp);
        }
    }

    /**
     * 显示选中图片
     */
    public void showSelectedImage() {
        if (selectedImage != null) {
            sendButton.setEnabled(true);
            ViewUtil.setVisibility(selectedPhoto, VISIBLE);
            ViewUtil.setVisibility(selectedPhotoClose, VISIBLE);
            selectedPhoto.setImageURI((Uri.fromFile(new File(selectedImage.path))));
        }
    }

    /**
     * Releases the editor's selection listener, the EventBus registration and the keyboard layout
     * listener. onAttachedToWindow restores the first two, and setContextAndRoot the last.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (inputEditText != null) {
            inputEditText.clearListener();
        }
        EventBusHelper.unregister(this);
        if (rootView != null)
            CommentUtils.unregisterLayoutListener(rootView, layoutListener);
    }

    /**
     * 从相册回来后，重置输入框的状态。
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryFinishEvent(NotifyEvent event) {
        if (!waitingGallery) {
            return;
        }
        postDelayed(new Runnable() {
            public void run() {
                waitingGallery = false;
                resetInputState();
            }
        }, 500);
    }

    /**
     * 相册选中后，显示选中的图片。
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSelectedEvent(ImageSelectEvent data) {
        if (data.taskId != taskId) {
            return;
        }
        // 选中后的状态恢复，恢复到输入状态
        resetAfterSelection();
        if (data.data != null && ((ImageSelectEntity) data.data).selectedImages != null
                && ((ImageSelectEntity) data.data).selectedImages.size() != 0) {
            selectedImage = ((ImageSelectEntity) data.data).selectedImages.get(0);

            showSelectedImage();
        }
    }

    /**
     * The editor is checked before scheduling and again inside the delayed run, as the view may
     * change in the 500 ms gap.
     */
    public void resetAfterSelection() {
        if (getInputEditText() == null) {
            return;
        }
        // 选中后的状态恢复，恢复到输入状态
        postDelayed(new Runnable() {
            public void run() {
                if (getInputEditText() == null) {
                    return;
                }
                resetInputState();
            }
        }, 500);

    }

    /**
     * While a reply is active, moving the cursor to position 0 pushes the selection start to just
     * after the prefix. For example, a 5-character prefix gives a start of 5, and the selection is
     * set only when both ends lie within the text.
     */
    @Override
    public void onSelectionChange(int start, int selEnd) {
        // keep the cursor behind the reply prefix

        if (hasQuote() && (start == 0) && quoteText.equals(replyPrefix)) {
            inputEditText.selectionStart = quoteText.length();
            if (inputEditText.getText() != null &&
                    inputEditText.selectionStart <= inputEditText.getText().length()
                    && inputEditText.selectionEnd <= inputEditText.getText().length()) {
                Selection.setSelection(inputEditText.getText(),
                        inputEditText.selectionStart,
                        inputEditText.selectionEnd);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
        // The send button is enabled when there is text or a selected image, except that text over
        // MAX_LENGTH disables it again below.
        if (chars.length() <= 0 && this.selectedImage == null) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
        // Up to 4 lines the scrollbar stays off, and from the fifth line on it is shown.
        if (inputEditText.getLineCount() <= 4) {
            inputEditText.setVerticalScrollBarEnabled(false);
        } else {
            inputEditText.setVerticalScrollBarEnabled(true);
        }
        if (null != chars && chars.length() >= NUMBER_COMMENT) {
            numberComment.setVisibility(View.VISIBLE);
            // Counts the raw editor length, reply prefix included. Example: 125 characters gives
            // "125/140", with "125" in one color and "/140" in another, and 141 switches the
            // number to the over-limit color and disables sending.
            String value = chars.length() + "/" + MAX_LENGTH;
            SpannableStringBuilder style = new SpannableStringBuilder(value);
            ForegroundColorSpan blue = null;
            if (chars.length() > MAX_LENGTH) {
                // 大于140字，按钮无效
                sendButton.setEnabled(false);
                blue = new ForegroundColorSpan(context.getResources().getColor(R.color.colorff4e56));
            } else {
                blue = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_collection));
            }
            // Assumes the "/" plus MAX_LENGTH suffix is exactly 4 characters, so the first span
            // covers only the count.
            style.setSpan(blue, 0, value.length() - 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan full = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.image_num_color));
            style.setSpan(full, value.length() - 4, value.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            numberComment.setText(style);
        } else {
            numberComment.setVisibility(View.GONE);
        }
        // try to guess user's delete action for reply text, and reset it
        //start=0, before != 0, means delete
        if (start == 0 && (before != 0) && hasQuote() && quoteText.equals(replyPrefix)) {
            inputEditText.setHint(INPUT_HINT);
            quoteText = "";
            replyPrefix = "";
            // clear sending, reset delegate
            clearSending();
            if (delegate != null)
                delegate.onEditModeChanged(true);
        }
        // Reply text never goes to the draft cache. Saving happens only while replyPrefix is
        // empty.
        draftText = stripReplyPrefix(inputEditText.getText().toString()).trim();
        if (replyPrefix == null || replyPrefix.equals(""))
            saveDraft(draftText);
    }

    /**
     * check visibility
     *
     * @return
     */
    public boolean isKeyboardVisible() {
        if (inflated) {

            return CommentUtils.isKeyboardVisible(inputEditText);
        } else {
            return false;
        }
    }

    /**
     * Sets mode 2 and shows the keyboard, but only after the editors exist.
     */
    public void showKeyboard() {
        if (inflated) {
            inputMode = 2;
            CommentUtils.showKeyboard(inputEditText);
        }
    }

    public void clearSending() {
        sendingFlag = false;
    }

    public void resetSending() {
        sendingFlag = false;
    }

    public void setExtraSenderCallback(SenderCallback cb) {
        senderCallback = cb;
    }

    /**
     * 设置评论输区域问题。
     *
     * @param cs
     */
    public void setClickText(String cs) {
        if (null != clickInput) {
            clickInput.setText(cs, TextView.BufferType.NORMAL);
        }
    }


    void setEmojiVisibleGone(int vis) {
        if (null != emojiView) {
            emojiView.setVisibility(vis);
        }
    }

    /**
     * Applies the visibility and resets the emoji icon only when both the panel and the button
     * exist.
     */
    public void setEmojiPanel(int visibility, int length) {
        if (emojiView != null && emojiButton != null) {
            emojiView.setVisibility(visibility);
            emojiButton.setImageResource(R.drawable.ic_expression_black_n);
        }
    }

    /**
     * Stored only. It takes effect the next time setForceForwarding_squareView runs, for example
     * from inflateInputViews or setReplyLayout.
     */
    public void setForceForwardingSquareViewGone(boolean gone) {
        forceSquareGone = gone;
    }

    /**
     * 设置是否强制隐藏评论转发视频评论的框
     *
     * @param visible
     */
    public void setForceForwarding_squareView(int visible) {
        // Hidden when forced, otherwise the given visibility is applied.
        if (forwardingSquare != null) {
            if (forceSquareGone) {

                forwardingSquare.setVisibility(GONE);
            } else {
                forwardingSquare.setVisibility(visible);
            }
        }
    }

    /**
     * Saved in hintText as well, so an editor bound later by bindViews also gets this hint.
     */
    public void setHintForClickAndEdit(String hint) {
        hintText = hint;
        clickInput.setHint(hint);
        if (inputEditText != null) {
            inputEditText.setHint(hint);
        }
    }

    public void setHintForReply(boolean isReply) {
        if (inputEditText != null) {
            if (isReply)
                inputEditText.setHint(REPLY_HINT);
            else
                inputEditText.setHint(INPUT_HINT);
        }
    }

    /**
     * Moves the shadow line to an absolute y and makes it visible if it was hidden.
     */
    public void setLineY(float y) {
        if (null == shadow) {
            return;
        }
        if (shadow.getVisibility() != View.VISIBLE) {
            shadow.setVisibility(View.VISIBLE);
        }
        shadow.setY(y);
    }

    /**
     * Switches the full editor to reply mode. The reply prefix is set before clearInput so the
     * clearing edit saves no draft. The prefix goes in as a span, then draftText is appended and
     * the cursor moved to the end.
     */
    public void setReplyLayout(String name) {
        forwardingMode = 2;
        inflateInputViews();
        sendingFlag = true;
        replyPrefix = REPLY_PREFIX + name;
        clearInput();
        if (!hasQuote() || !quoteText.equals(replyPrefix)) {
            ReplyNameSpan span = new ReplyNameSpan(getContext(), ReplyNameClick.create(inputEditText, replyPrefix));
            SpannableStringBuilder builder = new SpannableStringBuilder(replyPrefix);
            builder.setSpan(span, 0, replyPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String draft = this.draftText;
            inputEditText.setText(builder);
            inputEditText.append(draft);
        }
        inputEditText.setSelection(inputEditText.length());
        // Setting quoteText last turns on cursor protection in onSelectionChange, the deletion
        // check in onTextChanged and the stripping in stripQuote.
        quoteText = replyPrefix;
        setForceForwarding_squareView(GONE);
    }

    public View getTopLine() {
        return shadow;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public int getTaskId() {
        return taskId;
    }

    public View getBottomWrapper() {
        return bottomRlWrapper;
    }

    public void hideBottomWrapper() {
        if (null != bottomRlWrapper) {
            bottomRlWrapper.setVisibility(GONE);
        }
    }

    public void setDelegate(InputDelegate d) {
        delegate = d;
    }

    /**
     * 进入简单输入态
     */
    public void enterEditMode() {
        this.inputMode = 3;
        hideKeyboardIfEmpty();
        inflateInputViews();
        CommentUtils.hideKeyboard(inputEditText);
        // Focus is requested 500ms later, after the keyboard request and the layout change.
        simpleInputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != simpleInputEdit) {
                    simpleInputEdit.requestFocus();
                }
            }
        }, 500);
    }

    /**
     * True only in mode 3, the simple editor state set by enterEditMode.
     */
    public boolean isInputMode() {
        return this.inputMode == 3;
    }

    /**
     * Sends the simple editor's text only when a delegate is set and the text is non-empty. The
     * quote is stripped, the text validated through checkSendable, passed to senderCallback, and
     * both editors are then cleared and edit mode left.
     */
    final void sendComment() {
        String cs = simpleInputEdit.getText().toString().trim();
        if (delegate != null && !TextUtils.isEmpty(cs)) {
            cs = stripQuote(cs).trim();
            if (checkSendable(cs)) {
                showKeyboard();
                if (senderCallback != null) {
                    senderCallback.onSend(cs);
                }
                clearInput();
                simpleInputEdit.setText("");
                switchInputMode(false);
            }
        }
    }

    // 隐藏评论、点赞、分享区域
    public void hideFooterViews() {
        // Hides the comment, like and share groups together with their spacers.
        CommentUtils.setVisibility(View.GONE, rlComment, space1, likeContainer, space2, shareContainer, space3);
    }

    public void hideCommentArea() {
        CommentUtils.setVisibility(View.GONE, new View[]{rlComment});
    }

    /**
     * Showing the share views hides the click text and comment area. Hiding them brings back the
     * click text but leaves rlComment hidden.
     */
    public void setShareViewsVisible(boolean show) {
        if (show) {
            clickInput.setVisibility(GONE);
            rlComment.setVisibility(GONE);
            space1.setVisibility(View.VISIBLE);
            likeName.setVisibility(View.VISIBLE);
            space2.setVisibility(View.VISIBLE);
            shareName.setVisibility(View.VISIBLE);
            space3.setVisibility(View.VISIBLE);
        } else {
            clickInput.setVisibility(View.VISIBLE);
            space1.setVisibility(View.GONE);
            likeName.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
            shareName.setVisibility(View.GONE);
            space3.setVisibility(View.GONE);
        }
    }

    public boolean isEmojiShowing() {
        return (emojiView != null && emojiView.getVisibility() == View.VISIBLE);
    }

    /**
     * The margin is applied as both a top margin and top padding, and only when a margin has been
     * set and emojis are enabled.
     */
    private void applyEmojiMargin() {
        if (topMargin != -1 && emojiView != null && emojiEnabled) {
            emojiView.setMarginTop(topMargin);

            emojiView.setPadding(0, topMargin, 0, 0);
        }
    }

    public void resetHint() {
        clickInput.setHint(CommentSlogans.randomSlogan());
    }

    /**
     * onPanelOffset receives the negated keyboard height. onEditModeChanged gets false from
     * hideKeyboardIfEmpty and true when the reply prefix is deleted.
     */
    public interface InputDelegate {
        void onPanelOffset(int i, boolean align);

        void onPanelHidden();

        void onCameraClick();

        void onShowImage(Activity activity, TtImageInfo image, int left,
                         int top, int displayWidth, int displayHeight);

        void onSendWithImage(String content, ImageItemEntity image,
                             boolean forwardSquare);

        void onEditModeChanged(boolean isRemote);

        void login();
    }

    public interface LoginCallback {
        void onLogin();
    }

    /**
     * Receives the simple editor's trimmed, quote-stripped text after it passes checkSendable.
     */
    public interface SenderCallback {
        void onSend(String content);
    }
}
