/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core;

public class ReportProcessingException extends Exception {
    static final long serialVersionUID = 1L;

    public ReportProcessingException(String message, Throwable cause) {
	super(message, cause);
    }
}
