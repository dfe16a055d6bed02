/*
 * Holds an IMainView, which must not be null at construction, and a view model field that callers
 * set later.
 */
package app.logconfig;

import app.ui.IMainView;
import app.viewmodel.MainViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class MainPresenter {

    public final IMainView mainView;
    public MainViewModel mainViewModel;

    public MainPresenter(IMainView iMainView) {
        Intrinsics.checkNotNullParameter(iMainView, "iMainView");
        mainView = iMainView;
    }
}
