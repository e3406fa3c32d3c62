/*
 * Checks that constructing PlayerContainer inflates its layout and that its playerWrapper,
 * videoContainer and coverStub fields hold the very views found by their ids.
 */
package com.iqiyi.wow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PlayerContainerTest {

    @Test
    public void bindsTheViewsOfTheInflatedLayout() {
        PlayerContainer container = new PlayerContainer(RuntimeEnvironment.getApplication());

        // Identity checks: each field must be the same object findViewById returns; coverStub
        // pairs with id info_stub.
        assertSame(container.findViewById(R.id.player_wrapper), container.playerWrapper);
        assertSame(container.findViewById(R.id.player_container), container.videoContainer);
        assertSame(container.findViewById(R.id.info_stub), container.coverStub);
    }
}
