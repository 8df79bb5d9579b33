/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core.modules.output.pageable.pdf;

import java.io.IOException;
import java.io.OutputStream;

import org.pentaho.reporting.engine.classic.core.MasterReport;
import org.pentaho.reporting.engine.classic.core.ReportProcessingException;
import org.pentaho.reporting.engine.classic.core.modules.output.PlainReportWriter;

public class PdfReportUtil {

    /**
     * Writes plain text, unlike Pentaho, which writes a PDF.
     */
    public static void createPDF(MasterReport report, OutputStream out) throws IOException, ReportProcessingException {
	PlainReportWriter.write(report, "PDF", out);
    }
}
