// Stand-in for the app's handler of socket events; no socket runs here, so no event arrives.
package socketevents;

public final class SocketEventHandler {
}
