/*
 * Checks which subtags a language tag reports, and that a writing-system list keeps its tag lookup
 * in step as items are added, replaced, removed and cleared.
 */
package app.evlalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import access.control.EnabledOption;
import access.control.TextDirection;

import java.util.Arrays;

import org.junit.Test;

public class WritingSystemTest {

    @Test
    public void languageTagSubtags() {
        LanguageTag tag = new LanguageTag("es-419");
        assertTrue(tag.hasRegion());
        tag.parse("zh-Hant-TW");
        assertTrue(tag.hasScript());
        assertTrue(tag.hasRegion());
        assertFalse(tag.hasVariant());
        tag.parse("de-1996");
        assertTrue(tag.hasVariant());
        // parse reuses the tag object and resets its flags: after de-1996, the script flag left by
        // zh-Hant-TW is gone.
        assertFalse(tag.hasScript());
        tag.parse("sl-rozaj");
        assertTrue(tag.hasScript());
        assertEquals("sl-rozaj", tag.getTag());
    }

    @Test
    public void writingSystemDirectionAndLookupByTag() {
        // Direction follows the tag text: ar-EG is right-to-left while ara is not.
        assertEquals(TextDirection.RIGHT_TO_LEFT, new WritingSystem("ar-EG").getDirection());
        assertEquals(TextDirection.LEFT_TO_RIGHT, new WritingSystem("ara").getDirection());
        assertEquals("font-fr", new WritingSystem("fr").getFontFamily());

        // EnabledOption is used through its WritingSystemList type.
        WritingSystemList list = new EnabledOption();
        WritingSystem en = new WritingSystem("en");
        WritingSystem fr = new WritingSystem("fr");
        fr.setEnabled(false);
        list.add(en);
        list.add(0, fr);
        assertSame(fr, list.get(0));
        assertSame(fr, list.getByTag("fr"));
        assertNull(list.getByTag(""));
        // Only en is enabled, so the count is one.
        assertEquals(1, list.countEnabled());
        WritingSystem frCA = new WritingSystem("fr");
        // Replacing, removing by object or by index, adding all and clearing all keep getByTag and
        // containsTag in step with the list.
        list.set(0, frCA);
        assertSame(frCA, list.getByTag("fr"));
        list.remove(frCA);
        assertNull(list.getByTag("fr"));
        list.remove(0);
        assertFalse(list.containsTag("en"));
        list.addAll(Arrays.asList(en, fr));
        assertSame(fr, list.getByTag("fr"));
        list.clear();
        assertFalse(list.containsTag("en"));
    }
}
