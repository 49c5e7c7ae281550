package me.hashcode.tawseel.adapter;

/**
 * The rows of RunningOrdersAdapter for finished orders; PreviousOrders reloads when Step returns.
 */
public class PreviousOrdersAdapter extends RunningOrdersAdapter {

    public PreviousOrdersAdapter() {
        super(null);
    }
}
