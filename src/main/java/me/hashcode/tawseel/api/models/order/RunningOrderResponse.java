/*
 * Paged reply of running orders, binding the item type to OrderDetails.
 */
package me.hashcode.tawseel.api.models.order;

import me.hashcode.tawseel.api.models.PageResponse;

public class RunningOrderResponse extends PageResponse<OrderDetails> {
}
