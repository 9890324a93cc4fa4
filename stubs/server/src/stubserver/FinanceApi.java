package stubserver;

/**
 * Finance: withdrawals, bank cards, receivables, invoices, credit quota, contracts and sales statistics (area D).
 */
class FinanceApi {

	FinanceApi(final StubServer server) {
	}
}
