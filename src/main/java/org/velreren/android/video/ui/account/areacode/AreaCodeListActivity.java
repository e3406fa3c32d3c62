/*
 * An area-code picker that lists regions in one RecyclerView with an alphabet index bar. onCreate
 * picks a lite or full layout from the style extra, reads the area type, wires the views, builds
 * built-in default regions from a string array, then asks the passport API for regions. The
 * callback stores the local, hot and full lists, or falls back to the defaults on failure.
 * showRegionList then joins local, hot and the sorted full list into regionList, which the
 * adapter, item decoration and index bar all share. With no network it shows a no-network layout
 * and sends no request.
 */
package org.velreren.android.video.ui.account.areacode;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.psdk.base.utils.PsdkUtils;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.widget.PageNameLongClickHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;

import psdk.v.IndexBar;
import psdk.v.PTB;

public class AreaCodeListActivity extends BaseAccountFragmentActivity implements View.OnClickListener {
    List<Region> localRegions;
    List<Region> hotRegions;
    List<Region> areaRegions;
    List<Region> defaultRegions;
    List<Region> regionList;
    /**
     * A TreeSet, so the index-bar letters come out unique and in ascending string order.
     */
    TreeSet<String> firstLetters; //地区首字母
    TreeSet<String> sortedNames;
    com.iqiyi.ui.areacode.AreaCodeAdapter adapter;
    /**
     * Read from the intent in onCreate and sent as-is to requestRegions.
     */
    int areaType;
    IndexBar indexBar;
    TextView sideBarHint;//中间展示的字母
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    com.iqiyi.ui.areacode.AreaCodeItemDecoration itemDecoration;
    RelativeLayout errorLayout;
    RelativeLayout notNetworkLayout;

    /**
     * Its value matches the literal read in onCreate and onDestroy; 1 under that key selects the
     * lite layout.
     */
    public static String STYLE_KEY = "KEY_STYLE";
    public static String AREA_TYPE_KEY = "KEY_AREA_TYPE";
    public static int TYPE_MAINLAND = 1;
    public static int TYPE_TAIWAN = 2;
    public static int TYPE_HONGKONG = 3;
    public static int TYPE_MACAU = 4;
    public static int DEFAULT_AREA_TYPE = 1;

    //与上面顺序一致
    public static String[] COUNTRY_CODES = {"86", "886", "852", "853"};
    /**
     * These arrays are indexed in step with the names resource in loadDefaultRegions. Element i of
     * each forms one default Region, so that resource must not hold more than four names or the
     * indexing throws.
     */
    public static String[] REGION_KEYS = {"zhongguodalu", "taiwan", "xianggang", "aomen"};

