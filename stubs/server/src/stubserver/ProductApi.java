package stubserver;

/**
 * Products, search, proposals, gift boxes, crafts and customised-product uploads (area B).
 */
class ProductApi {

	ProductApi(final StubServer server) {
	}
}
