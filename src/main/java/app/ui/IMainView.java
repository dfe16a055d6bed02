package app.ui;

/**
 * What the main screen shows: device and battery details and the connection state.
 */
public interface IMainView {
    void showModel(String model);

    void showOsVersion(String version);

    void showManufacturer(String manufacturer);

    void showSerialNumber(String serialNumber);

    void showPartNumber(String partNumber);

    void showMfdDate(String date);

    /**
     * The one reading passed as a number rather than as text.
     */
    void showRatedCapacity(int capacity);

    void showAppVersion(String version);

    void showXtsVersion(String version);

    /**
     * onConnected and onDisconnected come from MainViewModel's connection broadcasts.
     */
    void onConnected();

    void onDisconnected();
}
