/*
 * Checks that a login opens a usable session, that an empty password is refused, and that a handle
 * the login did not return makes a later call throw.
 */
package com.syrerio.pdlib.admin;

import static org.junit.Assert.*;

import org.junit.Test;

public class PDContextTest {

    @Test
    public void loginOpensASession() throws Exception {
        assertNotNull(PDAcl.list(new PDContext("sec_master", "secret")));
    }

    @Test(expected = PDException.class)
    public void emptyPasswordIsRefused() throws Exception {
        new PDContext("sec_master", "");
    }

    @Test(expected = PDException.class)
    public void unknownContextIsRefused() throws Exception {
        PDContext context = new PDContext("sec_master", "secret");
        // memPointer is package-private, so the test can plant a handle that never came from
        // login.
        context.memPointer = -1;
        PDAcl.list(context);
    }
}
