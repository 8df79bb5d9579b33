/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core.modules.output.table.html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.pentaho.reporting.engine.classic.core.MasterReport;
import org.pentaho.reporting.engine.classic.core.ReportProcessingException;
import org.pentaho.reporting.engine.classic.core.modules.output.PlainReportWriter;

public class HtmlReportUtil {

    public static void createDirectoryHTML(MasterReport report, String targetFileName, String dataDirectoryName)
	    throws IOException, ReportProcessingException {
	// Writes plain text and leaves the folder empty, unlike Pentaho's HTML with its images.
	new File(dataDirectoryName).mkdirs();
	try (OutputStream out = new FileOutputStream(targetFileName)) {
	    PlainReportWriter.write(report, "HTML", out);
	}
    }
}
