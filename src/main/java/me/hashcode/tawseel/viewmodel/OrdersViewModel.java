/*
 * Drives the order and store screens: order details, previous, saved and running order lists,
 * invoices, categories, store search and details, and actions on saved orders and ratings. Each
 * call subscribes to a model request and adds it to this class's own composite, which hides the
 * inherited one. Most calls set a loading text on progress first and clear it when the request
 * ends. Lists are published as the data, as an empty list when the response holds none, or as null
 * on failure, so observers can tell "nothing found" from "request failed". Rate and remove results
 * go into the inherited EmptyResponse LiveData; sending a saved order publishes a
 * MakeOrderResponse.
 */
package me.hashcode.tawseel.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.MakeOrderResponse;
import me.hashcode.tawseel.api.models.category.Category;
import me.hashcode.tawseel.api.models.invoice.InvoiceDetails;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.store.StoreDetailsResponse;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.model.OrdersModel;
import me.hashcode.tawseel.utils.Utils;

public class OrdersViewModel extends BaseViewModel {

    /**
     * Private field with the same name as the inherited public one. Every add() and the clear() in
     * onCleared() in this class use this composite, never the inherited one.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<MakeOrderResponse> makeOrderResponse = new MutableLiveData<>();
    public MutableLiveData<StoreDetailsResponse> storeDetailsResponse = new MutableLiveData<>();
    public MutableLiveData<List<OrderDetails>> runningOrdersLiveData = new MutableLiveData<>();
    private MutableLiveData<OrderDetails> orderLiveData = new MutableLiveData<>();
    public MutableLiveData<List<InvoiceDetails>> invoicesLiveData = new MutableLiveData<>();
    OrdersModel model = new OrdersModel();
    public MutableLiveData<List<OrderDetails>> orderResponseMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Address>> addressesMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<Store>> storesMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Category>> categoriesListMutableLiveData = new MutableLiveData<>();

    /**
     * Disposal while pending also resets orderLiveData to null, and a response without an order is
     * published as null. An observer therefore sees null for a missing order, a failure and a
     * cancelled request alike.
     */
    public void getOrderDetails(String orderId) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.getOrderDetails(orderId)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                    orderLiveData.setValue(null);
                })
                .subscribe(response -> {
                    progress.setValue("");
                    if (response.getOrder() != null) {
                        orderLiveData.setValue(response.getOrder());
                    } else {
                        orderLiveData.setValue(null);
                    }
                }, e -> {
                    progress.setValue("");
                    orderLiveData.setValue(null);
                })
        );
    }

    /**
     * Same result handling as getOrderDetails() without progress updates, for refreshing an order
     * that is already shown.
     */
    public void getOrderDetailsSilent(String orderId) {
        disposables.add(model.getOrderDetails(orderId)
                .doOnDispose(() -> {
                    orderLiveData.setValue(null);
                })
                .subscribe(response -> {
                    if (response.getOrder() != null) {
                        orderLiveData.setValue(response.getOrder());
                    } else {
                        orderLiveData.setValue(null);
                    }
                }, e -> {
                    orderLiveData.setValue(null);
                })
        );
    }

    /**
     * The list sits two data levels deep in the response; a null at either level becomes an empty
     * list, while a failed request becomes null.
     */
    public void getPreviousOrders(int page) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.getPreviousOrders(page)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    if (response.getData() != null) {
                        if (response.getData().getData() != null) {
                            orderResponseMutableLiveData.setValue(response.getData().getData());
                        } else {
                            orderResponseMutableLiveData.setValue(new ArrayList<>());
                        }
                    } else {
                        orderResponseMutableLiveData.setValue(new ArrayList<>());
                    }
                }, e -> {
                    progress.setValue("");
                    orderResponseMutableLiveData.setValue(null);
                })
        );
    }

    /**
     * Invoices are fetched by an integer order id, unlike the String ids used by the order detail
     * and saved-order calls.
     */
    public void getInovices(int orderId) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.getInovices(orderId)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    if (response.getInvoiceDetails() != null) {
                        invoicesLiveData.setValue(response.getInvoiceDetails());
                    } else {
                        invoicesLiveData.setValue(new ArrayList<>());
                    }
                }, e -> {
                    progress.setValue("");
                    invoicesLiveData.setValue(null);
                })
        );
    }

    /**
     * Publishes into the same LiveData as getPreviousOrders(), so a screen should observe only one
     * of the two, or whichever request finishes last decides what is shown.
     */
    public void getSavedOrders(int page) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.getSavedOrders(page)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    if (response.getData() != null) {
                        if (response.getData().getData() != null) {
                            orderResponseMutableLiveData.setValue(response.getData().getData());
                        } else {
                            orderResponseMutableLiveData.setValue(new ArrayList<>());
                        }
                    } else {
                        orderResponseMutableLiveData.setValue(new ArrayList<>());
                    }
                }, e -> {
                    progress.setValue("");
                    orderResponseMutableLiveData.setValue(null);
                })
        );
    }

    /**
     * Running orders have their own LiveData, so they can be observed next to the previous or
     * saved list without overwriting it.
     */
    public void getRunningOrders(int page) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.getRunningORders(page)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    if (response.getData() != null) {
                        if (response.getData().getData() != null) {
                            runningOrdersLiveData.setValue(response.getData().getData());
                        } else {
                            runningOrdersLiveData.setValue(new ArrayList<>());
                        }
                    } else {
                        runningOrdersLiveData.setValue(new ArrayList<>());
                    }
                }, e -> {
                    progress.setValue("");
                    runningOrdersLiveData.setValue(null);
                })
        );
    }

    /**
     * The categories are saved through the response before they are published; on disposal or
     * error the categories LiveData is set to null.
     */
    public void getCategories() {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.getCategories()
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                    categoriesListMutableLiveData.setValue(null);
                })
                .subscribe(response -> {
                    progress.setValue("");
                    response.save();
                    if (response.getData() != null) {
                        categoriesListMutableLiveData.setValue(response.getData());
                    } else {
                        categoriesListMutableLiveData.setValue(new ArrayList<>());
                    }
                }, e -> {
                    progress.setValue("");
                    categoriesListMutableLiveData.setValue(null);
                })
        );
    }

    /**
     * Also checks the response itself for null before walking its two data levels. Any missing
     * level yields an empty list, and disposal or error yields null.
     */
    public void getStores(int page, int areaId, String keyword) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.getStores(page, areaId, keyword)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                    storesMutableLiveData.setValue(null);
                })
                .subscribe(response -> {
                    progress.setValue("");
                    if (response != null && response.getData() != null && response.getData().getData() != null) {
                        storesMutableLiveData.setValue(response.getData().getData());
                    } else {
                        storesMutableLiveData.setValue(new ArrayList<>());
                    }
                }, e -> {
                    progress.setValue("");
                    storesMutableLiveData.setValue(null);
                })
        );
    }

    /**
     * Fetches one store's details, with its own loading text.
     */
    public void getStoreDetails(int storeId) {
        // Uses the store-details text instead of the generic loading text. The whole response
        // object is published, or null on error or disposal.
        progress.setValue(Utils.getStringRes(R.string.getting_store_details));
        disposables.add(model.getStoreDetails(storeId)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                    storeDetailsResponse.setValue(null);
                })
                .subscribe(response -> {
                    progress.setValue("");
                    storeDetailsResponse.setValue(response);
                }, e -> {
                    progress.setValue("");
                    storeDetailsResponse.setValue(null);
                })
        );
    }

    /**
     * Same as getStoreDetails but without progress updates.
     */
    public void getStoreDetailsSilent(int storeId) {
        // Writes only to storeDetailsResponse, so an observer of progress sees no change.
        disposables.add(model.getStoreDetails(storeId)
                .doOnDispose(() -> {
                    storeDetailsResponse.setValue(null);
                })
                .subscribe(response -> {
                    storeDetailsResponse.setValue(response);
                }, e -> {
                    storeDetailsResponse.setValue(null);
                })
        );
    }

    /**
     * Same as the three-argument getStores(), with a category id passed through to the model.
     */
    public void getStores(String categoryId, int page, int areaId, String keyword) {
        // Shares storesMutableLiveData with the other getStores(), so a category search and a
        // plain search overwrite each other's results.
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.getStores(categoryId, page, areaId, keyword)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                    storesMutableLiveData.setValue(null);
                })
                .subscribe(response -> {
                    progress.setValue("");
                    if (response != null && response.getData() != null && response.getData().getData() != null) {
                        storesMutableLiveData.setValue(response.getData().getData());
                    } else {
                        storesMutableLiveData.setValue(new ArrayList<>());
                    }
                }, e -> {
                    progress.setValue("");
                    storesMutableLiveData.setValue(null);
                })
        );
    }

    /**
     * The server response body is not used. Success builds its own MakeOrderResponse with success
     * 1 and the order id parsed from the argument, so "42" gives id 42, and orderId must therefore
     * be a decimal integer string.
     */
    public void sendSavedOrder(String orderId) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.sendSavedOrder(orderId)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    MakeOrderResponse response1 = new MakeOrderResponse();
                    response1.setSuccess(1);
                    response1.setOrderId(Integer.parseInt(orderId));
                    makeOrderResponse.setValue(response1);
                }, e -> {
                    progress.setValue("");
                    new EmptyResponse().setSuccess(2);
                    // Failure publishes null rather than a response with a failure code, so
                    // observers of makeOrderResponse must treat null as an error.
                    makeOrderResponse.setValue(null);
                })
        );
    }

    /**
     * On error an EmptyResponse with success 2 is published.
     */
    public void rate(String orderId, String rate) {
        // The rate value is passed to the model as given.
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.rate(orderId, rate)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    emptyResponseMutableLiveData.setValue(response);
                }, e -> {
                    progress.setValue("");
                    EmptyResponse response = new EmptyResponse();
                    response.setSuccess(2);
                    emptyResponseMutableLiveData.setValue(response);
                })
        );
    }

    /**
     * Shares emptyResponse with rate(), so an observer sees whichever of the two finished last.
     */
    public void removeSaved(String orderId) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.removeSaved(orderId)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    emptyResponseMutableLiveData.setValue(response);
                }, e -> {
                    progress.setValue("");
                    EmptyResponse response = new EmptyResponse();
                    response.setSuccess(2);
                    emptyResponseMutableLiveData.setValue(response);
                })
        );
    }


    /**
     * Returns the same inherited LiveData as the base method; the override does not change its
     * behaviour.
     */
    @Override
    public MutableLiveData<EmptyResponse> getEmptyResponseMutableLiveData() {
        return emptyResponseMutableLiveData;
    }

    public MutableLiveData<ArrayList<Store>> getStoresMutableLiveData() {
        return storesMutableLiveData;
    }

    public MutableLiveData<List<Category>> getCategoriesListMutableLiveData() {
        return categoriesListMutableLiveData;
    }

    public MutableLiveData<List<OrderDetails>> getRunningOrdersLiveData() {
        return runningOrdersLiveData;
    }

    public MutableLiveData<List<OrderDetails>> getOrderResponseMutableLiveData() {
        return orderResponseMutableLiveData;
    }

    public MutableLiveData<OrderDetails> getOrderLiveData() {
        return orderLiveData;
    }

    public MutableLiveData<StoreDetailsResponse> getStoreDetailsResponse() {
        return storeDetailsResponse;
    }

    public MutableLiveData<List<InvoiceDetails>> getInvoicesLiveData() {
        return invoicesLiveData;
    }

    /**
     * Clearing this class's composite disposes pending requests, which runs their doOnDispose
     * actions and resets the LiveData they set to null.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    /**
     * Exposed as read-only LiveData, so screens can observe the result but only sendSavedOrder()
     * sets it.
     */
    public LiveData<MakeOrderResponse> getMakeOrderMutableLiveData() {
        return makeOrderResponse;
    }
}
