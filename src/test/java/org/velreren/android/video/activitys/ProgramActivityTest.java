/*
 * Loads ProgramActivity, checks its album list, then taps a row and checks what reaches the player
 * module. setUp registers a "player" module with ModuleManager that records each bean it is sent
 * in played. tearDown removes it again through reflection and restores the ShownCards state. The
 * test waits for the adapter, checks the title, row count and empty view, and then inspects the
 * one recorded PlayerExBean.
 */
package org.velreren.android.video.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velreren.qypage.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.v3.page.ShownCards;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

/** The program list: the albums of the page it loads; a tap plays the album with its card's pingback. */
@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {
    ShownCards app;
    /**
     * Filled by the registered module's one-argument sendDataToModule; one tap must leave exactly
     * one entry.
     */
    final List<PlayerExBean> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = ShownCards.pointApp();
        // Only the one-argument sendDataToModule records data. getDataFromModule returns null, and
        // the callback variant ignores its input.
        ModuleManager.getInstance().registerModule("player", new ICommunication<PlayerExBean>() {
            public String getModuleName() {
                return "player";
            }

            public <V> V getDataFromModule(PlayerExBean data) {
                return null;
            }

            public void sendDataToModule(PlayerExBean data) {
                played.add(data);
            }

            public <V> void sendDataToModule(PlayerExBean data, Callback<V> callback) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Removes the "player" entry by editing the private mModules map of the ModuleManager
        // singleton through reflection, so later tests in the same JVM do not reach this module.
        Field modules = ModuleManager.class.getDeclaredField("mModules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(ModuleManager.getInstance())).remove("player");
        app.restore();
    }

    @Test
    public void listsTheAlbumsItLoadsAndPlaysATappedOneWithItsCard() throws Exception {
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class,
                new Intent().putExtra("Title", "Shows")).setup().get();
        // Waits up to 300 rounds of 50 ms, about 15 seconds, for the load to set adapter. Each
        // round drains the main looper so results posted there get applied.
        for (int i = 0; i < 300 && activity.adapter == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(activity.getString(R.string.phone_programlist_title), ((TextView) activity.findViewById(R.id.title_msg)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.adlist);
        // The loaded page must give exactly six list rows. With rows present, the empty view stays
        // GONE.
        assertEquals(2 * 3, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // Position 3 is the fourth row. Its view is built from the adapter and passed to
        // performItemClick with position and id both 3, which is what the list's click listener
        // receives.
        View row = list.getAdapter().getView(3, null, list);
        list.performItemClick(row, 3, 3);
        assertEquals(1, played.size());
        // The single tap must yield action 105, aid program_list_2_2 and a statistics JSON whose
        // cardInfo is "2,program_list_2,0". This ties the played album to the card it came from.
        assertEquals(105, played.get(0).getAction());
        assertEquals("program_list_2_2", played.get(0).aid);
        assertEquals("2,program_list_2,0", new JSONObject(played.get(0).mStatisticsStr).getString("cardInfo"));
    }
}
