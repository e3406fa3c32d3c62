/*
 * A fragment whose page comes from a url argument: on creation the url becomes a page model, which
 * a page builder holds and hands to the base fragment.
 */
package org.velreren.video.secondpage;

import android.os.Bundle;

import com.velreren.video.fragments.PageFragment;

import org.velreren.android.video.activitys.pagemodel.PageModelFactory;
import org.velreren.video.page.v3.page.builders.PageBuilder;

/** A second page: the cards at the url of its "key_card_v3_url" argument. */
public class SecondPageFragment extends PageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageBuilder builder = new PageBuilder();
        // Arguments must be set before creation, and a missing key passes null to the factory.
        builder.setPageParams(PageModelFactory.createPageModel(getContext(), getArguments().getString("key_card_v3_url")));
        setPageBuilder(builder);
    }
}
