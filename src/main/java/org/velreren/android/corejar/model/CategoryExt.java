/*
 * Holds a category's filter state as a tree of Leaf nodes plus a list of sort options, and turns
 * the current selection into id strings and a hint text. Filter groups enter through
 * setSubListData and sort options through addSort. Preset keys mark leaves as selected by finding
 * a leaf and walking up its parents. getSortedLeafList builds leafCache as the sort group followed
 * by the filter groups, and getFlatLeafs follows each group's chain of selections.
 * updateCategoryInfo rebuilds selectedWordsHint, then writes either the selected sort through
 * setDefaultSort or mCategoryId as "<_id>,<ids joined by ~>". setSubListData and reloadCategory
 * apply presets, build the cache, then update sort info before filter info.
 */
package org.velreren.android.corejar.model;

import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.CardUtils;

@Deprecated
public class CategoryExt extends Category implements Serializable {
    public static String FAKE_SORT_HINT_ID = "-99";
    /**
     * Separator placed between leaf ids in the strings built by getLeafIdStr and
     * getPresetLeafIdStr.
     */
    public static String SPLITE_CHAR = "~";
    public String cardId;
    public String source;
    /**
     * 服务端控制显示筛选与否
     */
    public boolean showFilter;
    public String rpage;
    public String h5_url;
    public List<CatTab> catTabs;
    public String selectedWordsHint;
    /**
     * 分类id
     */
    public String catId;
    /**
     * 分类名称
     */
    public String catName;
    public String catIcon;

    int sortIndex;
    public String defaultFilter;
    public String allSorts;
    public String defaultSort = "0";
    public List<SortData> sorts;
    public int catShowType;

    public boolean hasToplist;
    public boolean showAddCommonBtn;

    /**
     * Built on demand by getSortedLeafList. When sorts exist, index 0 is the sort group.
     * setSubListData and clearLists empty it, so the next call rebuilds it.
     */
    List<Leaf> leafCache;

    /**
     * subList is the copy that the traversal methods walk; newSubList keeps the last accepted list
     * and is used to decide whether a later list is ignored.
     */
    public List<Leaf> subList;
    public List<Leaf> newSubList;

    @Deprecated
    public String mDefaultSort;

    public int defaultType;

    public boolean isSubType44;
    public String hideVipTag;
    public List<String> preset_keys;


    /**
     * A Leaf flagged as a sort option. The second constructor keeps selected_color at 0 when
     * passed 0 and otherwise stores the given color.
     */
    public static class SortData extends Leaf {

        public SortData(String id, String name) {
            super(id, name);
            setSort(true);
        }

        public SortData(String id, String name, int selected_color) {
            super(id, name);
            setSort(true);
            if (selected_color != 0) {
                this.selected_color = selected_color;
            }
        }
    }

    public PresetKeys presetKeys;


    public static class CatTab implements Serializable {
        public String name;
        public int interfaceType;
        public String page_st;
        public int is_default;
    }

    /**
     * Tree node: leafList holds the children, selectedLeaf the chosen child, and parentSub the
     * link back to the parent that propagateSelectedLeaf climbs.
     */
    public static class Leaf implements Serializable {
        /**
         * Static and non-final with no initializer, so it starts at 0.
         */
        public static int INVALID_COLOR;

        public int bg_color = 0;
        public int font_color = 0;
        public int selected_color = 0;

        public boolean isSort;
        public int mIsSort;
        public String id;
        public String name;
        /**
         * 已经选中
         */
        public Leaf selectedLeaf;
        public List<Leaf> leafList;

        public String isDefault;

        /**
         * 将要显示的leaf描述
         */
        public String leafDes;

        /**
         * 父节点
         */
        public Leaf parentSub;

        /**
         * 1 表示被忽略
         */
        public int isIgnore;

        /**
         * 1表示默认选中
         */
        public int defaultSelected;

        /**
         * 1表示不显示在已选提示中
         */
        public int hideThumbnail;
        public String show_order;

        public Leaf(String id, String name) {
            this.id = id;
            this.name = name;
            isSort = false;
        }

        public Leaf() {
        }

        public Leaf getSelectedLeaf() {
            return selectedLeaf;
        }

