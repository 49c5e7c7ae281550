/*
 * on() applies the same io/main-thread scheduling to every call. api() fetches the shared
 * APIClient, and client() supplies the stored user's id to the calls scoped to that user. Order
 * details, categories and store calls send no user id. Requests start only when the returned
 * Single is subscribed.
 */
package me.hashcode.tawseel.model;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.APIRequests;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.category.CategoryResponse;
import me.hashcode.tawseel.api.models.invoice.InvoiceResponse;
import me.hashcode.tawseel.api.models.order.OrderDetailsResponse;
import me.hashcode.tawseel.api.models.order.PreviousOrderResponse;
import me.hashcode.tawseel.api.models.order.RunningOrderResponse;
import me.hashcode.tawseel.api.models.order.SavedOrderResponse;
import me.hashcode.tawseel.api.models.store.StoreDetailsResponse;
import me.hashcode.tawseel.api.models.store.StoreResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;

/**
 * Order, store and category calls; each runs on io and delivers on the main thread. The client id
 * is the stored user's.
 */
public class OrdersModel {

    /**
     * A shared helper, so every call gets the same scheduling: the work runs on io and results
     * arrive on the main thread.
     */
    private static <T> Single<T> on(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static APIRequests api() {
        return APIClient.getInstance();
    }

    /**
     * The user is read again on every call. The id is taken when the method is invoked, not when
     * the Single is subscribed, so it reflects whoever is stored at that moment.
     */
    private static String client() {
        return UserDetails.readUser().getUser_id();
    }

    /**
     * Looks up an order by id alone, with no client id.
     */
    public Single<OrderDetailsResponse> getOrderDetails(String id) {
        return on(api().getOrderDetails(id));
    }

    /**
     * The page number goes to the API unchanged, and the result's items sit at
     * getData().getData().
     */
    public Single<PreviousOrderResponse> getPreviousOrders(int page) {
        return on(api().getPreviousOrders(client(), page));
    }

    public Single<InvoiceResponse> getInovices(int orderId) {
        return on(api().getInovices(client(), orderId));
    }

    public Single<SavedOrderResponse> getSavedOrders(int page) {
        return on(api().getSaved(client(), page));
    }

    public Single<RunningOrderResponse> getRunningORders(int page) {
        return on(api().getRunningOrder(client(), page));
    }

    /**
     * A category list that is neither paged nor scoped to a user.
     */
    public Single<CategoryResponse> getCategories() {
        return on(api().getCategories());
    }

    /**
     * Store search with no category: page, area id and keyword are passed through unchanged.
     */
    public Single<StoreResponse> getStores(int page, int areaId, String keyword) {
        return on(api().getStores(page, areaId, keyword));
    }

    /**
     * The same search restricted to one category, whose id is passed as a string.
     */
    public Single<StoreResponse> getStores(String catId, int page, int areaId, String keyword) {
        return on(api().getStores(catId, page, areaId, keyword));
    }

    /**
     * One store with its rating text and rating count, fetched by store id alone.
     */
    public Single<StoreDetailsResponse> getStoreDetails(int storeId) {
        return on(api().getStoreDetails(storeId));
    }

    public Single<EmptyResponse> sendSavedOrder(String orderId) {
        return on(api().sendSavedOrder(client(), orderId));
    }

    public Single<EmptyResponse> rate(String orderId, String rate) {
        return on(api().rate(client(), orderId, rate));
    }

    public Single<EmptyResponse> removeSaved(String orderId) {
        return on(api().removeSaved(client(), orderId));
    }
}
