/*
 * Assigns an OrderListPresenter to an OrderListController by writing the controller's presenter
 * field directly.
 */
package com.sytania.courier.order.detail;

public final class DetailInjector {

    public static void setPresenter(final OrderListController controller,
                                    final OrderListPresenter presenter) {
        controller.presenter = presenter;
    }

}
