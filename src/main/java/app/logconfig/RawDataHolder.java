package app.logconfig;

import app.checks.NullChecks;
import app.ui.IRawDataView;

/**
 * Keeps the raw data view handed in at construction; a null view is rejected by the parameter
 * check.
 */
public final class RawDataHolder {

    public final IRawDataView rawDataView;

    public RawDataHolder(IRawDataView iRawDataView) {
        NullChecks.checkParameter(iRawDataView, "iRawDataView");
        rawDataView = iRawDataView;
    }
}
