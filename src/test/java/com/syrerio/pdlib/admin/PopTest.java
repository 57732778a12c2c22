/*
 * Runs Pop against a live policy server through a context logged in for each test instance. Each
 * test creates its own POP and reads its state back: lifecycle, attached objects, audit level,
 * description and QOP, time of day, warn mode, attributes, and refused calls.
 */
package com.syrerio.pdlib.admin;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class PopTest {

    private final PDContext context;

    public PopTest() throws PDException {
        context = new PDContext("sec_master", "secret");
    }

    @Test
    public void life() throws Exception {
        Pop pop = Pop.create(context, "pop-life");
        // Opening by name returns the same name through getNativeId.
        assertEquals("pop-life", new Pop(context, "pop-life").getNativeId());
        assertTrue(Arrays.asList(Pop.list(context)).contains("pop-life"));
        pop.delete();
        assertFalse(Arrays.asList(Pop.list(context)).contains("pop-life"));
    }

    @Test
    public void objects() throws Exception {
        Pop pop = Pop.create(context, "pop-objects");
        Pop other = Pop.create(context, "pop-other");
        pop.attach("/a");
        pop.attach("/b");
        other.attach("/b");
        // Attaching other to /b takes /b from pop, so an object holds one POP and a later attach
        // replaces it.
        assertArrayEquals(new String[] {"/a"}, pop.find());
        pop.detach("/a");
        assertEquals(0, pop.find().length);
        try {
            // Detaching an object that is not attached throws, and the message names the path.
            pop.detach("/a");
            fail();
        } catch (PDException e) {
            assertTrue(e.getMessage().contains("/a"));
        }
    }

    @Test
    public void auditLevel() throws Exception {
        Pop pop = Pop.create(context, "pop-audit");
        // A new POP starts with no auditing.
        assertEquals(Pop.IVADMIN_AUDIT_NONE, pop.getAuditLevel());
        pop.setAuditLevel(Pop.IVADMIN_AUDIT_PERMIT | Pop.IVADMIN_AUDIT_DENY);
        // PERMIT | DENY is read back as the combined value 3.
        assertEquals(3, pop.getAuditLevel());
    }

    @Test
    public void descriptionAndQop() throws Exception {
        Pop pop = Pop.create(context, "pop-qop");
        // A new POP has an empty description and a QOP of "none".
        assertEquals("", pop.getDescription());
        assertEquals("none", pop.getQOP());
        pop.setDescription("payroll");
        pop.setQOP("privacy");
        assertEquals("payroll", pop.getDescription());
        assertEquals("privacy", pop.getQOP());
    }

    @Test
    public void timeOfDay() throws Exception {
        Pop pop = Pop.create(context, "pop-tod");
        // By default the time of day allows any day in local time.
        assertEquals(Pop.IVADMIN_ANY, pop.getTODDays());
        assertFalse(pop.getTOD_UTC());
        pop.setTOD(Pop.IVADMIN_WEEKDAY, 8 * Pop.IVADMIN_OCLOCK, 17 * Pop.IVADMIN_OCLOCK, true);
        assertEquals(Pop.IVADMIN_WEEKDAY, pop.getTODDays());
        // 8 * IVADMIN_OCLOCK reads back as 480 and 17 * IVADMIN_OCLOCK as 1020, so times are
        // minutes since midnight.
        assertEquals(480, pop.getTODStartMinutes());
        assertEquals(1020, pop.getTODEndMinutes());
        assertTrue(pop.getTOD_UTC());
    }

    @Test
    public void warnMode() throws Exception {
        Pop pop = Pop.create(context, "pop-warn");
        assertFalse(pop.getWarnMode());
        pop.setWarnMode(true);
        assertTrue(pop.getWarnMode());
    }

    @Test
    public void attributes() throws Exception {
        Pop pop = Pop.create(context, "pop-attrs");
        pop.setAttrValue("zone", "a");
        pop.setAttrValue("zone", "b");
        pop.deleteAttrValue("zone", "a");
        assertArrayEquals(new String[] {"b"}, pop.getAttrValues("zone"));
        pop.deleteAttr("zone");
        assertEquals(0, pop.getAttrs().length);
    }

    @Test
    public void refusals() throws Exception {
        Pop pop = Pop.create(context, "pop-refusals");
        try {
            Pop.create(context, "pop-refusals");
            fail();
        } catch (PDException e) {
            assertTrue(e.getMessage().contains("exists"));
        }
        try {
            // A 200-character QOP is refused, and the old QOP must stay in place.
            pop.setQOP(new String(new char[200]).replace('\0', 'q'));
            fail();
        } catch (PDException e) {
            assertEquals("none", pop.getQOP());
        }
        pop.delete();
        try {
            // After delete, a call on the object throws with the POP's name in the message.
            pop.setWarnMode(true);
            fail();
        } catch (PDException e) {
            assertTrue(e.getMessage().contains("pop-refusals"));
        }
    }
}
