// Stand-in for the socket SDK's ConnectionService: the live list of socket connections, empty
// until a connection is made (no socket server runs here).
package net.quaritor.xtsocket.ipc.services;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConnectionService {

    public static final List<Object> connections = new CopyOnWriteArrayList<>();
}
