/*
 * Robolectric tests for SectorFrameLayout holding one main view and two fan views: each test
 * toggles the sector, lets the paused main looper run the animations, then checks the children's
 * visibility, translation and alpha and how often the listener heard expand and collapse.
 */
package com.ss.union.game.sdk.core.vapp.buoy.sector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ss.union.game.sdk.common.util.SdkInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SectorFrameLayoutTest {

    private SectorFrameLayout layout;
    private View main, first, second;
    /**
     * Counters bumped by the listener; the tests compare them only with zero or with an earlier
     * reading, never with an exact count.
     */
    private int expanded, collapsed;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SdkInitProvider.class);
        layout = new SectorFrameLayout(RuntimeEnvironment.getApplication());
        main = new View(layout.getContext());
        first = new View(layout.getContext());
        second = new View(layout.getContext());
        layout.addView(first);
        layout.addView(second);
        // main is added last, so the FrameLayout draws it above the two fan views.
        layout.addView(main);
        layout.setMainView(main);
        // Every test starts collapsed, with the fan views GONE.
        layout.hideCollapseViews();
        layout.setSectorListener(new SectorFrameLayout.SectorStateListener() {
            @Override
            public void onExpanded() {
                expanded++;
            }

            @Override
            public void onCollapsed() {
                collapsed++;
            }
        });
    }

    private static void run() {
        // Moves the paused looper's clock on by 600 ms so any animation started by toggleSector
        // runs to its end and its end callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void toggleFansOutThenBringsBack() {
        layout.toggleSector();
        // The fan views turn VISIBLE as soon as the toggle starts, before any frame runs.
        assertEquals(View.VISIBLE, first.getVisibility());
        run();
        assertTrue(expanded > 0);
        // Default direction: both fan views move left, and the second also moves up.
        assertTrue(first.getTranslationX() < 0 && second.getTranslationX() < 0 && second.getTranslationY() < 0);
        assertEquals(1f, second.getAlpha(), 0.01f);

        layout.toggleSector();
        run();
        assertTrue(collapsed > 0);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(0f, main.getTranslationX(), 0f);
    }

    @Test
    public void leftSideFansMirroredAndHideCollapsesAtOnce() {
        layout.setDirectionRight(false);
        layout.toggleSector();
        run();
        // Mirrored: X is now positive, while the second view still moves up.
        assertTrue(first.getTranslationX() > 0 && second.getTranslationX() > 0 && second.getTranslationY() < 0);

        // No run() follows, so hiding takes effect at once; the next toggle then expands again
        // without firing onCollapsed.
        layout.hideCollapseViews();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        int heard = collapsed;
        layout.toggleSector();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(heard, collapsed);
    }
}
