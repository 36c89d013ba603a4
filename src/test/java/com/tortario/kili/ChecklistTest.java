/*
 * Robolectric tests of checklists saved as CSV files. save() names the file from the place and
 * date with setCheckList, then writes the lines with SaveCheckList. The tests read the files back
 * as a list, as raw text, as a table and as a share intent. A second save to the same place and
 * date adds to the existing file rather than creating another.
 */
package com.tortario.kili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    private static void save(MainActivity activity, String place, String date, String lines) {
        activity.setCheckList(lines, place, date);
        activity.SaveCheckList(lines, "Checklist saved");
    }

    @Test
    public void savesListsAndReadsOneBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(activity, "Thattekad", "2026-12-01", "Malabar Parakeet,,,3,,Thattekad,10.1,76.7,2026-12-01,,,,,,,,,,");
        save(activity, "Kumarakom", "2026-12-02", "Pied Kingfisher,,,2,,Kumarakom,9.6,76.4,2026-12-02,,,,,,,,,,");
        save(activity, "Thattekad", "2026-12-01", "Great Hornbill,,,1,,Thattekad,10.1,76.7,2026-12-01,,,,,,,,,,");

        // Three saves over two place-and-date pairs give two files, and the Kumarakom file is
        // expected before the Thattekad one.
        String files = activity.getFiles();
        assertEquals(2, files.split("<li>").length - 1);
        assertTrue(files.indexOf("Kili.setFile('Kumarakom2026-12-02.csv')")
                < files.indexOf("Kili.setFile('Thattekad2026-12-01.csv')"));

        activity.setFile("Thattekad2026-12-01.csv");
        String text = activity.readChkList();
        // The file holds a header line and then one line per save, three in all. redChkLst turns
        // it into a table headed by the upper-cased place and date, listing each bird's name with
        // the count from its fourth field.
        String[] lines = text.split(System.lineSeparator());
        assertEquals(3, lines.length);
        assertTrue(lines[0].startsWith("Common Name, Genus, Species, Number"));
        assertTrue(lines[2].startsWith("Great Hornbill,,,1,"));
        assertEquals("<tr><td colspan=2 align='center'><b>THATTEKAD / 2026-12-01</b></td></tr>"
                + "<tr><td>Malabar Parakeet</td><td align='center'>3</td></tr>"
                + "<tr><td>Great Hornbill</td><td align='center'>1</td></tr>", activity.redChkLst());

        // The text read back is shared unchanged as the intent's text.
        activity.ShareCheckList(text);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savesAListDatedWithSlashes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(activity, "Munnar", "18/12/2026", "Nilgiri Pipit,,,2,,Munnar,10.1,77.1,18/12/2026,,,,,,,,,,");

        // Slashes are removed from the date in the file name, so a slash-separated date appears as
        // its digits run together after the place.
        assertTrue(activity.getFiles().contains("Kili.setFile('Munnar18122026.csv')"));
        activity.setFile("Munnar18122026.csv");
        assertTrue(activity.readChkList().contains("Nilgiri Pipit,,,2,"));
    }

    @Test
    public void listsBirdsUnderHeadingsWithHiddenCounters() throws Exception {
        // listBirds puts a heading item before each family's birds, three headings in all. Each
        // bird links to a popup with its name and ID and carries a hidden counter span whose id is
        // "bird" followed by the ID.
        String birds = Robolectric.buildActivity(MainActivity.class).setup().get().listBirds();

        assertTrue(birds.startsWith("<li data-theme=\"a\">Kingfishers</li><li><a href=\"#\" onclick=\"openPopup('White-throated Kingfisher','2')\""));
        assertTrue(birds.contains("<h3>Great Hornbill</h3><span id=\"bird7\" style=\"display: none;\""));
        assertEquals(3, birds.split("data-theme").length - 1);
    }
}
