package com.welrirel.fitopia.server;

/**
 * For tests only: what the billing service's notice would tell the server once an order is paid.
 * The app's payment stand-in stays unpaid; nothing in the app or the server calls this.
 */
public final class BillingNotice {

	private BillingNotice() {
	}

	/** Marks the order paid in the server's store: the coach starts making the plan. */
	public static void paid(FitopiaServer server, String orderId) {
		synchronized (server.store) {
			for (PlanOrder o : server.store.planOrders) {
				if (o.id.equals(orderId)) {
					o.state = PlanOrder.PAID;
				}
			}
		}
	}
}
