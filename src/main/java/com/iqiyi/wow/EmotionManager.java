/*
 * Maps emotion names to drawable ids, turns bracketed names in text into image spans, and lays the
 * names out as pages for a picker grid. Every drawable lookup goes through getResources, which
 * builds a Resources from a separately installed "emotion" APK on first use and caches it in a
 * static field; without that APK, lookups give null and text stays plain. buildPages flattens the
 * name map into items in insertion order and slices it into fixed-size pages, each ending with a
 * back cell. All of this state is static and shared; the singleton instance only holds an
 * application Context.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmotionManager {
    Context context;
    /**
     * Cells per page before the back cell; buildPage slices items by this count and pads short
     * pages up to it.
     */
    static int pageSize = 23;
    /**
     * Null until loadExternalResources fully succeeds; getResources checks it on each call, so a
     * missing APK or a failed load leaves it null and is tried again next time.
     */
    static Resources emotionResources;
    static List<List<ItemInfo>> pages = new ArrayList<>();
    /**
     * Flat list of name/id cells that buildPages clears and refills and buildPage slices, so
     * buildPage needs buildPages to have run first.
     */
    static List<ItemInfo> items = new ArrayList<>();

    /**
     * Insertion order sets the order of cells and pages. Keys are the names parseEmotionText finds
     * between brackets; values are R.drawable ids resolved against the emotion Resources, not
     * context.getResources().
     */
    public static LinkedHashMap<String, Integer> emotionResIds = new LinkedHashMap<String, Integer>();

    static {
        // Putting an existing key again would replace its id but keep its original position in the
        // order.
        emotionResIds.put("微笑", R.drawable.abc_ab_share_pack_mtrl_alpha);
        emotionResIds.put("撇嘴", R.drawable.abc_action_bar_item_background_material);
        emotionResIds.put("色", R.drawable.abc_btn_borderless_material);
        emotionResIds.put("发呆", R.drawable.abc_btn_check_material);
        emotionResIds.put("得意", R.drawable.abc_btn_check_to_on_mtrl_000);
        emotionResIds.put("流泪", R.drawable.abc_btn_check_to_on_mtrl_015);
        emotionResIds.put("害羞", R.drawable.abc_btn_colored_material);
        emotionResIds.put("闭嘴", R.drawable.abc_btn_default_mtrl_shape);
        emotionResIds.put("睡", R.drawable.abc_btn_radio_material);
        emotionResIds.put("尴尬", R.drawable.abc_btn_radio_to_on_mtrl_000);
        emotionResIds.put("发怒", R.drawable.abc_btn_radio_to_on_mtrl_015);
        emotionResIds.put("呲牙", R.drawable.abc_btn_switch_to_on_mtrl_00001);
        emotionResIds.put("惊讶", R.drawable.abc_btn_switch_to_on_mtrl_00012);
        emotionResIds.put("冷汗", R.drawable.abc_cab_background_internal_bg);
        emotionResIds.put("抓狂", R.drawable.abc_cab_background_top_material);
        emotionResIds.put("偷笑", R.drawable.abc_cab_background_top_mtrl_alpha);
        emotionResIds.put("愉快", R.drawable.abc_control_background_material);
        emotionResIds.put("流汗", R.drawable.abc_dialog_material_background);
        emotionResIds.put("悠闲", R.drawable.abc_edit_text_material);
        emotionResIds.put("疑问", R.drawable.abc_ic_ab_back_material);
        emotionResIds.put("衰", R.drawable.abc_ic_arrow_drop_right_black_24dp);
        emotionResIds.put("敲打", R.drawable.abc_ic_clear_material);
        emotionResIds.put("再见", R.drawable.abc_ic_commit_search_api_mtrl_alpha);
        emotionResIds.put("憨笑", R.drawable.abc_ic_go_search_api_material);
        emotionResIds.put("鼓掌", R.drawable.abc_ic_menu_copy_mtrl_am_alpha);
        emotionResIds.put("坏笑", R.drawable.abc_ic_menu_cut_mtrl_alpha);
        emotionResIds.put("左哼哼", R.drawable.abc_ic_menu_overflow_material);
        emotionResIds.put("右哼哼", R.drawable.abc_ic_menu_paste_mtrl_am_alpha);
        emotionResIds.put("鄙视", R.drawable.abc_ic_menu_selectall_mtrl_alpha);
        emotionResIds.put("委屈", R.drawable.abc_ic_menu_share_mtrl_alpha);
        emotionResIds.put("快哭了", R.drawable.abc_ic_search_api_material);
        emotionResIds.put("阴险", R.drawable.abc_ic_star_black_16dp);
        emotionResIds.put("可怜", R.drawable.abc_ic_star_black_36dp);
        emotionResIds.put("亲亲", R.drawable.abc_ic_star_black_48dp);
        emotionResIds.put("f2f_bg", R.drawable.abc_ic_star_half_black_16dp);
        emotionResIds.put("f2f_scan_for_redbag", R.drawable.abc_ic_star_half_black_36dp);
    }

    /**
     * The holder class creates the instance when SingletonHolder is first loaded, which the JVM
     * makes thread-safe without locking.
     */
    public static EmotionManager getInstance() {
        return SingletonHolder.instance;
    }

    static class SingletonHolder {
        static EmotionManager instance = new EmotionManager();
    }

    /**
     * Keeps the application Context rather than the caller's, so the static singleton does not
     * hold on to an Activity.
     */
    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Gives null for a null id, when the emotion Resources is unavailable, or when the lookup
     * throws, for example for an id absent from the plugin APK. Once the first getResources call
     * has loaded the Resources, the second returns the same cached field.
     */
    public static Drawable getDrawableById(Context context, Integer drawableId) {
        if (drawableId == null) {
            return null;
        }

        try {
            if (getResources(context) != null) {
                return getResources(context).getDrawable(drawableId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Adds only the brackets that are missing, so "x" becomes "[x]" and "[x]" stays as it is; a
     * null key throws NullPointerException.
     */
    public static String wrapWithBrackets(String key) {
        StringBuilder builder = new StringBuilder();

        if (!key.startsWith("[")) {
            builder.append("[");
        }

        builder.append(key);

        if (!key.endsWith("]")) {
            builder.append("]");
        }

        return builder.toString();
    }

    /**
     * Builds one picker page of pageSize + 1 cells: items from page * pageSize up to the next
     * boundary, blank ItemInfo padding, then a back cell. With 36 items and pageSize 23, page 0
     * holds items 0 to 22 plus the back cell, and page 1 holds items 23 to 35, ten blanks and the
     * back cell. A page whose start lies past items.size() makes subList throw
     * IllegalArgumentException.
     */
    static List<ItemInfo> buildPage(int page) {
        int from = page * pageSize;
        int to = page * pageSize + pageSize;

        // Clips the last page so subList stays within items.
        if (to > items.size())
            to = items.size();

        List<ItemInfo> list = new ArrayList<ItemInfo>();
        // Copying matters: adding padding to a subList view would insert into items itself.
        list.addAll(items.subList(from, to));

        int i;
        // Pads short pages so every page has exactly pageSize cells before the back cell.
        if (list.size() < pageSize) {
            for (i = list.size(); i < pageSize; i++) {
                list.add(new ItemInfo());
            }
        }

        // the cell after a full page is the back button
        if (list.size() == pageSize) {
            ItemInfo delInfo = new ItemInfo();
            // The back cell is marked only by its type, set to the inputview_back drawable id.
            delInfo.setType(R.drawable.inputview_back);
            list.add(delInfo);
        }

        return list;
    }

    /**
     * Creates an AssetManager by reflection, points it at the APK through the non-public
     * addAssetPath method, and wraps it in a Resources that uses the app's display metrics and
     * configuration, so density and locale match the app. Any failure propagates to the caller,
     * and emotionResources is assigned only after every step has succeeded.
     */
    static void loadExternalResources(Context context, String apkFile) throws Exception {
        AssetManager assetManager = AssetManager.class.newInstance();
        Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
        addAssetPath.invoke(assetManager, apkFile);

        Resources superRes = context.getResources();
        emotionResources = new Resources(assetManager, superRes.getDisplayMetrics(),
                superRes.getConfiguration());
    }

    /**
     * While nothing is cached, each call attaches the context, checks for the plugin APK and tries
     * to load it; a missing APK or a caught load exception returns null. Once the Resources is
     * loaded, it is returned without using context.
     */
    public static Resources getResources(Context context) {
        if (emotionResources == null) {
            EmotionManager.getInstance().attach(context);
            if (!PluginApk.exists("emotion")) {
                // emotionResources is still null here.
                return emotionResources;
            }

            try {
                loadExternalResources(context, PluginApk.getPath("emotion"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return emotionResources;
    }

    /**
     * Looks the name up without brackets and resolves its id against the emotion Resources; an
     * unknown name, a missing APK or any lookup exception gives null.
     */
    public static Drawable getDrawableByName(Context context, String imgName) {
        Integer imgId = emotionResIds.get(imgName);
        if (imgId == null) {
            return null;
        }

        if (getResources(context) != null) {
            try {
                return getResources(context).getDrawable(imgId);
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Puts the item's drawable over the whole of text as a square 1.3 times textSize; a textSize
     * of 20 gives a 26 by 26 image. Null or empty text gives null, and a missing drawable gives
     * the text with no span.
     */
    public static SpannableString buildEmotionSpan(Context context, ItemInfo item, String text, float textSize) {
        if (TextUtils.isEmpty(text))
            return null;

        Drawable d = getDrawableById(context, item.getType());
        if (d != null) {
            d.setBounds(0, 0, (int) (textSize * 1.3), (int) (textSize * 1.3));
            ImageSpan imageSpan = new ImageSpan(d);

            SpannableString sp = new SpannableString(text);
            sp.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sp;
        } else {
            return new SpannableString(text);
        }
    }

    /**
     * Scans text once, pairing each ']' with the latest '[' and covering that range with a
     * vertically centred image when the name inside is a known emotion; unknown names stay as
     * plain text. Width comes from textSize and height from size, both times 1.3, so textSize 20
     * and size 30 give 26 by 39. Null text gives an empty builder.
     */
    public static SpannableStringBuilder parseEmotionText(Context context, String text, float textSize, float size) {
        if (text == null) { //文字为空，返回空的
            return new SpannableStringBuilder("");
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int leftPos = -1;
        boolean findLeft = false;
        String name;
        Drawable drawable;
        for (int i = 0; i < text.length(); i++) {
            // A later '[' moves the start forward, so in "[x[y]" only "[y]" is tried.
            if (text.charAt(i) == '[') { //获取到符号‘[’的位置
                leftPos = i;
                findLeft = true;
            } else if (findLeft && text.charAt(i) == ']') { //获取到‘]’的位置
                //获取[]中的内容，之后获取资源id
                name = text.substring(leftPos + 1, i);
                // The name excludes both brackets, matching the keys of emotionResIds.
                drawable = EmotionManager.getDrawableByName(context, name);
                Log.d("getEmotionImageSpan", "left[:" + leftPos + "  right]:" + i + "    " + name);
                Log.d("getEmotionImageSpan", "left[:" + leftPos + "  right]:" + i + "    " + (drawable == null));
                if (drawable != null) {
                    //如果有对应的资源，就吧name转化为ImageSpan，最后设置到SpannableStringBuilder里
                    drawable.setBounds(0, 0, (int) (textSize * 1.3), (int) (size * 1.3));
                    VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(drawable);
                    // The span runs from '[' through ']' (end i + 1 is exclusive), so the image
                    // covers the whole token while its characters stay in the text.
                    builder.setSpan(imageSpan, leftPos, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Resets after every matched ']', known name or not, so a following ']' is ignored
                // until the next '['.
                findLeft = false;
                leftPos = -1;
            }
        }

        return builder;
    }

    /**
     * Rebuilds items from emotionResIds in insertion order, then rebuilds the pages from them.
     */
    public static List<List<ItemInfo>> buildPages() {
        Iterator<Map.Entry<String, Integer>> iterator = emotionResIds.entrySet().iterator();
        items.clear();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            ItemInfo item = new ItemInfo();
            item.setText(entry.getKey());
            item.setType(entry.getValue());
            items.add(item);
        }

        // items.size() / pageSize is integer division, done before 0.1 is added, so the count is
        // that quotient plus one: the 36 entries above give 1 + 1 = 2 pages, while 46 items would
        // give 3, the last holding only blanks and the back cell.
        int pageCount = (int) Math.ceil(items.size() / pageSize + 0.1);
        pages.clear();
        for (int i = 0; i < pageCount; i++) {
            List<ItemInfo> pageInfo = buildPage(i);
            pages.add(pageInfo);
        }

        // Returns the static list itself; the next buildPages clears and refills it in place.
        return pages;
    }
}
