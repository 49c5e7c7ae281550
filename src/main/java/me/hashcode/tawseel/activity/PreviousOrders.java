/*
 * Shows previous orders as a paged list that loads more on scroll, restarts on a swipe or a
 * particular activity result, and swaps in empty and error views. reload() sends one request at a
 * time, guarded by loading. The observer in initViewModels clears that guard, appends each
 * non-empty page and advances page. When the list restarts during a request, stale marks that
 * reply to be dropped and page 1 requested instead. A bundle can restore items, page and scroll
 * position.
 */
package me.hashcode.tawseel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.EndlessRecyclerViewScroll;
import me.hashcode.tawseel.adapter.PreviousOrdersAdapter;
import me.hashcode.tawseel.api.models.order.OrderDetails;

public class PreviousOrders extends BaseActivityView {
    public static final String TAG = "PreviousOrders";

    ArrayList<OrderDetails> orders;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    PreviousOrdersAdapter adapter;

    @BindView(R.id.empty)
    View empty;

    @BindView(R.id.error)
    View error;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * onLoadMore ignores its page argument; the activity's own page counter decides what reload()
     * asks for.
     */
    EndlessRecyclerViewScroll endlessRecyclerViewScroll = new EndlessRecyclerViewScroll(1) {

        @Override
        public void onLoadMore(int page) {
            reload();
        }
    };
    boolean loading = false;
    /**
     * Set when the list starts over while a page loads: that page is dropped when it comes, and
     * page 1 is asked for then.
     */
    boolean stale = false;

    @OnClick({R.id.reload_icon, R.id.reload_text})
    public void reload() {
        // Keeps at most one request in flight; a call during a load does nothing, which is why
        // restarts set stale instead of relying on this call.
        if (loading) return;
        loading = true;
        swipe.setRefreshing(true);
        model.getPreviousOrders(page);
        // The list is shown and the empty and error views hidden as soon as the request goes out,
        // before any result.
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    private void showEmpty() {
        // An empty page after earlier pages keeps the current items on screen; only an empty
        // adapter switches to the empty view.
        if (adapter.getItemCount() > 0) return;
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    private void showError() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.activity_previous_orders);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 106 restarts from page 1 the way a swipe does, but without resetting the
        // scroll listener.
        if (resultCode == 106) {
            adapter.clearItems();
            page = 1;
            // Example: page 3 is loading when this runs. stale becomes true and reload() returns
            // at once; when page 3 arrives, the observer drops it and asks for page 1.
            stale = loading;
            reload();
        }
    }

    @Override
    protected void initVaribles() {
        if (this.data != null) {
            this.orders = data.getParcelableArrayList("ORDERS");
            // Without "PAGE" the first page is used; a missing "POSITION" reads as 0.
            page = data.getInt("PAGE", 1);
            position = data.getInt("POSITION");

        } else {
            this.orders = new ArrayList<>();
            // position -1 means no scroll target, since initViews only scrolls for positions from
            // 0 up to the item count minus one.
            page = 1;
            position = -1;
        }
    }

    @Override
    public void initViewModels() {
        observe(model);
        model.getOrderResponseMutableLiveData().observe(this, new Observer<List<OrderDetails>>() {
            @Override
            public void onChanged(List<OrderDetails> orderDetails) {
                swipe.setRefreshing(false);
                loading = false;
                endlessRecyclerViewScroll.loading = false;
                // loading was cleared just above, so this follow-up reload() is not turned away.
                if (stale) {
                    stale = false;
                    reload();
                    return;
                }
                if (orderDetails == null) {
                    showError();
                    return;
                }
                if (orderDetails.size() == 0) {
                    showEmpty();
                    return;
                }
                adapter.addItems(orderDetails);
                // page advances only after a non-empty reply, so an error or an empty reply leaves
                // the same page to be asked for next time.
                page++;
                endlessRecyclerViewScroll.loading = false;
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PreviousOrdersAdapter();
        recyclerView.addOnScrollListener(endlessRecyclerViewScroll);
        recyclerView.setAdapter(adapter);

        if (orders != null && orders.size() > 0) {
            adapter.addItems(orders);
            // Skips scrolling when the saved position lies beyond the restored items.
            if (position > -1 && position < adapter.getItemCount())
                layoutManager.scrollToPosition(position);
        }
        // Requests the current page, so with restored items loading continues from the saved page
        // rather than from page 1.
        reload();
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the scroll listener, goes back to page 1 and empties the adapter before
                // reloading; stale covers a load already under way.
                endlessRecyclerViewScroll.reset();
                page = 1;
                adapter.clearItems();
                stale = loading;
                reload();
            }
        });
    }
}
