/*
 * Entry point that runs in one of two modes chosen by the first argument. With "startServer" (any
 * case) and a port, it constructs and starts a Server on that port, boots the Pentaho classic
 * reporting engine, and exits with -9 if the server does not report itself running. Any other
 * first argument is taken as the path of a JSON configuration: Util.parseConfigJSON builds a
 * ConfigModel, the engine is booted, and Util.doReport produces the report before the process
 * exits with 0. Every checked exception from either path is logged and mapped to its own negative
 * exit code, as listed in the method's Javadoc.
 */
package ar.com.lanrilix.nodeprd;

import ar.com.lanrilix.nodeprd.exception.ParameterException;
import ar.com.lanrilix.nodeprd.model.ConfigModel;
import ar.com.lanrilix.nodeprd.server.Server;
import ar.com.lanrilix.nodeprd.util.Util;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.parser.ParseException;
import org.pentaho.reporting.engine.classic.core.ClassicEngineBoot;
import org.pentaho.reporting.engine.classic.core.ReportProcessingException;
import org.pentaho.reporting.libraries.resourceloader.ResourceException;

public class Main {
    private final static Log log = LogFactory.getLog(Main.class);

    public Main() {
    }

    /**
     * 
     * Return Values:
     * 
     * 0: OK
     * 
     * -1: Missing arguments
     * -2: IOException
     * -3: org.json.simple.parser.ParseException: Error parsing jsonConfig
     * -4: ParameterException: Error loading some parameters
     * -5: ReportProcessingException with Pentaho Reporting processing
     * -6: ResourceException with Pentaho Reporting resources and bundles
     * -7: startServer port argument is missing
     * -8: startServer port argument is NaN
     * -9: startServer error
     * -10: JDBC driver error
     * -11: SQLException
     * 
     */
    public static void main(String[] args) {
	// Checked before args[0] is read, so an empty command line ends with -1 instead of an array
	// index error.
	if (args.length == 0) {
	    log.error("Missing arguments (ERROR=-1)");
	    System.exit(-1);
	}
	try {
	    if (args[0].equalsIgnoreCase("startServer")) {
		if (args.length < 2) {
		    log.error("Missing RaaS port argument (ERROR=-7)");
		    System.exit(-7);
		}
		// Initialized only so the variable is definitely assigned; a parse failure exits in the
		// catch below.
		int port = 0;

		// Any exception from parsing is caught, so "80a" and an out-of-range value such as
		// "99999999999" both end with -8.
		try {
		    port = Integer.parseInt(args[1]);
		} catch (Exception e) {
		    log.error("Unable to parse port argument (ERROR=-8)");
		    System.exit(-8);
		}

		log.info("Try to start RaaS Server at " + port);

		Server server = new Server(port);
		server.start();
		ClassicEngineBoot.getInstance().start();

		if (server.isRunning()) {
		    log.info("Server RaaS Start OK (ERROR=0)");
		} else {
		    log.error("Unable to start Server RaaS");
		    System.exit(-9);
		}

	    } else {
		log.info("Using JSON Config=" + args[0]);
		ConfigModel cm = Util.parseConfigJSON(args[0], true);
		ClassicEngineBoot.getInstance().start();
		Util.doReport(cm);
		log.info("End OK (ERROR=0)");
		System.exit(0);
	    }
	} catch (IOException e) {
	    log.error("IOException (ERROR=-2)", e);
	    System.exit(-2);
	} catch (ParseException e) {
	    log.error("ParseException (jsonConfig parse error) (ERROR=-3)", e);
	    System.exit(-3);
	} catch (ParameterException e) {
	    log.error("ParameterException (ERROR=-4)", e);
	    System.exit(-4);
	} catch (ReportProcessingException e) {
	    log.error("ReportProcessingException (ERROR=-5)", e);
	    System.exit(-5);
	} catch (ResourceException e) {
	    log.error("ReportProcessingException (Report Resource) (ERROR=-6)", e);
	    System.exit(-6);
	} catch (ClassNotFoundException e) {
	    log.error("ClassNotFoundException (Driver JDBC) (ERROR=-10)", e);
	    System.exit(-10);
        } catch (SQLException e) {
            log.error("SQLException (Driver JDBC) (ERROR=-11)", e);
            System.exit(-11);
        }
    }

}
