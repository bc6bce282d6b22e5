package com.soltetix.sunrise;

import com.soltetix.sunrise.utils.HttpUtil;

import org.junit.After;
import org.junit.Before;

import sunrise.stub.StubServer;

/** Starts the stub server on a free port of this machine and points the app at it. */
public abstract class StubServerTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0).start();
		HttpUtil.HTTPURL_IP = "127.0.0.1";
		HttpUtil.HTTPURL_PORT = String.valueOf(server.getPort());
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}
}
