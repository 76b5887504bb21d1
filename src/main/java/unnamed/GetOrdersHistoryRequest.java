/*
 * Fetches a page of order history; paging and parsing come from PagedOrdersRequest.
 */
package unnamed;

public final class GetOrdersHistoryRequest extends PagedOrdersRequest {
    public GetOrdersHistoryRequest() {
        this.apiName = "get_orders_history";
    }
}
