/*
 * Feedback screen where the user picks one category from a two-column grid, writes a description
 * and enters an email, phone or QQ contact. onSubmit checks, in order, the network, the category,
 * the description (required only for the last category) and the contact, and it highlights the
 * section that failed. It then asks UserFeedbackHelper.fetchTicket for a value. getResult receives
 * results through EventBus on the main thread, filtered by the fragment's task ID: a result that
 * carries b starts submitFeedback with it, and a final result shows success or failure and leaves
 * the page. The nested adapter tracks the selected row and shows its check icon.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

import com.iqiyi.App;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;

public class UserFeedbackFragment extends BaseFragment implements TextWatcher, ItemClickListener {
    /**
     * Static, so it is shared by every fragment instance and outlives each one.
     */
    private static Queue<String> logQueue = new LinkedList();
    /**
     * Built once, when the class loads, from app string resources; the last entry is the category
     * whose description onSubmit requires.
     */
    public static final List<String> categories = Arrays.asList(new String[]{App.get().getString(R.string.feedback_resource_none), App.get().getString(R.string.feedback_resource_broken), App.get().getString(R.string.feedback_issue_about_music), App.get().getString(R.string.feedback_issue_video_record), App.get().getString(R.string.feedback_other)});
    Activity activity;
    FeedbackAdapter adapter;
    String content;
    String email;
    @BindView(R.id.et_feedback)
    EditText feedbackContent;
    @BindView(R.id.feedback_edit_layout)
    View feedbackEditLayout;
    @BindView(R.id.text_feedback_issue)
    TextView feedbackLabel1;
    @BindView(R.id.text_feedback_content)
    TextView feedbackLabel2;
    @BindView(R.id.text_feedback_edit)
    TextView feedbackLabel3;
    String inputText;
    StyledProgressDialog loadingDialog;
    @BindView(R.id.et_qq)
    EditText qqInput;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Index into categories, -1 until a row is clicked; onSubmit treats any negative value as no
     * category chosen.
     */
    int selectedIndex = -1;
    int lastSelectedIndex = -1;
    String selectedCategory;
    String phone;
    int highlightColor;
    int normalColor;
    Drawable highlightBackground;
    int backgroundColor;
    /**
     * Marks that the user has edited the form; set by text changes and category clicks and cleared
     * after a final submit result.
     */
    boolean contentChanged;
    @BindView(R.id.et_phone_or_email)
    EditText communicateInput;
    @BindView(R.id.tv_submit)
    TextView submitButton;
    String qq;
    TextToast toast;

    public static String exportLog() {
        // The header holds the time in epoch seconds (milliseconds / 1000), and each queued line
        // follows on its own line; a null or empty queue yields only the header.
        String str = "ANDROID:\nExportLogTime:" + (new Date().getTime() / 1000) + "\n";
        if (!(logQueue == null || logQueue.isEmpty())) {
            for (String str2 : logQueue) {
                str = str + str2 + "\n";
            }
        }
        return str;
    }

    void setupViews() {
        setDefaultToolbar();
        setTitle(getResources().getString(R.string.feedback_layout_title));
        // Two columns, so the five categories fill three rows (2, 2, 1).
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        this.adapter = new FeedbackAdapter(categories);
        // The fragment receives row clicks through its own onItemClick.
        this.adapter.setItemClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
        // This fragment is the one TextWatcher for all three inputs; only onTextChanged does any
        // work.
        this.feedbackContent.addTextChangedListener(this);
        this.communicateInput.addTextChangedListener(this);
        this.qqInput.addTextChangedListener(this);
    }

    @OnSingleClick(R.id.tv_submit)
    public void onSubmit(View view) {
        // Checks stop at the first failure, so at most one section is highlighted per attempt.
        if (!NetworkMonitor.isConnected()) {
            showToast(App.get().getString(R.string.no_network));
        } else if (this.selectedIndex < 0) {
            updateLabelColors(true, false, false);
            showToast("请选择问题分类");
        } else if (this.selectedIndex == categories.size() - 1 && this.feedbackContent.getText().length() <= 0) {
            updateLabelColors(false, true, false);
            showToast("亲，给些建议吧");
        } else if (validateInputs()) {
            // The dialog is created once and reused on later submissions; getResult dismisses it.
            if (this.loadingDialog == null) {
                this.loadingDialog = new StyledProgressDialog(getContext(), 2131427784, StyledProgressDialog.ProgressDialogStyle.CENTER_DARK);
            }
            this.loadingDialog.show();
            // Category and trimmed text are captured now because submitFeedback runs later, when
            // the result event arrives.
            this.selectedCategory = categories.get(this.selectedIndex);
            this.content = this.feedbackContent.getText().toString().trim();
            if (NetworkMonitor.isConnected()) {
                // Only the first request starts here; the submission itself happens in getResult
                // once a result carrying b arrives.
                UserFeedbackHelper.fetchTicket(getRxTaskID());
                return;
            }
            return;
        } else {
            // Reached when neither contact field holds a valid value.
            updateLabelColors(false, false, true);
            showToast("请输入联系方式");
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // The row's click listener has already set the adapter's selectedPosition, so this rebind
        // shows the new check icon; selectedIndex is the fragment's own copy, used on submit.
        this.adapter.notifyDataSetChanged();
        this.selectedIndex = i;
        this.contentChanged = true;
    }

    void showToast(String str) {
        // Cancelling the previous toast keeps quick successive messages from queuing behind one
        // another.
        if (this.toast != null) {
            this.toast.cancel();
            this.toast = null;
        }
        this.toast = TextToast.makeText(super.getActivity(), str, 0);
        this.toast.show();
    }

    /**
     * The flags choose the section to highlight: the category label, the content label with its
     * field, or the contact label with its layout. Every section not flagged is reset to normal,
     * so each call also clears earlier highlights.
     */
    void updateLabelColors(boolean z, boolean z2, boolean z3) {
        this.feedbackLabel1.setTextColor(z ? this.highlightColor : this.normalColor);
        if (z2) {
            this.feedbackLabel2.setTextColor(this.highlightColor);
            this.feedbackContent.setBackground(this.highlightBackground);
        } else {
            this.feedbackLabel2.setTextColor(this.normalColor);
            this.feedbackContent.setBackgroundColor(this.backgroundColor);
        }
        if (z3) {
            this.feedbackLabel3.setTextColor(this.highlightColor);
            this.feedbackEditLayout.setBackground(this.highlightBackground);
            return;
        }
        this.feedbackLabel3.setTextColor(this.normalColor);
        this.feedbackEditLayout.setBackgroundColor(this.backgroundColor);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    void submitFeedback(String str) {
        // The exported log is attached only when the QQ field is non-empty and the chosen category
        // equals one specific string resource; otherwise null is sent.
        String exportLog = (this.qqInput == null || TextUtils.isEmpty(this.qqInput.getText().toString().trim()) || !TextUtils.equals(App.get().getString(2131296897), this.selectedCategory)) ? null : exportLog();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.content);
        String userId = PassportUtil.getUserId();
        if (NetworkMonitor.isConnected()) {
            // The contact sent is email (which may hold a phone number) when set, otherwise qq;
            // str is the b value from the first result.
            UserFeedbackHelper.submitFeedback(getRxTaskID(), getContext(), this.selectedCategory, stringBuilder.toString(), this.email != null ? this.email : this.qq, str, null, getRpage(), exportLog, null);
        }
    }

    boolean validateInputs() {
        this.inputText = this.communicateInput.getText().toString();
        // email takes the field value when it is a valid email or phone number, otherwise null.
        if (HashUtils.isEmpty(this.inputText) || !(HashUtils.isValidEmail(this.inputText) || HashUtils.isValidPhone(this.inputText))) {
            this.email = null;
        } else {
            this.email = this.inputText;
        }
        this.inputText = this.qqInput.getText().toString();
        if (HashUtils.isEmpty(this.inputText) || !HashUtils.isValidQq(this.inputText)) {
            this.qq = null;
        } else {
            this.qq = this.inputText;
        }
        // True when at least one contact is usable; for example, a blank phone/email field with a
        // valid QQ still passes.
        return !TextUtils.isEmpty(this.email) || !TextUtils.isEmpty(this.qq);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(FeedbackResultEvent event) {
        // The dialog is dismissed for every event, including events for other task IDs.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        // Results for other task IDs are ignored here.
        if (event.a == getRxTaskID()) {
            if (event.b != null) {
                submitFeedback(event.b);
                return;
            }
            // This is the final result: a c equal to success, ignoring case, counts as submitted,
            // and anything else, including null, shows failure; the page closes in both cases.
            showToast(event.c != null && "success".equalsIgnoreCase(event.c) ? "提交成功" : "提交失败");
            this.contentChanged = false;
            this.activity.onBackPressed();
        }
    }

    @Override
    public String getRpage() {
        return "help_feedback";
    }

    @Override
    public String getS2() {
        // The value comes from the fragment arguments; with no arguments an empty string is
        // returned, while a missing key yields null.
        if (getArguments() != null) {
            return getArguments().getString("s2");
        }
        return "";
    }

    @Override
    public String getS3() {
        if (getArguments() != null) {
            return getArguments().getString("s3");
        }
        return "";
    }

    @Override
    public String getS4() {
        if (getArguments() != null) {
            return getArguments().getString("s4");
        }
        return "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views are bound here so setupViews in onViewCreated can use them; colors and the
        // highlight drawable are loaded once for updateLabelColors.
        View inflate = layoutInflater.inflate(R.layout.fragment_user_feedback, viewGroup, false);
        ButterKnife.bind(this, inflate);
        this.activity = super.getActivity();
        this.highlightColor = App.get().getResources().getColor(com.iqiyi.message.R.color.colorff4e56);
        this.normalColor = App.get().getResources().getColor(org.velreren.widget.R.color.black);
        this.highlightBackground = App.get().getResources().getDrawable(R.drawable.edit_text_background_highlighted);
        this.backgroundColor = App.get().getResources().getColor(com.iqiyi.comment.R.color.white);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        return PingbackParamsBuilder.create().put("rpage", getRpage()).put("s2", getS2()).put("s3", getS3()).put("s4", getS4()).build();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Any change marks the form as edited, including deleting the text to empty.
        if (charSequence != null && charSequence.length() >= 0) {
            this.contentChanged = true;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        setStatusBarBackground(-1);
        setStatusBarFontStyle(true);
        // setupViews relies on the bindings made in onCreateView, so it runs here.
        setupViews();
    }

    /**
     * Adapter for the category grid; selectedPosition is written by
     * FeedbackViewHolderClickListener and read by bindHolder.
     */
    class FeedbackAdapter extends RecyclerView.Adapter {
        ItemClickListener itemClickListener;
        List<String> items;
        int selectedPosition = -1;

        class FeedbackViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.image)
            ImageView image;
            @BindView(R.id.text_question)
            TextView title;

            public FeedbackViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // One listener per holder, created with the holder rather than on each bind; it
                // reads the position when the click happens.
                view.setOnClickListener(new FeedbackViewHolderClickListener(this, FeedbackAdapter.this));
            }
        }

        public FeedbackAdapter(List<String> list) {
            this.items = list;
        }

        public FeedbackViewHolder createHolder(ViewGroup viewGroup, int i) {
            return new FeedbackViewHolder(LayoutInflater.from(UserFeedbackFragment.this.getContext()).inflate(R.layout.item_feedback_resource, viewGroup, false));
        }

        public void bindHolder(FeedbackViewHolder feedbackViewHolder, int i) {
            // Only the row whose position equals selectedPosition gets the selected icon; -1
            // matches no row.
            feedbackViewHolder.image.setImageResource(this.selectedPosition == i ? R.drawable.ic_icon_select : R.drawable.ic_icon_unselect);
            feedbackViewHolder.title.setText(this.items.get(i));
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid.
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((FeedbackViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }
    }
}
