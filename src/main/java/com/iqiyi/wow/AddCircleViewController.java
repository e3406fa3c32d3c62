/*
 * Drives a circle picker. bindViews finds a selected-circle label, a "more circles" link and a
 * TagGroup of circle tags in the root view. The tags are rebuilt whenever the circle list is set
 * or a circle is chosen. Chosen circles come first, newest first, then the remaining listed
 * circles, and after each rebuild the first tag is highlighted and becomes the current selection.
 * selectedSet, circleList and selectedCircle are shared by setCircles, selectCircle and the tag
 * click handler, and bindViews must run before either setter because refreshTags uses tagGroup
 * without a null check.
 */
package com.iqiyi.wow;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videougc.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.teldetix.android.widgets.tagview.DetailTagEntity;
import org.teldetix.android.widgets.tagview.TagGroup;

import venus.CommunityEntity;

public class AddCircleViewController {

    TextView selectedCircleView;
    TextView moreCirclesView;

    TagGroup tagGroup;
    /**
     * Circles the user has picked, kept in insertion order; selectCircle moves a re-picked circle
     * to the end, so the end always holds the latest pick.
     */
    Set<CommunityEntity> selectedSet;
    int selectedColor;
    int unselectedColor;

    /**
     * Current choice shown in the label and returned by getSelectedCircle; null when there are no
     * tags or a click delivered no tag.
     */
    CommunityEntity selectedCircle;

    List<CommunityEntity> circleList;
    View rootView;
    /**
     * Held weakly so the controller does not keep the page alive; every read checks both the
     * reference and get() for null and falls back to empty strings.
     */
    WeakReference<BaseStatusBarFragment> pageRef;
    String pageName;

    /**
     * When page is null, pageRef stays null: pingbacks then use empty page identifiers and the
     * more-circles click opens nothing.
     */
    public AddCircleViewController(View root, BaseStatusBarFragment page, String pName) {
        selectedColor = Color.parseColor("#ffde3b");
        unselectedColor = Color.parseColor("#ffffff");
        selectedSet = new LinkedHashSet<>();
        circleList = new ArrayList<>();

        this.rootView = root;
        if (page != null) {
            pageRef = new WeakReference<>(page);
        }
        this.pageName = pName;
    }

    static String truncateTitle(String title, int maxLength) {
        return title;
    }

    /**
     * 把selectedSet里面的内容排除掉
     */
    List<CommunityEntity> excludeSelected(List<CommunityEntity> original, Set<CommunityEntity> selectedSet) {
        // With no set, or a null or empty list, the same list object is returned rather than a
        // copy.
        if (selectedSet == null || original == null || original.size() < 1) {
            return original;
        }

        // Membership uses CommunityEntity's equals and hashCode; for example list [A, B, C] with
        // picked {B} yields [A, C].
        List<CommunityEntity> item = new ArrayList<>();
        for (int i = 0; i < original.size(); i++) {
            CommunityEntity ce = original.get(i);
            if (selectedSet.contains(ce)) {
                continue;
            }
            item.add(ce);
        }
        return item;
    }

    /**
     * 原始的圈子列表提前去掉已经存在的
     */
    CommunityEntity refreshTags(List<CommunityEntity> original, Set<CommunityEntity> selectedSet, boolean reportOnShow) {

        // Picked circles are removed here because buildTags adds them again at the front; without
        // this step they would appear twice.
        List<CommunityEntity> filted = excludeSelected(original, selectedSet);

        DetailTagEntity[] tags = buildTags(filted, selectedSet);
        if (tags != null && tags.length > 0) {
            // Caps the tag area at screen width minus 20dp; together with the two-row limit from
            // bindViews, this bounds how many tags show.
            tagGroup.setMaxWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f));
            tagGroup.setTags(tags);
            // True only when called from setCircles, so reselecting a circle does not resend show
            // pingbacks.
            if (reportOnShow) {
                reportTags(tags);
            }
            // Index 0 is the newest pick if there is one, otherwise the first listed circle with a
            // title.
            tagGroup.setSelectedTag(0, selectedColor, unselectedColor);
            ViewUtils.show(tagGroup);

