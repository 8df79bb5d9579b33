/*
 * Checked error for a missing or invalid config attribute.
 */
package ar.com.lanrilix.nodeprd.exception;

public class ParameterException extends Exception {
    static final long serialVersionUID = 1L;

    public ParameterException(String message) {
	super(message);
    }
}
