/*
 * Starts a Server on a free port and posts to it over real HTTP. Truncated JSON must get 500 with
 * the parser's message. The example config must get 200 with its output path and write that file.
 * Next it checks that a non-loopback IPv4 address of this host cannot connect. Last, a second
 * Server on the same port must fail to start.
 */
package ar.com.lanrilix.nodeprd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.pentaho.reporting.engine.classic.core.ClassicEngineBoot;

public class ServerTest {

    static String post(int port, String body, int status) throws Exception {
	HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
	connection.setDoOutput(true);
	connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
	assertEquals(status, connection.getResponseCode());
	// HttpURLConnection throws from getInputStream on an error status, so the body of a 500 is
	// read from getErrorStream.
	try (InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream()) {
	    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}
    }

    @Test
    public void rendersEachPostedConfig() throws Exception {
	int port;
	// Binding port 0 makes the system choose a free port, which is released again for the server
	// to take.
	try (ServerSocket socket = new ServerSocket(0)) {
	    port = socket.getLocalPort();
	}
	Server server = new Server(port);
	server.start();
	// The engine must be booted before the first render; neither Server nor Util boots it.
	ClassicEngineBoot.getInstance().start();
	assertTrue(server.isRunning());

	// Redirects the output so the post writes target/test-raas.pdf instead of the example's own
	// output file.
	String config = Files.readString(Path.of("examples/sales.json")).replace("target/sales", "target/test-raas");
	// Deleted first so the content check cannot pass on a file left by an earlier run.
	Files.deleteIfExists(Path.of("target/test-raas.pdf"));
	// The parser's error message names the position where parsing failed, and the server returns
	// that message.
	assertTrue(post(port, "{\"outputType\": ", 500).contains("position"));
	assertEquals("target/test-raas.pdf", post(port, config, 200));
	assertTrue(Files.readString(Path.of("target/test-raas.pdf")).endsWith("Pen\t10\nInk\t4\n"));

	// Uses the first IPv4 address that is not loopback; on a host with none, the check is skipped.
	InetAddress network = NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses)
		.filter(address -> address instanceof Inet4Address && !address.isLoopbackAddress()).findFirst().orElse(null);
	if (network != null)
	    try (Socket socket = new Socket(network, port)) {
		fail("Reached from " + network);
	    } catch (ConnectException e) {
	    }

	Server second = new Server(port);
	second.start();
	// The first server still holds the port, so this bind fails and start leaves it not running.
	assertFalse(second.isRunning());
    }
}