    /**
     * 请求地域列表
     */
    void loadRegions() {
        // No request is sent and no loading bar is shown in this case, so no callback will later
        // replace this layout.
        if (PsdkUtils.getNetworkInfo(this) == null) {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            notNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Dismissed in showRegionList once either callback has arrived.
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        final AreaCodeListActivity activity = this;
        com.iqiyi.passportsdk.callback.RegionCallback regionApiCallback = new com.iqiyi.passportsdk.callback.RegionCallback() {
            @Override
            public void onFailure() {
                // A failure is passed on as a null map, so onRegionsLoaded takes its fallback
                // branch.
                activity.onRegionsLoaded(null);
            }

            @Override
            public void onSuccess(Map<String, List<Region>> regionsMap) {
                activity.onRegionsLoaded(regionsMap);
            }
        };
        //请求区号
        com.iqiyi.psdk.base.iface.PassportApi.requestRegions(areaType, regionApiCallback);
    }

    void onRegionsLoaded(Map<String, List<Region>> regionsMap) {
        List<Region> hotRegions1;
        // A map with at least one entry counts as success; a key it lacks leaves the matching list
        // null.
        if (regionsMap != null && regionsMap.size() >= 1) {
            localRegions = regionsMap.get("local");
            //全部
            areaRegions = regionsMap.get("areas");
            //热门
            hotRegions1 = regionsMap.get("hotareas");
        } else {
            //所在地
            localRegions = new ArrayList<Region>();
            if (defaultRegions == null) {
                defaultRegions = new ArrayList<Region>();
            }
            // Fallback: the first default region is the local entry and the whole default list
            // becomes the hot list. areaRegions is left unchanged, so on a first load only local
            // and hot are shown. Example with four defaults: regionList becomes [d0, d0, d1, d2,
            // d3], with d0 appearing both as local and as hot.
            localRegions.add(defaultRegions.get(0));
            //热门
            hotRegions1 = this.defaultRegions;
        }
        hotRegions = hotRegions1;

        showRegionList();
    }

    void initViews() {
        //创建RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        //设置布局管理器
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        // Giving the index bar the hint TextView and the list's layout manager lets it show the
        // pressed letter and move the list.
        indexBar.setIsLite(true).setmPressedShowTextView(sideBarHint).setmLayoutManager(layoutManager);

        errorLayout = (RelativeLayout) findViewById(R.id.phone_overseas_register_error_layout);
        PTB titleBarLayout = (PTB) findViewById(R.id.phoneTitleLayout);
        final AreaCodeListActivity activity = this;
        titleBarLayout.getLeftBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        notNetworkLayout = (RelativeLayout) findViewById(R.id.phone_overseas_register_not_network_layout);
        // Only the error layout triggers a retry, via onClick.
        errorLayout.setOnClickListener(this);
        // These collections must exist before loadDefaultRegions fills defaultRegions and before
        // showRegionList appends to the others, which is why onCreate calls initViews first.
        defaultRegions = new ArrayList<>();
        regionList = new ArrayList<>();
        hotRegions = new ArrayList<>();
        firstLetters = new TreeSet<>();
        sortedNames = new TreeSet<>();
        adapter = new com.iqiyi.ui.areacode.AreaCodeAdapter(this);
    }

    void loadDefaultRegions() {
        String[] countryNames = getResources().getStringArray(R.array.psdk_phone_register_region_name);
        for (int i = 0; i < countryNames.length; i++) {
            String countryName = countryNames[i];
            // The region key is upper-cased with the device's default locale.
            Region region = new Region(countryName, COUNTRY_CODES[i], REGION_KEYS[i].toUpperCase(Locale.getDefault()));
            defaultRegions.add(region);
        }
    }

    void showRegionList() {
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        notNetworkLayout.setVisibility(View.GONE);

        // Letters come only from the full list; local and hot entries add none.
        if (areaRegions != null) {
            for (Region region : areaRegions) {
                String keyName = region.regionFirstLetters;
                firstLetters.add(keyName);
            }
        }
        dismissLoadingBar();
        regionList.addAll(localRegions);
        regionList.addAll(hotRegions);
        //全部
        if (areaRegions != null) {
            // Sorting by the first-letter string puts the full list in the same order as the
            // TreeSet letters that feed the index bar.
            Collections.sort(areaRegions, new Comparator<Region>() {
                @Override
                public int compare(Region region, Region region1) {
                    return region.regionFirstLetters.compareTo(region1.regionFirstLetters);
                }
            });
            regionList.addAll(areaRegions);
        }
        // The decoration gets the same list instance the adapter shows, plus the hot list.
        itemDecoration = new com.iqiyi.ui.areacode.AreaCodeItemDecoration(this, regionList, hotRegions, R.drawable.psdk_divide);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setData(regionList);
        // The letters go to the index bar as a list in TreeSet order.
        indexBar.setmSourceDatas(regionList, hotRegions, new ArrayList<>(firstLetters));
        indexBar.invalidate();
    }

    void registerListener() {
        com.iqiyi.psdk.base.PsdkBase.getInstance().getActivityRegistry().register(this);
    }

    void unregisterListener() {
        com.iqiyi.psdk.base.PsdkBase.getInstance().getActivityRegistry().unregister(this);
    }

    @Override
    public void finish() {
        super.finish(0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.phone_overseas_register_error_layout) {
            //网络错误重新请求接口数据
            loadRegions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PsdkUtils.initActivity(this);
        if (PsdkUtils.getIntExtra(getIntent(), "KEY_STYLE", 0) == 1) {
            registerListener();
            setContentView(R.layout.psdk_lite_areacode);
            RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.rl_lite_areacode);
            ViewGroup.LayoutParams wlp = reLayout.getLayoutParams();
            // Sizes the lite panel to the screen height minus a 16:9 band as wide as the screen.
            // Example: on a 1080x1920 screen, 1080*9/16 = 607 in integer math, so the height is
            // 1920-607 = 1313 px.
            int height = getResources().getDisplayMetrics().heightPixels - getResources().getDisplayMetrics().widthPixels * 9 / 16;
            wlp.height = height;
            reLayout.setLayoutParams(wlp);

        } else {
            setContentView(R.layout.psdk_overseas_register);
        }
        // A missing extra falls back to DEFAULT_AREA_TYPE, which is 1.
        areaType = PsdkUtils.getIntExtra(getIntent(), AreaCodeListActivity.AREA_TYPE_KEY, DEFAULT_AREA_TYPE);
        initViews();
        // Defaults are built before the request so the failure branch of onRegionsLoaded has them.
        loadDefaultRegions();

        loadRegions();
        PageNameLongClickHelper.attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Re-reads the same extra as onCreate, so unregistering happens only when registration
        // did, keeping the two calls paired.
        if (PsdkUtils.getIntExtra(getIntent(), "KEY_STYLE", 0) == 1) {
            unregisterListener();
        }
    }
}
