/*
 * Builds a result page for loading that failed, expired, hit a network error or came back empty.
 * initView inflates the layout and finds every child, and when XML attributes are given,
 * parseAttributes applies a type, description, action text and back text. applyType hands the type
 * to showResultIcon, which picks the icon and default description. The many setters and the
 * LoadingResultConfig methods can then override text, listeners, colors, margins and visibility.
 * Under DeviceInfo.useNewStyle, the action button starts hidden and content placement waits for a
 * one-shot layout listener. In that style the network error type gets a grey retry button and a
 * clickable link. Page clicks bound through bindPageClick pass through a pingback aspect.
 */
package com.iqiyi.paopao.middlecommon.ui.view.loadingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.paopao.base.utils.DeviceInfo;
import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class LoadingResultPage extends RelativeLayout {

    /**
     * showResultIcon matches type codes by exact equality, not as bit flags. TYPE_FAIL_ALT and
     * TYPE_EXPIRED_ALT hold the same values as TYPE_FAIL and TYPE_EXPIRED, so they pick the same
     * branches.
     */
    public static int TYPE_FAIL = 0x1;
    public static int TYPE_EXPIRED = 0x10;
    public static int TYPE_FAIL_ALT = 0b1;
    public static int TYPE_EXPIRED_ALT = 0b10000;
    public static int TYPE_NETWORK_ERROR = 0x100;
    public static int TYPE_EMPTY = 0x1000;
    public static int TYPE_EMPTY_GREY = 0x10000;
    public static int TYPE_FAIL_GREY = 0x100000;

    ImageView iconView;
    TextView   descriptionView;
    TextView actionButton;
    TextView backButton;
    TextView titleView;
    TextView emptyTextView;
    RelativeLayout titleBar;
    View mainView;
    LinearLayout contentLayout;
    View dividerLine;
    /**
     * Last type passed to applyType. The action-button setters read it to keep the new-style
     * network error retry button visible when no action is supplied.
     */
    int resultType;
    /**
     * Opaque grey applied to the whole description when the network error link is built. It is
     * read at build time, so changing it later affects only links built afterwards.
     */
    int netErrorTextColor = 0xff666666;

    public LoadingResultPage(Context context) {
        super(context);
        initView(context, null);
    }

    public LoadingResultPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LoadingResultPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public void resetState() {
    }

    /**
     * Read inside the layout listener, not when applyType runs, so setNotNeedInCenter still takes
     * effect if called before that layout. When true, content is centered horizontally with a top
     * margin; when false, it is centered in the parent with no margin.
     */
    boolean notNeedInCenter = true;
    void applyType(Context context, int type) {
        resultType = type;
        if (DeviceInfo.useNewStyle) {
            // Hidden first; showResultIcon may show it again for the network error type, and the
            // action setters show it when given text or a listener.
            actionButton.setVisibility(GONE);
            // A listener is registered only while no nonzero margin has been placed. If the first
            // layout reports zero height, marginApplied stays false and the next applyType
            // registers again. In the centered branch marginApplied is never set, so every
            // applyType registers a new listener.
            if(!marginApplied){
                mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        float margin = 0;

                        // Fresh WRAP_CONTENT params replace the content layout's old ones. This
                        // drops any rule or margin set earlier through setContentTopMargin or
                        // setContentMargin.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        if (notNeedInCenter) {
                            // Example: a main view 800 px tall gives a 160 px top margin.
                            margin = mainView.getHeight() * 1.0f / 5;
                            lp.addRule(CENTER_HORIZONTAL);

                            logMessage("topMargin--11--" + margin);
                            if (margin == 0) {
                                marginApplied = false;
                            } else {
                                marginApplied = true;
                            }
                        } else {
                            lp.addRule(CENTER_IN_PARENT);

                            logMessage("topMargin--22--" + margin);
                        }

                        lp.setMargins(0, (int) margin, 0, 0);
                        contentLayout.setLayoutParams(lp);
                        // Removing itself makes placement happen once per registration.
                        mainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }
        // Runs at once, before the listener fires, so the icon and text are set even before any
        // layout.
        showResultIcon(context, type);
    }

    public void logMessage(String msg) {
    }

    /**
     * Becomes true once a nonzero top margin has been placed, which stops applyType from
     * registering more placement listeners.
     */
    boolean marginApplied = false;
    /**
     * Called from every constructor. Field initializers have already run by then, so
     * notNeedInCenter and marginApplied hold their defaults when parseAttributes reaches
     * applyType.
     */
    void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.pp_loading_result_layout, this);
        mainView = findViewById(R.id.pp_loading_result_main);
        emptyTextView = (TextView) findViewById(R.id.comments_list_decorate);
        iconView = (ImageView) findViewById(R.id.pp_iv_loading_result);
        descriptionView = (TextView) findViewById(R.id.pp_tv_loading_meta);
        actionButton = (TextView) findViewById(R.id.pp_loading_result_go);
        backButton = (TextView) findViewById(R.id.pp_tv_loading_back);
        titleView = (TextView) findViewById(R.id.pp_tv_loading_title);
        contentLayout = (LinearLayout) findViewById(R.id.pp_page_content);
        titleBar = (RelativeLayout) findViewById(R.id.pp_rl_loading_result_title);
        dividerLine = findViewById(R.id.pp_divider_line);
        // With no attributes, as in the one-argument constructor, no type is applied. Icon and
        // text stay as the layout file defines them until setType is called.
        parseAttributes(context, attrs);
    }

    /**
     * Under the new style, restyles the action button with a 16 dp top margin, the custom selector
     * background and white text. In the old style it does nothing and the XML styling stays.
     */
    void enableActionButton() {
        if (DeviceInfo.useNewStyle) {
            if (actionButton != null) {
                LinearLayout.LayoutParams actionLp = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
                int marginTop = PPScreenUtils.dp2px(DeviceInfo.getAppContext(), 16.0F);
                actionLp.setMargins(0, marginTop, 0, 0);
                actionButton.setLayoutParams(actionLp);
                actionButton.setBackgroundResource(R.drawable.pp_custom_btn_selector);
                actionButton.setTextColor(Color.parseColor("#ffffffff"));
            }
        }
    }

    void showResultIcon(Context context, int type) {
        // Example: type 0x110 matches no branch, so it falls to the default fail icon and leaves
        // the description as it was.
        if (type == TYPE_EMPTY) {
            iconView.setImageResource(R.drawable.pp_global_page_empty);
            descriptionView.setText(context.getText(R.string.pp_loading_fail_and_retry));
        } else if (type == TYPE_EMPTY_GREY) {
            iconView.setImageResource(R.drawable.pp_global_page_empty_grey);
            descriptionView.setText(context.getText(R.string.pp_loading_fail_and_retry));
        } else if ( type == TYPE_EXPIRED) {
            iconView.setImageResource(R.drawable.pp_global_page_expired);
        } else if (type == TYPE_NETWORK_ERROR) {
            // The new style turns the action button into a grey retry button with a 30 dp top
            // margin. It also replaces the description with a partly clickable message.
            if (DeviceInfo.useNewStyle) {
                iconView.setImageResource(R.drawable.pp_global_page_network_error);
                LinearLayout.LayoutParams actionLp = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
                int marginTop = PPScreenUtils.dp2px(DeviceInfo.getAppContext(), 30.0F);
                actionLp.setMargins(0, marginTop, 0, 0);
                actionButton.setLayoutParams(actionLp);
                actionButton.setBackgroundResource(R.drawable.pp_custom_btn_grey_bg);
                actionButton.setVisibility(VISIBLE);
                actionButton.setTextColor(Color.parseColor("#666666"));
                actionButton.setText("点击重试");
                setTextClickableSpan(descriptionView);
            } else {
                iconView.setImageResource(R.drawable.pp_global_page_network_error);
                descriptionView.setText(context.getText(R.string.pp_loading_network_error_and_retry));
            }
        } else if (type == TYPE_FAIL) {
            iconView.setImageResource(R.drawable.pp_global_page_loading_fail);
            descriptionView.setText(context.getText(R.string.pp_loading_fail_and_retry));
        } else if (type == TYPE_FAIL_GREY) {
            iconView.setImageResource(R.drawable.pp_global_page_loading_fail_grey);
            descriptionView.setText(context.getText(R.string.pp_loading_network_error_and_retry));
        } else {
            iconView.setImageResource(R.drawable.pp_global_page_loading_fail);
        }
    }

    void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PPLoadingResultPage);
            String desStr = typedArray.getString(R.styleable.PPLoadingResultPage_result_description);
            String actionStr = typedArray.getString(R.styleable.PPLoadingResultPage_action_text);
            String backStr = typedArray.getString(R.styleable.PPLoadingResultPage_back_text);
            // Falls back to TYPE_FAIL when the attribute is absent.
            int type = typedArray.getInt(R.styleable.PPLoadingResultPage_result_type, TYPE_FAIL);

            // Applied before the custom strings, so an explicit description replaces the type's
            // default text.
            applyType(context, type);

            if (!TextUtils.isEmpty(desStr)) {
                descriptionView.setText(desStr);
            }

            if (!TextUtils.isEmpty(actionStr)) {
                enableActionButton();
                actionButton.setVisibility(VISIBLE);
                actionButton.setText(actionStr);
            } else {
                // Under the new style, the network error type keeps the retry button that
                // showResultIcon made visible.
                if (DeviceInfo.useNewStyle && type == TYPE_NETWORK_ERROR) {

                } else {
                    actionButton.setVisibility(GONE);
                }
            }

            if (!TextUtils.isEmpty(backStr)) {
                titleBar.setVisibility(VISIBLE);
            } else {
                titleBar.setVisibility(GONE);
            }
            // Set even when null or empty, which clears any back text from the inflated layout.
            backButton.setText(backStr);

            typedArray.recycle();
        }
    }

    /**
     * Replaces the description with a fixed message. Characters at indexes 5 to 10 (end index 11
     * exclusive) become a green link with no underline, and tapping it opens the net error tips
     * route through ActivityRouter. LinkMovementMethod lets the span receive taps, and the
     * transparent highlight hides the press color.
     */
    void setTextClickableSpan(TextView view) {
        String message = "网络异常，查看解决方案";
        SpannableString ss = new SpannableString(message);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                QYIntent intent = new QYIntent("iqiyi://router/net_error_tips");
                ActivityRouter.getInstance().start(getContext(), intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0BBE06"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ss.setSpan(clickableSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTextColor(netErrorTextColor);
        view.setText(ss);
        view.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Wraps page clicks in PageClickListener so they go through the pingback aspect.
     */
    void bindPageClick() {
        setOnClickListener(new PageClickListener(this));
    }

    /**
     * An empty actionText hides the button. The exception is the new-style network error type,
     * where the retry button stays visible with whatever listener it already had.
     */
    void setAction(LoadingResultConfig config) {
        if (!TextUtils.isEmpty(config.actionText)) {
            enableActionButton();
            actionButton.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(config.actionText)) {
                actionButton.setText(config.actionText);
            }
            actionButton.setOnClickListener(config.actionListener);
        } else {
            if (DeviceInfo.useNewStyle && resultType == TYPE_NETWORK_ERROR) {

            } else {
                actionButton.setVisibility(GONE);
            }
        }
    }

    void setBackText(LoadingResultConfig config) {
        // The title bar shows only when there is a back listener; without one, backText and
        // backColor are ignored.
        if (config.backListener != null) {
            // Uses the status bar height as the title bar's top margin.
            if (config.fitStatusBar) {
                ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).topMargin = PPScreenUtils.getStatusBarHeight(getContext());
            }
            titleBar.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(config.backText)) {
                backButton.setText(config.backText);
                // A backColor of 0 keeps the layout's color. The color is applied only when
                // backText is non-empty.
                if (config.backColor != 0) {
                    backButton.setTextColor(config.backColor);
                }
            }
            backButton.setOnClickListener(config.backListener);
        } else {
            titleBar.setVisibility(GONE);
        }
    }

    void setDescription(LoadingResultConfig config) {
        if (!TextUtils.isEmpty(config.description)) {
            descriptionView.setText(config.description);
        }
    }

    void setDivider(LoadingResultConfig config) {
        if (config.showDivider) {
            dividerLine.setVisibility(VISIBLE);
        } else {
            dividerLine.setVisibility(GONE);
        }
    }

    void setTitle(LoadingResultConfig config) {
        if (!TextUtils.isEmpty(config.title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(config.title);
            // A textColor of 0 keeps the layout's title color.
            if (config.textColor != 0) {
                titleView.setTextColor(config.textColor);
            }
        } else {
            titleView.setVisibility(GONE);
        }
    }

    void setContentPadding(LoadingResultConfig config) {
        // Overwrites all four paddings, setting left and right to zero.
        contentLayout.setPadding(0, config.paddingTop, 0, config.paddingBottom);
    }

    void setContentMargin(LoadingResultConfig config) {
        // A margin of 0 changes nothing. Otherwise CENTER_IN_PARENT is cleared so the top margin
        // counts from the parent's top instead of being overridden by vertical centering. A
        // placement listener from applyType that fires later replaces these params.
        if (config.contentTopMargin != 0) {
            LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.addRule(CENTER_IN_PARENT, 0);
            layoutParams.topMargin = config.contentTopMargin;
        }
    }

    public void setShowEmptyText(LoadingResultConfig config) {
        if (config.showEmptyText) {
            emptyTextView.setVisibility(VISIBLE);
        } else {
            emptyTextView.setVisibility(GONE);
        }
    }

    public void setIconRes(int resId) {
        iconView.setImageResource(resId);
    }

    public void setDescription(int resId) {
        // Ids of 0 or below count as no resource and are ignored.
        if (resId > 0) {
            descriptionView.setText(getContext().getString(resId));
        }
    }

    public void setDescription(String desStr) {
        if (!TextUtils.isEmpty(desStr)) {
            descriptionView.setText(desStr);
        }
    }

    public void setActionText(int resId) {
        if (resId > 0) {
            actionButton.setText(getContext().getString(resId));
        }
    }

    public void setActionText(String actionStr) {
        if (!TextUtils.isEmpty(actionStr)) {
            actionButton.setText(actionStr);
        }
    }

    /**
     * A null listener hides the button, unless the new-style network error retry button is
     * showing.
     */
    public void setActionOnClick(OnClickListener listener) {
        if (listener != null) {
            enableActionButton();
            actionButton.setOnClickListener(listener);
            actionButton.setVisibility(VISIBLE);
        } else {
            if (DeviceInfo.useNewStyle && resultType == TYPE_NETWORK_ERROR) {

            } else {
                actionButton.setVisibility(GONE);
            }
        }
    }
    /**
     * Height in pixels, written into the button's current layout params.
     */
    public void setActionBtnHeight(int height){
        if(actionButton != null){
            actionButton.getLayoutParams().height = height;
        }
    }

    public void setActionBtnWidth(int width){
        if(actionButton != null){
            actionButton.getLayoutParams().width = width;
        }
    }

    public void setBackOnClick(OnClickListener listener) {
        if (listener != null) {
            titleBar.setVisibility(VISIBLE);
            backButton.setOnClickListener(listener);
        } else {
            titleBar.setVisibility(GONE);
        }
    }

    public void setType(int type) {
        applyType(getContext(), type);
    }

    /**
     * A null listener is ignored, so any earlier page listener stays in place.
     */
    public void setPageOnClick(OnClickListener listener) {
        if (listener != null) {
            setOnClickListener(listener);
        }
    }

    public void setbgColor(int bg){
        mainView.setBackgroundColor(bg);
    }

    /**
     * Same placement change as setContentMargin, with the margin passed directly; a margin of 0 is
     * ignored.
     */
    public void setContentTopMargin(int margin) {
        if (margin != 0) {
            LayoutParams lpc = (LayoutParams) contentLayout.getLayoutParams();
            lpc.addRule(CENTER_HORIZONTAL);
            lpc.addRule(CENTER_IN_PARENT, 0);
            lpc.topMargin = margin;
        }
    }

    public void setContentPaddingBottom(int padding) {
        // Also sets top and side padding to zero, undoing any paddingTop from setContentPadding.
        contentLayout.setPadding(0, 0, 0, padding);
    }

    public void setTvDesColor(int color) {
        descriptionView.setTextColor(color);
    }

    /**
     * Only setTextClickableSpan reads this, so call it before setType with the network error type.
     */
    public void setNetErrorTxtColor(int color) {
        netErrorTextColor = color;
    }

    public void setNotNeedInCenter(boolean notNeedInCenter) {
        this.notNeedInCenter = notNeedInCenter;
    }

    /**
     * Builds an AspectJ join point for each click and passes a PageClickClosure to
     * PingbackAspect.aroundClick. When the closure runs, it calls onClickBody, which passes the
     * join point to handleClick.
     */
    static class PageClickListener
      implements View.OnClickListener
    {
      static JoinPoint.StaticPart clickJoinPoint;
      LoadingResultPage page;

      /**
       * The static part is built once when the class loads and shared by every instance.
       */
      static
      {
        initJoinPoints();
      }

      PageClickListener(LoadingResultPage page)
      {
        this.page = page;
      }

      private static void initJoinPoints()
      {
        Factory factory = new Factory("LoadingResultPage.java", PageClickListener.class);
        // Describes the signature of onClick, so each join point built per click reports that
        // method.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.paopao.middlecommon.ui.view.loadingview.LoadingResultPage$PageClickListener", "android.view.View", "v", "", "void"), 615);
      }

      static void onClickBody(PageClickListener listener, View view, JoinPoint joinPoint)
      {
        PingbackAspect.aspectOf().handleClick(joinPoint);
      }

      @Override
      public void onClick(View view)
      {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        PingbackAspect pingbackAspect = PingbackAspect.aspectOf();
        // Order must match the casts in PageClickClosure.run: listener, view, join point.
        Object[] args = {this, view, joinPoint};
        pingbackAspect.aroundClick(new PageClickClosure(args).linkClosureAndJoinPoint(69648));
      }

      /**
       * Holds {listener, view, join point} so the pingback aspect can run the result page's click.
       */
      static class PageClickClosure extends AroundClosure {

          PageClickClosure(Object[] state) {
              super(state);
          }

          @Override
          public Object run(Object[] args) {
              Object[] state = this.state;
              PageClickListener.onClickBody((PageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
              return null;
          }
      }
    }
}
