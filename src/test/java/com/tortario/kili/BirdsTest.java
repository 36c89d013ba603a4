/*
 * Robolectric tests of the activity's bird lookups. They cover the per-bird detail slots read
 * through getBirdInfo, the previous and next IDs within a group, the conservation-status markup,
 * and the HTML list items built for a group and for a shape. Each test gets a freshly set-up
 * MainActivity, and getBird_Details is called first because the slots read afterwards come from
 * that call.
 */
package com.tortario.kili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BirdsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Loads the bird, then writes its stored previous ID (slot 10) and next ID (slot 11) around
     * it, so "3<5>7" means 3 comes before 5 and 7 after it, and 0 marks that there is no neighbour
     * on that side.
     */
    private String neighbours(int bird, int group) throws Exception {
        activity.getBird_Details(bird, group);
        return activity.getBirdInfo(10) + "<" + bird + ">" + activity.getBirdInfo(11);
    }

    @Test
    public void detailsOfABirdWithThreeImages() throws Exception {
        // Bird 6 in group 3 has three images; slots 1 to 4 and 6 to 9 hold its names, status,
        // size, Latin name, two descriptions and the slide markup.
        activity.getBird_Details(6, 3);

        assertEquals("Rose-ringed Parakeet", activity.getBirdInfo(1));
        assertEquals("മോതിരത്തത്ത", activity.getBirdInfo(2));
        assertEquals("Common resident", activity.getBirdInfo(3));
        assertEquals("40 cm", activity.getBirdInfo(4));
        assertEquals("Psittacula krameri", activity.getBirdInfo(6));
        assertTrue(activity.getBirdInfo(7).startsWith("Green parakeet"));
        assertTrue(activity.getBirdInfo(8).startsWith("നീണ്ട വാലും"));
        String slides = activity.getBirdInfo(9);
        // The first two image titles put a prefix and this separator before their caption; the
        // third title is the caption alone.
        String bar = "\u00A0\u00A0|\u00A0\u00A0";
        assertTrue(slides.startsWith("<li><a href='#' onclick='setImg(\"img/rrp_1.png\")'"));
        assertTrue(slides.contains("<img src='img/rrp_1.png'  title='} " + bar + "Kili art one' />"));
        assertTrue(slides.contains("onclick='setImg(\"img/rrp_2.png\")'"));
        assertTrue(slides.contains("<img src='img/rrp_2.png'  title='{ " + bar + "Kili art two' />"));
        assertTrue(slides.contains("onclick='setImg(\"img/rrp_3.png\")'"));
        assertTrue(slides.endsWith("<img src='img/rrp_3.png'  title='Kili art three' /></a></li>"));
    }

    @Test
    public void previousAndNextStayInTheGroupAndEndAtItsEnds() throws Exception {
        // Group 1 skips IDs, so 5 has neighbours 3 and 7 rather than 4 and 6; the first and last
        // members, 1 and 7, get 0 on their open side.
        assertEquals("3<5>7", neighbours(5, 1));
        assertEquals("0<1>3", neighbours(1, 1));
        assertEquals("5<7>0", neighbours(7, 1));
        // In group 0 the IDs run one after another, so 10 has previous 9 and no next, and 1 has
        // next 2.
        assertEquals("9<10>0", neighbours(10, 0));
        assertEquals("0<1>2", neighbours(1, 0));
    }

    @Test
    public void iucnMarkupOnlyForLeastConcernAndNearThreatened() throws Exception {
        // Only the LC and NT statuses produce markup; bird 2 in group 2 expects slot 5 to be
        // empty.
        activity.getBird_Details(4, 2);
        assertTrue(activity.getBirdInfo(5).contains("NT - Near Threatened"));
        activity.getBird_Details(2, 2);
        assertEquals("", activity.getBirdInfo(5));
        activity.getBird_Details(1, 1);
        assertTrue(activity.getBirdInfo(5).contains("LC - Least Concern"));
    }

    @Test
    public void listsTheBirdsOfAGroupAndOfAShape() throws Exception {
        // Matched exactly: each item links to the details page through Kili.setKili with the
        // bird's ID, and shows its first thumbnail with its English and Latin names.
        String hornbills = activity.listGroups(2);
        assertEquals("<li><a href=\"details.html\" onclick=\"Kili.setKili(2)\" data-ajax=\"false\">"
                + "<img src=\"thumbs/grh_1.png\"/><h3>Great Hornbill</h3><p>Buceros bicornis</p></a></li>"
                + "<li><a href=\"details.html\" onclick=\"Kili.setKili(4)\" data-ajax=\"false\">"
                + "<img src=\"thumbs/mph_1.png\"/><h3>Malabar Pied Hornbill</h3><p>Anthracoceros coronatus</p></a></li>",
                hornbills);

        String parrots = activity.listJizz(2);
        // Splitting on "<li>" yields one more piece than there are items, hence the minus one;
        // shape 2 holds four birds, with 6 listed before 10.
        assertEquals(4, parrots.split("<li>").length - 1);
        assertTrue(parrots.indexOf("Kili.setKili(6)") < parrots.indexOf("Kili.setKili(10)"));
        assertFalse(parrots.contains("Kingfisher"));
    }
}
