/*
 * Assigns an OrderListPresenter from the ui.orders.summary package to its controller's presenter
 * field. DaggerSummaryComponent calls it for each injected controller.
 */
package com.sytania.courier.order.summary;

import com.sytania.courier.ui.orders.summary.OrderListController;
import com.sytania.courier.ui.orders.summary.OrderListPresenter;

public final class SummaryInjector {

    public static void setPresenter(final OrderListController controller,
                                    final OrderListPresenter presenter) {
        // Writes the controller's public lateinit field directly.
        controller.presenter = presenter;
    }

}
