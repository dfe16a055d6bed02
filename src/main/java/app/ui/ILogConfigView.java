package app.ui;

/**
 * The log configuration screen, told of the logging status broadcasts.
 */
public interface ILogConfigView {
    /**
     * Called on the STATUS_ZIP broadcast, through LogViewModel.
     */
    void onStatusChanged();

    /**
     * Called on STATUS_DISABLED.
     */
    void onLoggingDisabled();
}
