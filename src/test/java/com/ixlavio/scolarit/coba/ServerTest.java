package com.ixlavio.scolarit.coba;

import org.junit.After;
import org.junit.Before;

import schoolserver.SchoolServer;

/**
 * Base of the tests that run against a stub school server of their own, set as the app's server
 * address.
 */
public abstract class ServerTest {

    protected SchoolServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = TestHelper.startServer();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }
}
