/*
 * Robolectric test of favorites kept in two stores: list-item HTML under myfavorites and bracketed
 * IDs under favIds. Writing an item that is already present removes it, so the same calls toggle
 * the favorite, and an activity created later sees the saved state.
 */
package com.tortario.kili;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private static final String ONE = "<li><a href=\"details.html\" onclick=\"Kili.setKili(1)\">White-throated Kingfisher</a></li>";
    private static final String ELEVEN = "<li><a href=\"details.html\" onclick=\"Kili.setKili(11)\">Eleventh Bird</a></li>";

    /**
     * Both writes take the same message, and that message is what the toast shows.
     */
    private static void favorite(MainActivity activity, String item, String id, String msg) {
        activity.writiKo("myfavorites", item, msg);
        activity.Sookshisho("favIds", id, msg);
    }

    @Test
    public void addsTwoAndRemovesOneLeavingTheOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        favorite(activity, ONE, "[1]", "Added to favorites");
        favorite(activity, ELEVEN, "[11]", "Added to favorites");
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // Items and IDs are joined in the order they were added, with no separator between them.
        assertEquals(ONE + ELEVEN, activity.getFavs());
        assertEquals("[1][11]", activity.getFavIds());

        favorite(activity, ONE, "[1]", "Removed from favorites");
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ELEVEN, later.getFavs());
        assertEquals("[11]", later.getFavIds());
    }
}
