package org.velreren.android.video.activitys.fragment;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.velreren.video.page.AspectClosure;

import org.velreren.android.video.activitys.pagemodel.PageModelFactory;
import org.velreren.video.myvip.page.MyVipPage;
import org.velreren.video.page.v3.page.builders.PageBuilder;

/** Makes the fragment of the card page at a url, with the page that its name calls for. */
public class FragmentFactory {

    public static Fragment createFragment(Context context, String url) {
        AspectClosure fragment = new AspectClosure();
        String name = Uri.parse(url).getLastPathSegment();
        PageBuilder page = name != null && name.endsWith("vip_info") ? new MyVipPage(fragment) : new PageBuilder();
        page.setPageParams(PageModelFactory.createPageModel(context, url));
        fragment.setPageBuilder(page);
        return fragment;
    }
}
