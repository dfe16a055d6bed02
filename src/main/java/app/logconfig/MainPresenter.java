package app.logconfig;

import app.checks.NullChecks;
import app.ui.IMainView;
import app.viewmodel.MainViewModel;

/**
 * Keeps the main view handed in at construction; a null view is rejected by the parameter check.
 */
public final class MainPresenter {

    public final IMainView mainView;
    public MainViewModel mainViewModel;

    public MainPresenter(IMainView iMainView) {
        NullChecks.checkParameter(iMainView, "iMainView");
        mainView = iMainView;
    }
}
