/*
 * Shows a list of local sites with an alphabetical side bar, an empty or error view and a title. A
 * presenter loads the data and calls back through the view methods. The activity supplies the
 * view, list, divider drawing and the jump from a side-bar letter to a list position. The
 * presenter field is shared by the retry click, onCreate and onResume, so it must be set before
 * any of them runs.
 */
package org.velreren.video.page.localsite.view;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;

import org.velreren.video.page.localsite.view.widget.SideBar;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap("iqiyi://router/local_site")
public class LocalSiteActivity extends BaseActivity implements org.velreren.video.page.localsite.contract.LocalSiteContract.IView {
    /**
     * These key values match the string literals that onCreate passes to the presenter.
     */
    public static String URL_KEY = "url";
    public static String FROM_PREVIOUS_PAGE_KEY = "key_from_previous_page";

    TextView titleView;
    RecyclerView recyclerView;
    org.velreren.video.page.localsite.contract.LocalSiteContract.IPresenter presenter;
    LinearLayoutManager layoutManager;
    org.velreren.video.page.localsite.view.adapter.LocalSiteAdapter adapter;
    SideBar sideBar;
    View emptyView;

    void bindViews() {
        titleView = (TextView) findViewById(R.id.localSiteTitle);
        recyclerView = (RecyclerView) findViewById(R.id.localSiteRecyclerView);
        emptyView = findViewById(R.id.localSiteEmptyView);
        sideBar = (SideBar) findViewById(R.id.sidebar);
    }

    /**
     * Needs bindViews to have run first, because it uses emptyView, recyclerView and titleView.
     */
    void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        final Drawable divider = new ColorDrawable(ContextCompat.getColor(this, R.color.local_site_divider));
        // Non-section rows get a divider indented by this amount from the left padding. For
        // example, at a density of 2 it is 38 px, so with no padding the line starts at x = 38.
        final int dividerStart = UIUtils.dip2px(this, 19.0f);
        final LocalSiteActivity activity = this;
        findViewById(R.id.localSiteBackImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Retry: hides the empty view, shows the list again and asks the presenter to reload.
        // showEmptyView does the opposite.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.emptyView.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
                // 重新请求数据
                activity.presenter.loadData(activity);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new org.velreren.video.page.localsite.view.adapter.LocalSiteAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Draws a 1-pixel line along the top of each visible item row, over the items. Rows whose
        // holder is not an ItemViewHolder get no line. A row that starts a section gets a
        // full-width line from the left padding, and other rows get the indented line.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int paddingLeft = parent.getPaddingLeft();
                int left = paddingLeft + dividerStart;
                int right = parent.getWidth() - parent.getPaddingRight();

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                    if (holder instanceof org.velreren.video.page.localsite.view.adapter.LocalSiteAdapter.ItemViewHolder) {
                        int top = child.getTop();
                        int bottom = top + 1;
                        if (((org.velreren.video.page.localsite.view.adapter.LocalSiteAdapter.ItemViewHolder) holder).isSectionStart()) {
                            divider.setBounds(paddingLeft, top, right, bottom);
                        } else {
                            divider.setBounds(left, top, right, bottom);
                        }
                        divider.draw(c);
                    }
                }
            }
        });

        titleView.setText("");
    }

    void setupSideBar() {
        final LocalSiteActivity activity = this;
        // Turns a letter into an adapter position and scrolls that row to the top. A negative
        // position means there is no row for the letter, and the touch is ignored.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (activity.adapter == null) {
                    return;
                }
                int position = activity.adapter.getPositionForLetter(s);
                if (position >= 0) {
                    activity.layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void bindPresenter(Object presenter) {
        // The presenter arrives as a plain Object and is cast to the contract's presenter type.
        setPresenter((org.velreren.video.page.localsite.contract.LocalSiteContract.IPresenter) presenter);
    }

    public void setPresenter(org.velreren.video.page.localsite.contract.LocalSiteContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindData(@Nullable org.velreren.video.page.localsite.model.LocalSiteData model) {
        adapter.setData(model);
    }

    @Override
    public void showLoading() {
        showLoadingBar(getString(R.string.loading_data));
    }

    @Override
    public void updateTitle(String previousClickAreaName) {
        // A non-empty area name is put into the formatted title string; otherwise the title is
        // cleared.
        if (!TextUtils.isEmpty(previousClickAreaName)) {
            titleView.setText(getString(R.string.local_site_title, previousClickAreaName));
        } else {
            titleView.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_site);
        // The new presenter is not kept here. The field gets its value only through bindPresenter
        // or setPresenter, which must happen during this construction because the presenter is
        // used a few lines below.
        new org.velreren.video.page.localsite.presenter.LocalSitePresenter(this);
        // The order matters: views are found before they are set up, and the data load starts only
        // after the adapter and listeners exist.
        bindViews();
        setupRecyclerView();
        setupSideBar();

        presenter.initUrl(getIntent().getExtras(), "url");
        presenter.initFromPage(getIntent().getExtras(), "key_from_previous_page");
        presenter.loadData(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewResume();
    }
}
