/*
 * Checks, under Robolectric, that UpdateManager throttles repeated update starts by feature and
 * key pair, and that DateUtils and NumberUtils round-trip and format web-service dates and
 * numbers.
 */
package com.ixlavio.scolarit.coba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlavio.scolarit.coba.network.UpdateManager;
import com.ixlavio.scolarit.coba.utils.DateUtils;
import com.ixlavio.scolarit.coba.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void updatesAreThrottledPerFeatureAndKeys() {
        // These calls share UpdateManager's state and depend on their order. The first start for
        // SESSION with "2026-2" and "E100" is allowed, an immediate repeat is refused, and a new
        // key, another feature or the flag set to true each let a start through.
        assertTrue(UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.SESSION, false, "2026-2", "E100"));
        assertFalse(UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.SESSION, false, "2026-2", "E100"));
        assertTrue(UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.SESSION, false, "2026-2", "E200"));
        assertTrue(UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.AGENDA, false, "2026-2", "E100"));
        assertTrue(UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.SESSION, true, "2026-2", "E100"));
    }

    @Test
    public void webServiceDatesRoundTrip() {
        Date date = DateUtils.parseWebserviceDate("2026-12-17T08:15:00");
        assertEquals("2026-12-17T08:15:00", DateUtils.formatToWebserviceFormat(date));
        assertEquals("17/12/2026 08:15 - 09:30", DateUtils.formatDateAgendaFormat(date, DateUtils.parseWebserviceDate("2026-12-17T09:30:00")));
        // A date in day/month/year form does not match the web-service pattern, so it gives null
        // rather than throwing.
        assertNull(DateUtils.parseWebserviceDate("17/12/2026"));
        // A whole double is formatted without its ".0".
        assertEquals("7", NumberUtils.formatDouble(7.0));
        assertEquals("7.5", NumberUtils.formatDouble(7.5));
    }
}
