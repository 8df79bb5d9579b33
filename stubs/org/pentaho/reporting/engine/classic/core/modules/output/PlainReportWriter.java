/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core.modules.output;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.swing.table.TableModel;

import org.pentaho.reporting.engine.classic.core.MasterReport;
import org.pentaho.reporting.engine.classic.core.ReportProcessingException;

/**
 * The output of every format: its name, a name=value line per parameter, then
 * the query's table, tab-separated.
 */
public class PlainReportWriter {

    public static void write(MasterReport report, String format, OutputStream out)
	    throws IOException, ReportProcessingException {
	Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
	writer.write(format + "\n");
	for (Map.Entry<String, Object> parameter : report.getParameterValues().entrySet())
	    writer.write(parameter.getKey() + "=" + parameter.getValue() + "\n");
	if (report.getDataFactory() != null) {
	    TableModel table = report.getDataFactory().queryData(report.getQuery());
	    for (int row = -1; row < table.getRowCount(); row++) {
		for (int column = 0; column < table.getColumnCount(); column++)
		    writer.write((column > 0 ? "\t" : "")
			    + (row < 0 ? table.getColumnName(column) : table.getValueAt(row, column)));
		writer.write("\n");
	    }
	}
	writer.flush();
    }
}
