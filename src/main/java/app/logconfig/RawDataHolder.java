/*
 * Keeps an IRawDataView in a final public field and rejects null at construction.
 */
package app.logconfig;

import app.ui.IRawDataView;

import kotlin.jvm.internal.Intrinsics;

public final class RawDataHolder {

    public final IRawDataView rawDataView;

    public RawDataHolder(IRawDataView iRawDataView) {
        Intrinsics.checkNotNullParameter(iRawDataView, "iRawDataView");
        rawDataView = iRawDataView;
    }
}
