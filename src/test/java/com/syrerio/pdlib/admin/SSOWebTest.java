/*
 * Runs SSOWeb against a live policy server with a context logged in for each test instance. It
 * covers creating, opening and deleting resources both through an instance and by name, and the
 * duplicate, too-long and missing names the server refuses.
 */
package com.syrerio.pdlib.admin;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class SSOWebTest {

    private final PDContext context;

    public SSOWebTest() throws PDException {
        context = new PDContext("sec_master", "secret");
    }

    @Test
    public void life() throws Exception {
        SSOWeb web = SSOWeb.create(context, "sso-life", "intranet");
        // An empty description is accepted.
        SSOWeb.create(context, "sso-other", "");
        SSOWeb open = new SSOWeb(context, "sso-life");
        assertEquals("sso-life", open.getNativeId());
        assertEquals("intranet", open.getDescription());
        assertTrue(Arrays.asList(SSOWeb.list(context)).containsAll(Arrays.asList("sso-life", "sso-other")));
        web.delete();
        // The static delete removes a resource by name without opening it first.
        SSOWeb.delete(context, "sso-other");
        assertFalse(Arrays.asList(SSOWeb.list(context)).contains("sso-life"));
        assertFalse(Arrays.asList(SSOWeb.list(context)).contains("sso-other"));
    }

    @Test
    public void refusals() throws Exception {
        SSOWeb.create(context, "sso-taken", "");
        try {
            SSOWeb.create(context, "sso-taken", "");
            fail();
        } catch (PDException e) {
            assertTrue(e.getMessage().contains("exists"));
        }
        try {
            // A 200-character description is refused, and the failed create must leave no resource
            // behind.
            SSOWeb.create(context, "sso-long", new String(new char[200]).replace('\0', 'd'));
            fail();
        } catch (PDException e) {
            assertFalse(Arrays.asList(SSOWeb.list(context)).contains("sso-long"));
        }
        try {
            // Deleting an unknown name throws, and the message names it.
            SSOWeb.delete(context, "sso-missing");
            fail();
        } catch (PDException e) {
            assertTrue(e.getMessage().contains("sso-missing"));
        }
    }
}
