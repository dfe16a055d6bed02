// Stand-in for the socket SDK's SchemaException, which the SDK itself is not to be had here.
package net.quaritor.xtsocket.error.exceptions;

public class SchemaException extends Exception {

    public SchemaException(String message) {
        super(message);
    }
}
