/*
 * Runs the real helper against the bundled script under Robolectric and checks exact rows from the
 * shipped data. The rows helper turns a cursor into one string that can be compared, and it closes
 * the cursor as the queries require. tearDown closes the helper after each test.
 */
package com.priririx.logitalk.korean.en.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DataProvider's queries on the shipped data.
 */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
    /**
     * JUnit makes one instance per test method, so every test gets its own helper.
     */
    private final DataProvider data = new DataProvider(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        data.close();
    }

    /** Each row's columns, by name, joined with "|"; rows joined with ", ". */
    private static String rows(Cursor c, String... columns) {
        final StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            if (out.length() > 0)
                out.append(", ");
            for (int i = 0; i < columns.length; i++)
                out.append(i == 0 ? "" : "|").append(c.getString(c.getColumnIndexOrThrow(columns[i])));
        }
        // The query methods leave closing to their caller, so the helper closes each cursor once
        // it has read it.
        c.close();
        return out.toString();
    }

    @Test
    public void categoriesHoldFourTabsEachFreeThenLocked() {
        assertEquals("221|Greetings, 222|Food, 223|Shopping, 224|Weather", rows(data.getSubcategories(56), "_id", "name"));
        assertEquals("225|Hotel, 226|Transport, 227|Dining, 228|Sights", rows(data.getSubcategories(57), "_id", "name"));
        // A category with no subcategories gives an empty cursor, not an error.
        assertEquals("", rows(data.getSubcategories(58), "_id"));
    }

    /** The quiz needs 22 sentences a subcategory; sound ids are 1 to 852 and sentence ids not 0. */
    @Test
    public void everySubcategoryHoldsEnoughPlayableSentences() {
        for (int subcategory = 221; subcategory <= 228; subcategory++) {
            final Cursor c = data.getSentences(subcategory);
            assertTrue(c.getCount() >= 22);
            while (c.moveToNext()) {
                assertTrue(c.getInt(c.getColumnIndex("_id")) != 0);
                // sound_id is read as text and parsed, so a value that is not a number fails the
                // test with NumberFormatException.
                final int sound = Integer.parseInt(c.getString(c.getColumnIndex("sound_id")));
                assertTrue(sound >= 1 && sound <= 852);
                assertTrue(c.getString(c.getColumnIndex("translate")).length() > 0);
            }
            c.close();
        }
        // Only the first row is compared; it is split off the joined string at the row separator.
        assertEquals("1|안녕하세요.|Hello.|1", rows(data.getSentences(221), "_id", "sentence", "translate", "sound_id").split(", ")[0]);
    }

    @Test
    public void wordsMeaningsAndPronunciationsOfASentence() {
        // Rows come in priority order, and each word has its own sound id, 178 and 179 here.
        assertEquals("2|만나다|to meet|만나서|178|1, 3|반갑다|to be glad|반가워요|179|2",
                rows(data.getMeanings2(2), "_id", "word", "meaning", "word2", "sound_id", "priority"));
        // Priority 2 selects only the second word, and its columns appear under the renamed names.
        assertEquals("반가워요|bangawoyo|396", rows(data.getMeanings3(2, 2), "word", "pronounce", "sound_id"));
        assertEquals("만나서|mannaseo|395, 반가워요|bangawoyo|396", rows(data.getPronounces(2), "word", "pronounce", "sound_id"));
        assertEquals("만나다|to meet|178, 반갑다|to be glad|179", rows(data.getMeanings(2), "word", "meaning", "sound_id"));
        // An unknown sentence id gives no rows.
        assertEquals("", rows(data.getMeanings(999), "word"));
    }
}
