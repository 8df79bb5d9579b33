/*
 * Serves reports over HTTP. handle reads each request body as JSON text and passes it through
 * Util.parseConfigJSON and then Util.doReport. It replies with the output path, or with status 500
 * and the error text on any exception. start must run before requests are served; when the bind
 * fails it leaves httpServer null, which is what isRunning reports.
 */
package ar.com.lanrilix.nodeprd.server;

import ar.com.lanrilix.nodeprd.model.ConfigModel;
import ar.com.lanrilix.nodeprd.util.Util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RaaS (Report as a Service): each POST's body is one JSON config, rendered
 * as the command line does; the answer is the written file's path. It listens
 * on this machine's loopback address only.
 */
public class Server implements HttpHandler {
    private final static Log log = LogFactory.getLog(Server.class);
    private int port;
    private HttpServer httpServer;

    public Server(int port) {
	this.port = port;
    }

    public void start() {
	try {
	    // A backlog of 0 lets the system choose the length of the queue of pending connections.
	    httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
	    httpServer.createContext("/", this);
	    httpServer.start();
	    log.info("RaaS Server listening at " + port);
	} catch (IOException e) {
	    log.error("Unable to start RaaS Server at " + port, e);
	    // Reset so isRunning reports false, for example when the port is already taken.
	    httpServer = null;
	}
    }

    public boolean isRunning() {
	return httpServer != null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
	int status = 200;
	String answer;
	try {
	    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	    // false means the body is the JSON text itself, not a file path.
	    ConfigModel cm = Util.parseConfigJSON(body, false);
	    Util.doReport(cm);
	    answer = cm.getOutputFilePath();
	} catch (Exception e) {
	    log.error("Unable to render the posted config", e);
	    status = 500;
	    // Some exceptions carry no message; toString then gives at least the class name, so the
	    // answer is never null.
	    answer = (e.getMessage() != null) ? e.getMessage() : e.toString();
	}
	byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
	// The length is counted in bytes, not characters, so non-ASCII text is sent whole. The headers
	// must be sent before the body is written.
	exchange.sendResponseHeaders(status, bytes.length);
	// Closing the response body stream completes the exchange.
	try (OutputStream out = exchange.getResponseBody()) {
	    out.write(bytes);
	}
    }
}
