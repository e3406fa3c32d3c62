/*
 * Fills a UserInterestTagFlowLayout from an entity whose comma-separated tags become child views,
 * then clicks tags on and off and submits. It checks each listener call and the static encodedTags
 * value the layout leaves. The submit button stays unclickable until a tag is picked.
 */
package org.velreren.basecard.v3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecard.v3.adapter.TagAdapter;
import org.velreren.card.v3.R;

@RunWith(RobolectricTestRunner.class)
public class UserInterestTagFlowLayoutTest {

    @After
    public void tearDown() {
        // encodedTags is static, so it is reset after the test to keep the value from reaching
        // other tests.
        UserInterestTagFlowLayout.encodedTags = null;
    }

    /** Tags picked in the interest card are submitted, joined and URL-encoded, to its listener. */
    @Test
    public void submitsThePickedTags() {
        Application app = RuntimeEnvironment.getApplication();
        // The application's native library directory is pointed at an existing temp folder before
        // Fresco.initialize runs.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(app);
        final List<String> heard = new ArrayList<>();
        UserInterestTagFlowLayout layout = new UserInterestTagFlowLayout(app);
        layout.setListener(new UserInterestTagFlowLayout.TagFlowListener() {
            @Override
            public void onSubmitted(boolean isSelected, View view, String enco) {
                heard.add("submit " + isSelected + " " + enco);
            }

            @Override
            public void onViewClick(View view) {
            }

            @Override
            public void onSelectionChanged(boolean isSelected, View view, String enco) {
                heard.add("tag " + isSelected + " " + enco);
            }
        });
        UserInterestTagFlowLayout.TagFlowEntity entity = new UserInterestTagFlowLayout.TagFlowEntity();
        entity.title = "Pick";
        entity.iconUrl = "res:///" + android.R.drawable.ic_menu_add;
        // Split on commas, "a b,c,d" gives three tags, the first holding a space; the child count
        // below checks this.
        entity.tags = "a b,c,d";
        layout.setTagFlowEntity(entity);
        ViewGroup tags = layout.findViewById(R.id.tag_flow_layout);
        View submit = layout.findViewById(R.id.tag_flow_submit_btn);
        assertEquals(3, tags.getChildCount());
        assertFalse(submit.isClickable());

        // Clicking index 2 selects d, index 0 selects "a b", and index 2 again deselects d. Each
        // click is reported through onSelectionChanged with the raw tag, so only "a b" is left
        // picked at submit.
        tags.getChildAt(2).performClick();
        tags.getChildAt(0).performClick();
        assertTrue(submit.isClickable());
        tags.getChildAt(2).performClick();
        submit.performClick();

        // Only the submit call carries the URL-encoded value, where the space in "a b" becomes
        // "+".
        assertEquals("[tag true d, tag true a b, tag false d, submit true a+b]", heard.toString());
        assertEquals("a+b", UserInterestTagFlowLayout.encodedTags);
    }
}
