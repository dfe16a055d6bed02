// Stand-in for the socket SDK's MetadataNotFoundException: names the manifest meta-data key that is missing.
package net.quaritor.xtsocket.error.build;

public class MetadataNotFoundException extends Exception {

    public MetadataNotFoundException(String key) {
        super("Metadata not found: " + key);
    }
}