        /**
         * Has a side effect: with no selection, it stores the first child as the selection, so
         * later getSelectedLeaf calls return that child. With a null or empty leafList it returns
         * null.
         */
        public Leaf getSelectedOrFirst() {
            if (this.selectedLeaf == null) {
                if (!StringUtils.isEmptyList(leafList)) {
                    selectedLeaf = leafList.get(0);
                }
            }
            return selectedLeaf;
        }

        public void setSort(boolean isSort) {
            this.isSort = isSort;
        }

        @Override
        public boolean equals(Object o) {
            // A Leaf equals another Leaf whose id is non-empty and matches this one's; otherwise
            // it falls back to identity. The contains() check in updateSelectedWordsHint relies on
            // this.
            if (o instanceof Leaf) {
                Leaf leaf = (Leaf) o;
                if (!StringUtils.isEmpty(leaf.id) && leaf.id.equals(id)) {
                    return true;
                }
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    public CategoryExt(String id, String name) {

        super(id, name);
        this.catId = id;
        this.catName = name;
        // A non-numeric id gives 0 here, whereas updateCategory uses -1 for the same case.
        _id = StringUtils.getInt(id, 0);
    }

    @Override
    public Category setDefaultSort(String defaultSort) {
        // Remembers only the first default sort; every call still reaches the superclass.
        if (mDefaultSort == null) {
            mDefaultSort = defaultSort;
        }
        return super.setDefaultSort(defaultSort);
    }

    public void addSort(SortData sort) {
        if (sort != null) {
            if (sorts == null) {
                sorts = new ArrayList<>();
            }
            sorts.add(sort);
        }
    }

    /**
     * Joins the ids of the flattened selected leaves with "~", skipping null ids and leaves whose
     * isIgnore is 1, then removes the trailing separator. For example, ids 12 and 34 give
     * "12~34~", which becomes "12~34"; no leaves give "".
     */
    public String getLeafIdStr() {
        String leafIdStr = "";
        List<Leaf> leafs = getFlatLeafs();
        for (Leaf leaf : leafs) {
            if (leaf.id != null) {
                if (leaf.isIgnore != 1) {
                    leafIdStr += (leaf.id + SPLITE_CHAR);
                }
            }
        }
        int lastSplitePos = leafIdStr.lastIndexOf(SPLITE_CHAR);
        if (lastSplitePos >= 0 && (lastSplitePos + 1) == leafIdStr.length()) {
            leafIdStr = leafIdStr.substring(0, lastSplitePos);
        }
        CardLog.log("CategoryExt", "getLeafIdStrByLeafs:", leafIdStr);
        return leafIdStr;
    }

    /**
     * Same joining over preset keys, skipping empty keys and "0". For example, ["0","7","9"] gives
     * "7~9"; without preset keys the result is "".
     */
    public String getPresetLeafIdStr() {
        String leafIdStr = "";
        if (presetKeys != null && !StringUtils.isEmptyList(presetKeys.presetKeys)) {
            List<String> keyList = presetKeys.presetKeys;
            for (String key : keyList) {
                if (!StringUtils.isEmpty(key) && !key.equals("0")) {
                    leafIdStr += (key + SPLITE_CHAR);
                }
            }
            int lastSplitePos = leafIdStr.lastIndexOf(SPLITE_CHAR);
            if (lastSplitePos >= 0 && (lastSplitePos + 1) == leafIdStr.length()) {
                leafIdStr = leafIdStr.substring(0, lastSplitePos);
            }
        }
        CardLog.log("CategoryExt", "getLeafIdStrByPresetKeys:", leafIdStr);
        return leafIdStr;
    }

    public String getSubFilterIds() {
        // Returns the text after the first comma only when that comma is not the first character.
        // For example, "5,12~34" gives "12~34", while ",x" or a value without a comma gives "".
        if (mCategoryId != null && mCategoryId.indexOf(",") > 0) {
            return mCategoryId.substring(mCategoryId.indexOf(",") + 1, mCategoryId.length());
        }
        return "";
    }

    /**
     * Walks up the tree, making each parent select the child on the path. Starting from leaf c
     * under b under a, b selects c, then a selects b; the topmost node's own selection is left as
     * it was.
     */
    void propagateSelectedLeaf(Leaf leaf) {
        if (leaf == null) {
            return;
        }
        if (leaf.parentSub != null) {
            leaf.parentSub.selectedLeaf = leaf;
            if (leaf.parentSub != null) {
                propagateSelectedLeaf(leaf.parentSub);
            }
        }
    }

    /**
     * Depth-first search that checks the node before its children and returns the first match.
     * leafId must be non-null, because it is the receiver of equals.
     */
    Leaf findLeafById(Leaf leaf, String leafId) {
        if (leaf == null) {
            return null;
        }

        if (leafId.equals(leaf.id)) {
            return leaf;
        }

        if (!StringUtils.isEmptyList(leaf.leafList)) {
            for (int i = 0; i < leaf.leafList.size(); i++) {
                Leaf ret = findLeafById(leaf.leafList.get(i), leafId);
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }

    public void updateCategory(String categoryId, String categoryName) {
        // Ignores empty ids and the current id, so a repeated call changes nothing. A non-numeric
        // id sets _id to -1.
        if (StringUtils.isEmpty(categoryId) || categoryId.equals(catId)) {
            return;
        }
        catId = categoryId;

        mCategoryId = categoryId;

        if (!StringUtils.isEmpty(categoryName)) {
            mCategoryName = categoryName;
        }
        _id = StringUtils.toInt(mCategoryId, -1);
    }




    /**
     * Replaces the filter groups and rebuilds all derived state in the same order as
     * reloadCategory, after clearing leafCache so the cache is rebuilt from the new list. Null or
     * empty input is ignored.
     */
    public void setSubListData(List<Leaf> leaves) {
        CardLog.log("CategoryExt", "setNewSubListData");
        if (CardUtils.isNotEmpty(leaves)) {
            if (newSubList == null) {
                newSubList = new ArrayList<>();
            }
            // Once a list has been accepted, later lists are dropped unless preset keys are
            // pending. setSelectLeafByPresetKeys clears presetKeys below, so a further list needs
            // a new updatePresetKeys call first.
            if (newSubList.size() != 0 && presetKeys == null) {
                return;
            }
            newSubList.clear();
            newSubList.addAll(leaves);
            if (subList == null) {
                subList = new ArrayList<>();
            }
            subList.clear();
            subList.addAll(newSubList);
            if (leafCache != null) {
                leafCache.clear();
            }
            // Presets must mark the tree before the cache and id strings are built, otherwise the
            // ids would not reflect the preset selection.
            setSelectLeafByPresetKeys();
            getSortedLeafList();
            updateCategoryInfo(true);
            updateCategoryInfo(false);
        }
    }


    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * 根据当前选中leaf id 将选中状态向上传递
     *
     * @param selectedLeafId
     */
    void selectPresetKey(String selectedLeafId) {
        // A key not found in the tree gives null, which propagateSelectedLeaf ignores.
        propagateSelectedLeaf(findLeafInSubList(selectedLeafId));
    }

    public void setSortIndex(int position) {
        sortIndex = position;
    }

    /**
     * Searches only below each group's children; the groups in subList are never matched
     * themselves.
     */
    Leaf findLeafInSubList(String leafId) {
        if (subList != null) {
            for (Leaf leaf : subList) {
                if (leaf != null && leaf.leafList != null) {
                    for (Leaf l : leaf.leafList) {
                        Leaf ret = findLeafById(l, leafId);
                        if (ret != null) {
                            return ret;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void setCardInfo(String cardId, String source) {
        this.cardId = cardId;
        this.source = source;
    }

    public void updatePresetKeys(PresetKeys presetKeys) {
        CardLog.log("CategoryExt", "updatePresetKeys");
        // mCategoryId is rewritten from the raw keys immediately, before the tree is marked by
        // setSelectLeafByPresetKeys.
        this.presetKeys = presetKeys;
        updateFilterIds(true);
    }

    public void setSelectLeafByPresetKeys() {
        CardLog.log("CategoryExt", "setSelectLeafByPresetKeys");
        if (presetKeys != null) {
            if (CardUtils.isNotEmpty(presetKeys.presetKeys)) {
                for (String key : presetKeys.presetKeys) {
                    if (!StringUtils.isEmpty(key) && !key.equals("0")) {
                        selectPresetKey(key);
                    }
                }
            }
            // Preset keys are consumed once; after this they no longer drive the selection or
            // unlock setSubListData.
            presetKeys = null;
        }
    }

    public void clearLists() {
        if (leafCache != null) {
            leafCache.clear();
        }
        if (sorts != null) {
            sorts.clear();
        }
    }

    /**
     * Returns a group node whose children are the sorts and whose selection is chosen in list
     * order. A sort whose id matches mSort is selected and the loop moves on; a sort with
     * defaultSelected 1 also takes the selection. For example, with mSort "2" and sorts 1, 2, 3
     * where 3 is default-selected, sort 3 ends up selected. Returns null when there are no sorts.
     */
    Leaf buildSortLeaf() {
        Leaf sortLeaf = null;
        if (CardUtils.isNotEmpty(sorts)) {
            // Reuses the existing group node so its selection persists across rebuilds. In this
            // branch the loop stops at the first default-selected sort.
            if (sorts.get(0).parentSub != null) {
                sortLeaf = sorts.get(0).parentSub;
                for (SortData sort : sorts) {
                    if (!TextUtils.isEmpty(mSort)) {
                        if (mSort.equals(sort.id)) {
                            sortLeaf.selectedLeaf = sort;
                            continue;
                        }
                    }
                    if (sort.defaultSelected == 1) {
                        sortLeaf.selectedLeaf = sort;
                        break;
                    }
                }
            } else {
                // No group exists yet: one is created and each sort's parentSub is pointed at it.
                // With no break here, the last default-selected sort wins.
                sortLeaf = new Leaf();
                for (SortData sort : sorts) {
                    sort.parentSub = sortLeaf;
                    if (!TextUtils.isEmpty(mSort)) {
                        if (mSort.equals(sort.id)) {
                            sortLeaf.selectedLeaf = sort;
                            continue;
                        }
                    }
                    if (sort.defaultSelected == 1) {
                        sortLeaf.selectedLeaf = sort;
                    }
                }
            }
            // The group's children are replaced with a fresh copy of the sorts each time.
            sortLeaf.leafList = new ArrayList<>();
            sortLeaf.leafList.addAll(sorts);
        }

        return sortLeaf;
    }

    /**
     * Empty hook, called by getSortedLeafList and ensureSortMode.
     */
    void onSortChanged() {
    }

    public void updateCategoryInfo(boolean isSort) {
        CardLog.log("CategoryExt", "updateCategoryInfo:", isSort);
        updateSelectedWordsHint();
        if (isSort) {
            updateSortIds();
        } else {
            updateFilterIds(false);
        }
    }

    /**
     * Builds mCategoryId as "<_id>," followed by ids from either the preset keys or the selected
     * leaves. For example, _id 5 with leaves 12 and 34 gives "5,12~34"; with no ids it gives "5,".
     */
    public void updateFilterIds(boolean isPreset) {
        mCategoryId = (String.valueOf(_id));
        String leafIdStr = "";
        if (isPreset) {
            leafIdStr = getPresetLeafIdStr();
        } else {
            leafIdStr = getLeafIdStr();
        }
        mCategoryId = mCategoryId + ",";
        mCategoryId += leafIdStr;

        CardLog.log("CategoryExt", "updateFilterIds: leafIdStr=", leafIdStr);
    }

    public void updateSortIds() {
        if (!CardUtils.isEmpty(sorts)) {
            // Acts only when the sort group exists and has a selection; otherwise the sort state
            // is left untouched.
            if (sorts.get(0).parentSub != null && sorts.get(0).parentSub.selectedLeaf != null) {

                setDefaultSort(sorts.get(0).parentSub.selectedLeaf.id);
            }
        }
        CardLog.log("CategoryExt", "updateSortIds sortId:", mSort);
    }

    /**
     * Lists the selected leaves and puts the sort group's selection first when it is a SortData or
     * not already in the list. Each kept leaf adds its name plus " · ", so "Hot" and "Action" give
     * "Hot · Action · ", keeping the trailing separator.
     */
    void updateSelectedWordsHint() {
        List<Leaf> selectedLeafs = getFlatLeafs();

        if (!StringUtils.isEmptyList(leafCache)) {
            Leaf sortLeaf = leafCache.get(0).selectedLeaf;
            if (sortLeaf instanceof SortData || !selectedLeafs.contains(sortLeaf)) {
                selectedLeafs.add(0, sortLeaf);
            }
        }
        String selectedWordsHint = "";
        for (Leaf leaf : selectedLeafs) {
            // SortData entries are always shown. Other leaves need a non-null id and hideThumbnail
            // other than 1; a null entry added above is skipped here.
            if (leaf instanceof SortData || (leaf != null && leaf.id != null && leaf.hideThumbnail != 1)) {
                selectedWordsHint += (leaf.name + " · ");
            }
        }
        this.selectedWordsHint = selectedWordsHint;
        CardLog.log("CategoryExt", "updateSelectedWordsHint: selectedWordsHint=", selectedWordsHint);
    }

    /**
     * Adds one chain of selections per group in subList; a null subList gives an empty list.
     */
    public List<Leaf> getFlatLeafs() {
        List<Leaf> selectedLeafs = new ArrayList<>();
        if (subList == null) {
            return selectedLeafs;
        }
        for (Leaf subLeaf : subList) {
            collectLeaves(subLeaf, selectedLeafs, true);
        }
        return selectedLeafs;
    }

    /**
     * 逐层收集已选中的子节点
     *
     * @param includeParent 为true时未选中则取第一个子节点，且不跳过id为"0"的节点
     */
    public void collectLeaves(Leaf leaf, List<Leaf> selectedLeafs, boolean includeParent) {
        // At the top level, getSelectedOrFirst may store the first child as the selection; deeper
        // levels follow only explicit selections.
        Leaf selectedLeaf;
        if (includeParent) {
            selectedLeaf = leaf.getSelectedOrFirst();
        } else {
            selectedLeaf = leaf.getSelectedLeaf();
        }
        if (selectedLeaf != null) {//只以自己已经被选中的子结点为依据
            // The condition reduces to a deeper level whose selection has id "0". The chain stops
            // there, so "0" acts as "nothing chosen" below the top; at the top an id of "0" is
            // still added.
            if (!includeParent && (includeParent || "0".equals(selectedLeaf.id))) {
                return;
            }
        } else {
            return;
        }
        selectedLeafs.add(selectedLeaf);
        collectLeaves(selectedLeaf, selectedLeafs, false);
    }

    public List<Leaf> getSortedLeafList() {
        // The cache is built only when empty. When there are no sorts, the hook runs and the saved
        // mSort is re-applied unless it is empty or "1".
        if (CardUtils.isEmpty(leafCache)) {

            leafCache = new ArrayList<>();

            if (CardUtils.isEmpty(sorts)) {
                String sort = mSort;
                onSortChanged();
                if (!StringUtils.isEmpty(sort) && !sort.equals("1")) {
                    setDefaultSort(sort);
                }
            }

            Leaf sortLeaf = buildSortLeaf();
            if (sortLeaf != null) {
                leafCache.add(sortLeaf);
            }
            if (CardUtils.isNotEmpty(subList)) {
                leafCache.addAll(subList);
            }
        } else if (leafCache.size() == 1 && CardUtils.isNotEmpty(sorts) && CardUtils.isNotEmpty(subList)) {
            leafCache.addAll(subList);
        }

        return leafCache;
    }

    public void ensureSortMode() {
        // The hook runs when mSort is empty or "1", or is anything other than "0", "4", "5" and
        // "6".
        if (StringUtils.isEmpty(mSort) || mSort.equals("1")) {
            onSortChanged();
        } else {
            if (!mSort.equals("0") && !mSort.equals("4") && !mSort.equals("5") && !mSort.equals("6")) {
                onSortChanged();
            }
        }
    }

    public void reloadCategory() {
        // Same steps as setSubListData, but leafCache is not cleared here, so an existing cache is
        // reused.
        setSelectLeafByPresetKeys();
        getSortedLeafList();
        updateCategoryInfo(true);
        updateCategoryInfo(false);
    }


}
