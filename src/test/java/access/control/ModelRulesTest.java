/*
 * Tests plain model rules: the content type chosen from a file extension, day counts and trial
 * expiry by day limit or fixed date, a keyed settings collection with typed defaults, and a
 * translation list with fallbacks.
 */
package access.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ModelRulesTest {

    @Test
    public void contentTypeFollowsTheExtension() {
        // The extension is matched regardless of case, so "JPEG" counts as jpeg.
        assertEquals(ContentType.IMAGE_JPEG, ContentType.fromFileExtension("icons/Photo.JPEG"));
        assertEquals(ContentType.HTML, ContentType.fromFileExtension("page.xhtml"));
        assertEquals(ContentType.NONE, ContentType.fromFileExtension("scan.tiff"));
        // An unknown extension and a name with no dot both give NONE.
        assertEquals(ContentType.NONE, ContentType.fromFileExtension("README"));
        assertTrue(ContentType.isImageFile("menu/share.png"));
        assertFalse(ContentType.isImageFile("font.ttf"));
    }

    @Test
    public void expiryRuleCountsPartDaysAndDates() {
        Calendar start = new GregorianCalendar(2026, Calendar.JANUARY, 1, 10, 0);
        // From 10:00 on one day to 9:00 two days later is only 47 hours, yet the count is 2, so
        // calendar days are counted, not 24-hour spans.
        assertEquals(2, ExpiryRule.daysBetween(start, new GregorianCalendar(2026, Calendar.JANUARY, 3, 9, 0)));
        // An end before the start gives 0, not a negative count.
        assertEquals(0, ExpiryRule.daysBetween(start, new GregorianCalendar(2025, Calendar.DECEMBER, 1)));

        ExpiryRule days = new ExpiryRule();
        assertFalse(days.isLimited());
        days.setExpiryType(ExpiryType.TIME_LIMIT_DAYS);
        days.setLimitDays(30);
        // With a 30-day limit, 30 days after the start is not yet expired, and 31 days is.
        assertFalse(days.isExpired(start, new GregorianCalendar(2026, Calendar.JANUARY, 31, 10, 0)));
        assertTrue(days.isExpired(start, new GregorianCalendar(2026, Calendar.FEBRUARY, 1, 10, 0)));

        ExpiryRule date = new ExpiryRule();
        date.setExpiryType(ExpiryType.EXPIRY_DATE);
        assertFalse(date.isExpired(start, start));
        date.setExpiryDate(new GregorianCalendar(2026, Calendar.MARCH, 1));
        // The day before the expiry date is not expired; the day after is.
        assertFalse(date.isExpired(start, new GregorianCalendar(2026, Calendar.FEBRUARY, 28)));
        assertTrue(date.isExpired(start, new GregorianCalendar(2026, Calendar.MARCH, 2)));
    }

    @Test
    public void settingsCollectionKeepsKeysAndDefaults() {
        SettingsCollection settings = new SettingsCollection();
        settings.putString("pin", "1234");
        // Putting the same key again replaces its value instead of adding an entry.
        settings.putString("pin", "4321");
        assertEquals(1, settings.size());
        assertEquals("4321", settings.getString("pin"));
        assertEquals("none", settings.getStringOrDefault("mode", "none"));
        assertEquals(7, settings.getIntOrDefault("days", 7));
        settings.putBoolean("secure", true);
        assertTrue(settings.isTrue("secure"));
        settings.add(new ConfigEntry("late", "5"));
        assertEquals(5, settings.getIntOrDefault("late", 0));

        SettingsCollection other = new SettingsCollection();
        other.putBoolean("secure", true);
        other.putString("late", "5");
        other.putString("pin", "4321");
        // The two collections hold the same pairs in a different order and are still equal. One
        // changed value makes them unequal.
        assertEquals(settings, other);
        other.putString("pin", "0000");
        assertFalse(settings.equals(other));
    }

    @Test
    public void translationListFallsBackToDefaultThenFirstText() {
        TranslationList names = new TranslationList();
        names.addOrUpdate("de", "");
        names.addOrUpdate("es", "Hola");
        // The empty "de" text is skipped: with no default-language text, the first non-empty text
        // is used, while getValue gives null for a missing language.
        assertEquals("Hola", names.getValueOrDefault("fr"));
        assertNull(names.getValue("fr"));
        names.addOrUpdate(TranslationList.defaultLanguage, "Hello");
        assertEquals("Hello", names.getValueOrDefault("fr"));
        // A null language gives the default-language text.
        assertEquals("Hello", names.getValue(null));
        // Updating "es" replaces its text, so the size stays 3.
        names.addOrUpdate("es", "Buenos");
        assertEquals(3, names.size());
        assertEquals("Buenos", names.getValueOrDefault("es"));
        assertTrue(names.hasNonEmptyValue());
    }
}
