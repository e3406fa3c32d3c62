/*
 * Checks JsonViewerActivity, which takes a JSON object as a string under JSON_OBJECT_KEY and lists
 * its members in a RecyclerView. One test lays the list out, reads the first row and clicks the
 * nested member, expecting a new viewer that holds only that inner object. The other test passes
 * an array and expects the activity to finish during setup.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iqiyi.wow.debug.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonViewerActivityTest {

    @Test
    public void showsTheObjectsMembersAndOpensANestedObjectInANewViewer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsonViewerActivity.class)
                .putExtra(JsonViewerActivity.JSON_OBJECT_KEY, "{\"id\":7,\"user\":{\"name\":\"Ann\"}}");
        JsonViewerActivity activity = Robolectric.buildActivity(JsonViewerActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_json);
        // A RecyclerView creates no child views until it is measured and laid out. Without these
        // two calls, getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 800, 1200);

        // Two top-level members give two rows. The nested user object is one row and is not
        // expanded in place.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("id: 7", ((TextView) list.getChildAt(0)).getText().toString());
        // Robolectric records the started intent instead of launching it. Its extra must parse as
        // the inner object whose name is Ann.
        list.getChildAt(1).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(JsonViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", new JSONObject(next.getStringExtra(JsonViewerActivity.JSON_OBJECT_KEY)).getString("name"));
    }

    @Test
    public void malformedJsonClosesTheViewer() {
        // "[1,2]" is valid JSON but an array rather than an object, and the viewer finishes itself
        // during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsonViewerActivity.class)
                .putExtra(JsonViewerActivity.JSON_OBJECT_KEY, "[1,2]");
        JsonViewerActivity activity = Robolectric.buildActivity(JsonViewerActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
