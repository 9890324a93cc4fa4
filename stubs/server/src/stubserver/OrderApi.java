package stubserver;

/**
 * Reservations, orders, logistics and the deposit warehouse (area C).
 */
class OrderApi {

	OrderApi(final StubServer server) {
	}
}
