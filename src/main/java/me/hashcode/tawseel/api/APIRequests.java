/*
 * Declares the app's server calls for Retrofit, each a POST whose path and field names are the
 * exact strings the server receives, so changing a string changes the request. Form-encoded
 * methods send their @Field arguments as name=value pairs, and the others send a caller-built
 * RequestBody as it is. Methods that return Single run through RxJava, while those that return
 * Call are executed or enqueued by the caller. Several endpoints appear twice, once for each
 * return type or argument set.
 */
package me.hashcode.tawseel.api;

import io.reactivex.Single;

import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.MakeOrderResponse;
import me.hashcode.tawseel.api.models.category.CategoryResponse;
import me.hashcode.tawseel.api.models.invoice.InvoiceResponse;
import me.hashcode.tawseel.api.models.order.OrderDetailsResponse;
import me.hashcode.tawseel.api.models.order.PreviousOrderResponse;
import me.hashcode.tawseel.api.models.order.RunningOrderResponse;
import me.hashcode.tawseel.api.models.order.SavedOrderResponse;
import me.hashcode.tawseel.api.models.setting.StartUpResponse;
import me.hashcode.tawseel.api.models.store.StoreDetailsResponse;
import me.hashcode.tawseel.api.models.store.StoreResponse;
import me.hashcode.tawseel.api.models.user.AddUpdateAddressesResponse;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIRequests {


    /**
     * Sends the phone number together with the app version string.
     */
    @FormUrlEncoded
    @POST("checkExist")
    Single<UserResponse> checkExist(@Field("cli_phone_number") String cli_phone_number, @Field("ta_app_version") String ta_app_version);

    /**
     * Posts to the login path with the phone number and the entered code.
     */
    @FormUrlEncoded
    @POST("login")
    Single<UserResponse> sendOTP(@Field("cli_phone_number") String cli_phone_number, @Field("cli_code") String cli_code);

    @FormUrlEncoded
    @POST("reSendCode")
    Single<UserResponse> reSendCode(@Field("cli_phone_number") String cli_phone_number);

    @FormUrlEncoded
    @POST("storeDetailsWithItems")
    Single<StoreDetailsResponse> getStoreDetails(@Field("ta_sto_id") int ta_sto_id);

    /**
     * The caller's RequestBody supplies both the content and its media type; nothing here encodes
     * it.
     */
    @POST("saveOrder")
    Call<EmptyResponse> saveOrder(@Body RequestBody body);


    @POST("orderItems")
    Call<MakeOrderResponse> makeOrderItems(@Body RequestBody body);

    /**
     * Uses the same path as the String overload below. This one returns a Call, and the int is
     * sent as its decimal text in the form field.
     */
    @FormUrlEncoded
    @POST("getOrder")
    Call<OrderDetailsResponse> getOrderDetails(@Field("ta_ord_id") int ta_ord_id);

    @FormUrlEncoded
    @POST("setInvalid")
    Single<EmptyResponse> setInvalid(@Field("ta_cli_id") String ta_cli_id, @Field("ta_ord_id") int ta_ord_id);

    /**
     * Same request as setInvalid, returned as a Call instead of a Single.
     */
    @FormUrlEncoded
    @POST("setInvalid")
    Call<EmptyResponse> setInvalidc(@Field("ta_cli_id") String ta_cli_id, @Field("ta_ord_id") int ta_ord_id);



    @FormUrlEncoded
    @POST("getOrder")
    Single<OrderDetailsResponse> getOrderDetails(@Field("ta_ord_id") String ta_ord_id);


    /**
     * The path is kept exactly as the server expects, and the method name follows it.
     */
    @FormUrlEncoded
    @POST("getInovices")
    Single<InvoiceResponse> getInovices(@Field("ta_cli_id") String ta_cli_id, @Field("ta_ord_id") int ta_ord_id);

    @POST("updateInfo")
    Call<UserResponse> update(@Body RequestBody body);

    /**
     * page selects which page of saved orders is returned; the running and previous order lists
     * take the same page field.
     */
    @FormUrlEncoded
    @POST("getSaved")
    Single<SavedOrderResponse> getSaved(@Field("ta_cli_id") String ta_cli_id, @Field("page") int page);

    @FormUrlEncoded
    @POST("removeSaved")
    Single<EmptyResponse> removeSaved(@Field("ta_cli_id") String ta_cli_id, @Field("ta_ord_id") String ta_ord_id);

    @FormUrlEncoded
    @POST("sendSavedOrder")
    Single<EmptyResponse> sendSavedOrder(@Field("ta_cli_id") String ta_cli_id, @Field("ta_ord_id") String ta_ord_id);


    @POST("makeOrder")
    Call<MakeOrderResponse> makeOrderCall(@Body RequestBody body);

    @FormUrlEncoded
    @POST("rateOrder")
    Single<EmptyResponse> rate(@Field("ta_cli_id") String ta_cli_id, @Field("ta_ord_id") String ta_ord_id, @Field("ta_ord_rate") String ta_ord_rate);

    @FormUrlEncoded
    @POST("getAddress")
    Single<AddressesResponse> getAddress(@Field("ta_cli_id") String ta_cli_id);


    /**
     * Lists stores for an area and a search text. The overload below adds a category id and posts
     * to a different path.
     */
    @FormUrlEncoded
    @POST("allStore")
    Single<StoreResponse> getStores(@Field("page") int page, @Field("ta_ar_id") int area, @Field("ta_search_value") String ta_search_value);

    @FormUrlEncoded
    @POST("getStoreByCategory")
    Single<StoreResponse> getStores(@Field("ta_cat_id") String categoryId, @Field("page") int page, @Field("ta_ar_id") int area, @Field("ta_search_value") String ta_search_value);

    /**
     * Sends no fields; the overload below posts the client id to the same path.
     */
    @POST("useInfo")
    Single<StartUpResponse> startUp();

    @FormUrlEncoded
    @POST("useInfo")
    Single<StartUpResponse> startUp(@Field("ta_cli_id") String ta_cli_id);


    @FormUrlEncoded
    @POST("getRunningOrder")
    Single<RunningOrderResponse> getRunningOrder(@Field("ta_cli_id") String ta_cli_id, @Field("page") int page);

    @FormUrlEncoded
    @POST("getPervious")
    Single<PreviousOrderResponse> getPreviousOrders(@Field("ta_cli_id") String ta_cli_id, @Field("page") int page);

    /**
     * The three role flags are passed as strings, like every other field here.
     */
    @FormUrlEncoded
    @POST("makeSupport")
    Single<EmptyResponse> support(@Field("ta_cli_id") String ta_cli_id, @Field("ta_supp_title") String ta_supp_title
            , @Field("ta_is_user") String ta_is_user, @Field("ta_is_store") String ta_is_store, @Field("ta_is_driver") String ta_is_driver, @Field("ta_supp_message") String ta_supp_message);

    /**
     * Takes the address id as a string.
     */
    @FormUrlEncoded
    @POST("deleteAddress")
    Single<EmptyResponse> deleteAddress(@Field("ta_addr_id") String ta_addr_id);

    /**
     * Adding and updating an address both send a caller-built body and return the same response
     * type.
     */
    @POST("addAddress")
    Call<AddUpdateAddressesResponse> addUserAddress(@Body RequestBody bodyObg);

    @POST("updateAddress")
    Call<AddUpdateAddressesResponse> updateAddress(@Body RequestBody bodyObg);

    /**
     * Takes no arguments.
     */
    @POST("allCategory")
    Single<CategoryResponse> getCategories();

    @POST("updateSaveOrder")
    Call<EmptyResponse> updateSaveOrder(@Body RequestBody body);


    /**
     * Sends fifteen device and app fields in one form. Every value is a String, so numbers such as
     * version codes must be converted by the caller.
     */
    @FormUrlEncoded

    @POST("registerDevice")
    Call<EmptyResponse> registerDevice(@Field("ta_device_serial") String ta_device_serial,
                                       @Field("ta_device_imie") String ta_device_imie,
                                       @Field("ta_registration_id") String ta_registration_id,
                                       @Field("ta_device_model") String ta_device_model,
                                       @Field("ta_device_type") String ta_device_type,
                                       @Field("ta_device_ram") String ta_device_ram,
                                       @Field("ta_device_location") String ta_device_location,
                                       @Field("ta_device_processor") String ta_device_processor,
                                       @Field("ta_device_os") String ta_device_os,
                                       @Field("ta_is_user") String ta_is_user,
                                       @Field("ta_is_store") String ta_is_store,
                                       @Field("ta_is_driver") String ta_is_driver,
                                       @Field("ta_user_id") String ta_user_id,
                                       @Field("ta_version_code") String ta_version_code,
                                       @Field("ta_version_name") String ta_version_name);


}
