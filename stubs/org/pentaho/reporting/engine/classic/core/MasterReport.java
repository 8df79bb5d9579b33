/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core;

import java.util.Map;
import java.util.TreeMap;

public class MasterReport {
    private final Map<String, Object> parameterValues = new TreeMap<String, Object>();
    private DataFactory dataFactory;
    private String query;

    public Map<String, Object> getParameterValues() {
	return parameterValues;
    }

    public DataFactory getDataFactory() {
	return dataFactory;
    }

    public void setDataFactory(DataFactory dataFactory) {
	this.dataFactory = dataFactory;
    }

    public String getQuery() {
	return query;
    }

    public void setQuery(String query) {
	this.query = query;
    }
}
