/*
 * Tests the update check when an op joins, against an https handler that serves the text in served
 * or throws IOException when served is null. An op hears nothing when version 3.5 is served and is
 * told of 3.6. A failed read is logged, not shown to the op.
 */
package hu.zenlelix.setthespawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInPlayer;

public class UpdateTest extends PluginTest {
	/**
	 * Static because the handler, installed once, reads it, and each test sets it before an op
	 * joins.
	 */
	private static String served;

	@BeforeClass
	public static void standInForTheUpdateServer() {
		// setURLStreamHandlerFactory may be called only once per JVM, hence BeforeClass. Returning
		// null for other protocols keeps their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			protected URLConnection openConnection(URL url) throws IOException {
				if (served == null)
					throw new IOException("unreachable " + url);
				return new URLConnection(url) {
					public void connect() {
					}

					public InputStream getInputStream() {
						return new ByteArrayInputStream(served.getBytes());
					}
				};
			}
		});
	}

	private StandInPlayer joinOp() {
		StandInPlayer op = new StandInPlayer("Admin", at(0, 64, 0));
		// Op and played before, so the join runs the op check without a first-join teleport.
		op.op = op.playedBefore = true;
		return server.join(op);
	}

	@Test
	public void opIsToldOnlyOfANewerVersion() {
		served = "name: SetTheSpawn\nversion: 3.5\n";
		assertTrue(joinOp().chat.isEmpty());
		served = "name: SetTheSpawn\nversion: 3.6\n";
		assertTrue(joinOp().chat.get(0).contains("A new update is available!\u00a74 Version:\u00a77 3.6"));
	}

	@Test
	public void failedReadIsLogged() {
		served = null;
		assertEquals(0, joinOp().chat.size());
		// The IOException text, including the requested URL, ends up in the server log.
		assertTrue(server.log.toString().contains("Failed to compare versions. java.io.IOException: unreachable https://updates.example/setthespawn/plugin.yml"));
	}
}
