/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core.modules.misc.datafactory.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.pentaho.reporting.engine.classic.core.DataFactory;
import org.pentaho.reporting.engine.classic.core.ReportProcessingException;

public class SQLReportDataFactory implements DataFactory {
    private Connection connection;
    private Map<String, String> queries = new HashMap<String, String>();

    public SQLReportDataFactory(Connection connection) {
	this.connection = connection;
    }

    public void setQuery(String name, String query) {
	queries.put(name, query);
    }

    /**
     * In this stub the stored SQL runs with no report parameters. Pentaho's
     * SQLReportDataFactory.queryData also takes a DataRow of parameter values to bind.
     */
    public TableModel queryData(String query) throws ReportProcessingException {
	String sql = queries.get(query);
	try (Statement statement = connection.createStatement(); ResultSet result = statement.executeQuery(sql)) {
	    ResultSetMetaData metaData = result.getMetaData();
	    DefaultTableModel table = new DefaultTableModel();
	    for (int column = 1; column <= metaData.getColumnCount(); column++)
		table.addColumn(metaData.getColumnLabel(column));
	    while (result.next()) {
		Object[] row = new Object[metaData.getColumnCount()];
		for (int column = 0; column < row.length; column++)
		    row[column] = result.getObject(column + 1);
		table.addRow(row);
	    }
	    return table;
	} catch (SQLException e) {
	    throw new ReportProcessingException("Failed at query '" + query + "': " + sql, e);
	}
    }
}
