/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core.modules.output.table.xls;

import java.io.IOException;
import java.io.OutputStream;

import org.pentaho.reporting.engine.classic.core.MasterReport;
import org.pentaho.reporting.engine.classic.core.ReportProcessingException;
import org.pentaho.reporting.engine.classic.core.modules.output.PlainReportWriter;

public class ExcelReportUtil {

    /**
     * Both write plain text, unlike Pentaho's xls and xlsx workbooks.
     */
    public static void createXLS(MasterReport report, OutputStream out) throws IOException, ReportProcessingException {
	PlainReportWriter.write(report, "XLS", out);
    }

    public static void createXLSX(MasterReport report, OutputStream out) throws IOException, ReportProcessingException {
	PlainReportWriter.write(report, "XLSX", out);
    }
}
