// Stand-in for the app's glue to the socket SDK, which is not to be had here: it keeps the
// configuration and opens no socket.
package socket;

import android.content.Context;

import net.quaritor.xtsocket.error.exceptions.SchemaException;

import socketevents.SocketEventHandler;

public final class ZebraSocketBuilder {

    private final Context context;
    private boolean initialized;
    private Object config;

    public ZebraSocketBuilder(Context context) {
        this.context = context;
    }

    public void initialize() {
        initialized = true;
    }

    public void setConfig(Object config) {
        this.config = config;
    }

    // A socket needs an initialized builder and a configuration.
    public void build(SocketEventHandler handler) throws SchemaException {
        if (!initialized || config == null) {
            throw new SchemaException("socket of " + context.getPackageName() + " has no configuration");
        }
    }
}
