package me.hashcode.tawseel.api.models.user;

/**
 * The reply to adding or updating an address: the user's whole address list.
 */
public class AddUpdateAddressesResponse extends AddressesResponse {
}
