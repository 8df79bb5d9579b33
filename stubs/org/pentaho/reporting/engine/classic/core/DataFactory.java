/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core;

import javax.swing.table.TableModel;

public interface DataFactory {
    /** The table of the query registered under that name. */
    TableModel queryData(String query) throws ReportProcessingException;
}
