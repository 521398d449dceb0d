package com.sytania.courier.order.summary;

public final class SummaryInjector {

    public static void setPresenter(final OrderListController controller,
                                    final OrderListPresenter presenter) {
        // Writes the package-visible field directly, so this helper has to stay in the
        // controller's package.
        controller.presenter = presenter;
    }

}
