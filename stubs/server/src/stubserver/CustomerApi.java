package stubserver;

/**
 * Customers, after-sales records, complaints, customisation records and workmates (area E).
 */
class CustomerApi {

	CustomerApi(final StubServer server) {
	}
}
