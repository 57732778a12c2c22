/*
 * Runs PDAcl against a live policy server through a PDContext that is logged in when the test
 * instance is built. The tests cover opening and deleting an ACL, calls on an ACL after it is
 * deleted, entries, attributes, and the cases the server refuses, and they check results by
 * reading them back from the server.
 */
package com.syrerio.pdlib.admin;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class PDAclTest {

    /**
     * JUnit 4 builds a new instance for each test method, so each test logs in with its own
     * context.
     */
    private final PDContext context;

    public PDAclTest() throws PDException {
        context = new PDContext("sec_master", "secret");
    }

    @Test
    public void life() throws Exception {
        PDAcl.create(context, "life-bare");
        PDAcl acl = PDAcl.create(context, "life", "first");
        // Opens the same ACL by name, so a second handle shares it with acl.
        PDAcl open = new PDAcl(context, "life");
        assertTrue(Arrays.asList(PDAcl.list(context)).containsAll(Arrays.asList("life", "life-bare")));
        assertEquals("life", open.getNativeId());
        assertEquals("first", open.getDescription());
        acl.setDescription("second");
        // A change made through acl is seen through open, so getDescription must read from the
        // server and not return a value cached when open was made.
        assertEquals("second", open.getDescription());
        acl.delete();
        assertFalse(Arrays.asList(PDAcl.list(context)).contains("life"));
    }

    @Test
    public void attachNeedsTheAcl() throws Exception {
        PDAcl acl = PDAcl.create(context, "attach");
        acl.attach("/WebSEAL/host/index.html");
        acl.delete();
        try {
            // The ACL object outlives the server's ACL, and a call on it then throws a PDException
            // that names the attach operation.
            acl.attach("/WebSEAL/host/index.html");
            fail();
        } catch (PDException e) {
            assertTrue(e.getMessage().contains("attach"));
        }
    }

    @Test
    public void entries() throws Exception {
        PDAcl acl = PDAcl.create(context, "entries");
        // A new ACL has no any-other entry, and its actions read back as null.
        assertNull(acl.getAnyOtherActions());
        acl.setUserEntry("alice", "r");
        // Setting the same user again replaces its actions, so one alice entry with "Trx" remains.
        acl.setUserEntry("alice", "Trx");
        acl.setEntry(new PDAclEntry(2, "staff", "T", "entries"));
        acl.setAnyOtherEntry("r");
        // Type 4 is the unauthenticated entry and takes a null name.
        acl.setEntry(new PDAclEntry(4, null, "x", "entries"));
        assertArrayEquals(new String[] {"alice"}, acl.getUserEntries());
        assertArrayEquals(new String[] {"staff"}, acl.getGroupEntries());
        assertEquals("Trx", acl.getUserActions("alice"));
        assertEquals("T", acl.getGroupActions("staff"));
        assertEquals("x", acl.getUnAuthActions());
        PDAclEntry[] entries = acl.getEntries();
        // The expected order is user, group, any-other, unauthenticated: entries[1] is staff and
        // entries[2] holds the any-other "r".
        assertEquals(4, entries.length);
        assertEquals("staff", entries[1].getEntryId());
        assertEquals("r", entries[2].getActions());
        acl.removeEntry(entries[0]);
        acl.removeGroupEntry("staff");
        acl.removeAnyOtherEntry();
        acl.removeUnauthEntry();
        assertEquals(0, acl.getEntries().length);
    }

    @Test
    public void attributes() throws Exception {
        PDAcl acl = PDAcl.create(context, "attributes");
        acl.setAttrValue("owner", "alice");
        // A second value is added to the attribute instead of replacing it, and the name is still
        // listed once.
        acl.setAttrValue("owner", "bob");
        acl.setAttrValue("site", "east");
        assertArrayEquals(new String[] {"owner", "site"}, acl.getAttrs());
        acl.deleteAttrValue("owner", "alice");
        assertArrayEquals(new String[] {"bob"}, acl.getAttrValues("owner"));
        acl.deleteAttr("site");
        assertEquals(0, acl.getAttrValues("site").length);
        assertArrayEquals(new String[] {"owner"}, acl.getAttrs());
    }

    @Test
    public void refusals() throws Exception {
        char[] longText = new char[200];
        Arrays.fill(longText, 'd');
        try {
            // A 200-character description is refused, and the failed create must leave no ACL
            // behind.
            PDAcl.create(context, "refused", new String(longText));
            fail();
        } catch (PDException e) {
            assertFalse(Arrays.asList(PDAcl.list(context)).contains("refused"));
        }
        try {
            // Opening an unknown name throws in the constructor.
            new PDAcl(context, "missing");
            fail();
        } catch (PDException e) {
            assertTrue(e.getMessage().contains("missing"));
        }
        PDAcl acl = PDAcl.create(context, "refusals");
        try {
            // A missing entry is reported as a PDMsgException, not a PDException.
            acl.removeUserEntry("nobody");
            fail();
        } catch (PDMsgException e) {
            assertTrue(e.getMessage().contains("nobody"));
        }
        try {
            acl.deleteAttr("none");
            fail();
        } catch (PDException e) {
            assertTrue(e.getMessage().contains("none"));
        }
        try {
            PDAcl.create(context, "refusals");
            fail();
        } catch (PDException e) {
            assertTrue(e.getMessage().contains("exists"));
        }
    }
}
