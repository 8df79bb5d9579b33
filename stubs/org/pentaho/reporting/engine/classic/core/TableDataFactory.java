/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core;

import javax.swing.table.TableModel;

public class TableDataFactory implements DataFactory {
    private String name;
    private TableModel table;

    public TableDataFactory(String name, TableModel table) {
	this.name = name;
	this.table = table;
    }

    public TableModel queryData(String query) throws ReportProcessingException {
	if (!name.equals(query))
	    throw new ReportProcessingException("Unknown query '" + query + "'", null);
	return table;
    }
}
