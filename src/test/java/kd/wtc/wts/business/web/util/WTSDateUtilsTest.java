/*
 * Tests WTSDateUtils converting between Date and the default string form in both directions, and
 * reformatting a date string from one pattern to another, including the cases where the input
 * comes back unchanged, as null or as an empty string.
 */
package kd.wtc.wts.business.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WTSDateUtilsTest {

    @Test
    public void roundTripAndFormatToFormat() {
        // Parsing and then formatting with the default pattern must give back the same text, so
        // both directions have to use one pattern.
        assertEquals("2026-03-10", WTSDateUtils.defaultDate2Str(WTSDateUtils.defaultStr2Date("2026-03-10")));
        // 2026-03-10 read as yyyy-MM-dd gives day 10, month 03 and year 2026, which dd/MM/yyyy
        // writes as 10/03/2026.
        assertEquals("10/03/2026", WTSDateUtils.getFmtDateStrByDateStr("2026-03-10", "yyyy-MM-dd", "dd/MM/yyyy"));
    }

    @Test
    public void formatEdgeCases() {
        // equal formats give the input unchanged, even when it would not parse
        assertEquals("10.03", WTSDateUtils.getFmtDateStrByDateStr("10.03", "yyyy-MM-dd", "yyyy-MM-dd"));
        // Null input is expected to come back as null rather than throw.
        assertNull(WTSDateUtils.getFmtDateStrByDateStr(null, "yyyy-MM-dd", "yyyy-MM-dd"));
        // Empty input is expected to give an empty string even though the two formats differ.
        assertEquals("", WTSDateUtils.getFmtDateStrByDateStr("", "yyyy-MM-dd", "dd/MM/yyyy"));
        // With differing formats the text is parsed, and 10.03.2026 does not match yyyy-MM-dd, so
        // an empty string is expected rather than an exception.
        assertEquals("", WTSDateUtils.getFmtDateStrByDateStr("10.03.2026", "yyyy-MM-dd", "dd/MM/yyyy"));
    }
}
