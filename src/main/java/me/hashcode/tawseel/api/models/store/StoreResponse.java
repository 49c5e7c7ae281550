/*
 * Paged reply of stores, binding PageResponse's item type to Store.
 */
package me.hashcode.tawseel.api.models.store;

import me.hashcode.tawseel.api.models.PageResponse;

public class StoreResponse extends PageResponse<Store> {
}
