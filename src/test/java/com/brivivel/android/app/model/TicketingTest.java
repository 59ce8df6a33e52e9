/*
 * Checks that Jackson builds a Ticketing from a JSON object and leaves missing flags false, and
 * that an array or a JSON null gives no Ticketing at all.
 */
package com.brivivel.android.app.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TicketingTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void readsTicketingFromConfigJson() throws Exception {
        Ticketing t = mapper.readValue("{\"settingsSellTickets\":true,\"eventId\":\"e1\"}", Ticketing.class);
        assertTrue(t.settingsSellTickets);
        // The JSON has no settingsRequireLogin, so the flag must keep its default of false.
        assertFalse(t.settingsRequireLogin);
        assertEquals("e1", t.eventId);
    }

    @Test
    public void arrayOrNullGivesNoTicketing() throws Exception {
        // The test needs an array to read as null instead of throwing. Ticketing.create needs the
        // same for a null node.
        assertNull(mapper.readValue("[]", Ticketing.class));
        assertNull(Ticketing.create(mapper.readTree("null")));
    }
}
