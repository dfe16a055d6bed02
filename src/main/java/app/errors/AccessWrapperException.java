/*
 * Checked exception that carries an IllegalAccessException as its cause.
 */
package app.errors;

public final class AccessWrapperException extends Exception {

	public AccessWrapperException(IllegalAccessException cause) {
		super(cause);
	}
}