            if (tags[0] != null && (tags[0].sourceData != null) && tags[0].sourceData instanceof CommunityEntity) {
                return (CommunityEntity) tags[0].sourceData;
            }
        } else {
            // With no tags there is nothing to choose, so the group is hidden and null is
            // returned.
            ViewUtils.hide(tagGroup);
        }

        return null;
    }

    /**
     * Returns without binding when rootView is null, which leaves every view field null.
     */
    public void bindViews() {
        if (rootView == null) {
            return;
        }

        selectedCircleView = rootView.findViewById(R.id.vc_fragment_video_publish_selected_circle);
        moreCirclesView = rootView.findViewById(R.id.vc_fragment_video_publish_more_circles);
        moreCirclesView.setOnClickListener(new MoreCirclesClickListener(this));

        tagGroup = rootView.findViewById(R.id.vc_fragment_video_publish_circle_tags);
        tagGroup.setMaxRowNum(2);
        tagGroup.setOnTagItemClickListener(new TagGroup.OnTagItemClickListener<CommunityEntity>() {
            @Override
            public void onTagItemClick(DetailTagEntity<CommunityEntity> clickTag, int position) {
                // A negative position is clamped to 0 before it reaches setSelectedTag.
                if (position < 0) {
                    position = 0;
                }
                // A null tag clears the selection, which gives an empty label and an empty
                // circleid in the pingback.
                selectedCircle = clickTag == null ? null : clickTag.sourceData;

                updateSelectedText(selectedCircle != null ? selectedCircle.title : null);

                tagGroup.setSelectedTag(position, selectedColor, unselectedColor);

                Map<String, String> ext = new HashMap<>();
                ext.put("circleid", selectedCircle == null ? "" : String.valueOf(selectedCircle.communityId));
                PingbackSender.sendClickPingback(pageRef == null || pageRef.get() == null ? "" : pageRef.get().getActivityCE(),
                        pageRef == null || pageRef.get() == null ? "" : pageRef.get().getActivityRpage(), "circle", "select_circle", ext);
            }
        });
    }

    /**
     * Fills the format resource with the title, or an empty string for null; does nothing until
     * bindViews has found the label.
     */
    void updateSelectedText(String title) {
        if (selectedCircleView != null) {
            String selectedText = String.format(rootView.getContext().getString(R.string.vc_add_circle_format), title == null ? "" : title);

            ViewGroup.LayoutParams params = selectedCircleView.getLayoutParams();
            // The label's width is capped only under ConstraintLayout params. The cap is screen
            // width minus the more-circles view's width minus 5dp; before layout getWidth returns
            // 0, so the cap is then screen width minus 5dp.
            if (params instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) params).matchConstraintMaxWidth =
                        ScreenUtils.getScreenWidth() - moreCirclesView.getWidth() - SizeUtils.dp2px(5f);
                selectedCircleView.setLayoutParams(params);
            }

            selectedCircleView.setText(selectedText);
        }
    }

    /**
     * items may be null or empty; the tags then show only picked circles, or are hidden if there
     * are none, and the label gets an empty title.
     */
    public void setCircles(List<CommunityEntity> items) {
        this.circleList = items;
        // The first tag becomes the selection, so a previously picked circle wins over the list's
        // first entry.
        selectedCircle = refreshTags(items, selectedSet, true);
        updateSelectedText(selectedCircle == null ? null : selectedCircle.title);
    }

    /**
     * A null circle is ignored.
     */
    public void selectCircle(CommunityEntity ce) {
        if (ce == null) {
            return;
        }
        //把选中的社区也存起来。
        if (selectedSet.contains(ce)) {
            // Removing before adding moves an already picked circle to the end; picks A, B, A
            // leave the order B, A, so A shows first.
            selectedSet.remove(ce);
        }
        selectedSet.add(ce);
        this.selectedCircle = ce;

        // The return value is not needed because ce, as the newest pick, is already the first tag;
        // no show pingbacks are sent here.
        refreshTags(circleList, selectedSet, false);
        updateSelectedText(ce.title);
    }

    void reportTags(DetailTagEntity[] tagEntities) {
        if (tagEntities == null || tagEntities.length < 1) {
            return;
        }
        // Page identifiers are read once and reused for every tag.
        String ce = pageRef == null || pageRef.get() == null ? "" : pageRef.get().getActivityCE();
        String rp = pageRef == null || pageRef.get() == null ? "" : pageRef.get().getActivityRpage();
        for (int index = 0; index < tagEntities.length; index++) {
            Object data = tagEntities[index].sourceData;
            // Tags whose source is not a CommunityEntity send no pingback.
            if (!(data instanceof CommunityEntity)) {
                continue;
            }
            PingbackSender.sendShowPingback(ce, rp, "circle", String.valueOf(((CommunityEntity) data).communityId), (String) null);
        }
    }

    public CommunityEntity getSelectedCircle() {
        return selectedCircle;
    }

    DetailTagEntity[] buildTags(List<CommunityEntity> mrecommends, Set<CommunityEntity> selectedList) {

        List<DetailTagEntity> result = new ArrayList<>();

        //首先是选中：
        if (selectedList != null && selectedList.size() > 0) {
            // Copying into a LinkedList allows a reverse walk, so picks B then A give tags A, B;
            // selectCircle never stores null, so ce is non-null.
            Iterator<CommunityEntity> iterator = new LinkedList<>(selectedList).descendingIterator();
            while (iterator.hasNext()) {
                DetailTagEntity tag = new DetailTagEntity();

                CommunityEntity ce = iterator.next();
                tag.tag = truncateTitle(ce.title, 10);
                tag.sourceData = ce;
                result.add(tag);
            }
        }

        //然后加未选中：
        if (mrecommends != null && mrecommends.size() > 0) {
            int pos = 0;
            while (pos < mrecommends.size()) {
                CommunityEntity CE = mrecommends.get(pos);
                // Listed circles with a null or empty title are skipped, while picked circles are
                // added whatever their title.
                if (CE != null && !TextUtils.isEmpty(CE.title)) {
                    DetailTagEntity tag = new DetailTagEntity();
                    tag.tag = truncateTitle(CE.title, 10);
                    tag.sourceData = CE;
                    result.add(tag);
                }
                pos++;
            }
        }

        if (result.size() > 0) {
            return result.toArray(new DetailTagEntity[result.size()]);
        }
        // An empty result gives null rather than an empty array, and refreshTags treats that as
        // nothing to show.
        return null;
    }
}
