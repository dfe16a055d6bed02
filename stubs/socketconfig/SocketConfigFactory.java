// Stand-in for the app's socket configuration, which belongs to the socket SDK that is not to be had here.
package socketconfig;

public final class SocketConfigFactory {

    public static Object create() {
        return new SocketConfigFactory();
    }
}
