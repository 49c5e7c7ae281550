/*
 * Shows the user's running orders as a paged list that loads another page as the user scrolls and
 * starts again from page 1 on pull-to-refresh. reload asks the view model for the current page,
 * and the LiveData observer appends each result and moves page on. The loading flag stops a second
 * request from starting while one is still open. Updates to single orders arrive through onReceive
 * or come back from another screen. They go to the adapter at once while the screen is resumed,
 * and are otherwise held in pending until onPostResume.
 */
package me.hashcode.tawseel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.EndlessRecyclerViewScroll;
import me.hashcode.tawseel.adapter.RunningOrdersAdapter;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.viewmodel.OrdersViewModel;

public class RunningOrders extends BaseActivityView {

    public static final String TAG = "RunningOrders";

    RunningOrdersAdapter adapter;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.empty)
    View empty;

    @BindView(R.id.error)
    View error;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    ArrayList<OrderDetails> orders;

    /**
     * Holds updates that arrive while the screen is paused. It is filled only when isRunning is
     * false and is emptied in onPostResume.
     */
    ArrayList<OrderDetails> pending = new ArrayList<>();

    OrdersViewModel model;
    /**
     * Calls reload whenever the scroll listener wants more rows; reload drops the call if a page
     * is still loading.
     */
    EndlessRecyclerViewScroll endlessRecyclerViewScroll = new EndlessRecyclerViewScroll(1) {
        @Override
        public void onLoadMore(int currentPage) {
            reload();
        }
    };
    /**
     * True from reload until the observer gets a result, and reload returns at once while it is
     * true. Without it, a scroll and a tap could both ask for the same page, and both results
     * would be appended.
     */
    boolean loading = false;
    /**
     * Set when the list is pulled to refresh while a page loads: that page is dropped when it
     * comes, and page 1 is asked for then.
     */
    boolean stale = false;
    boolean hasPending = false;
    /**
     * True between onPostResume and onPause. It decides whether an update goes straight to the
     * adapter or into pending.
     */
    boolean isRunning = false;

    @OnClick({R.id.reload_icon, R.id.reload_text})
    public void reload() {
        if (loading)
            return;
        swipe.setRefreshing(true);
        // The result does not come back from this call; it comes through the observer set up in
        // initViewModels.
        model.getRunningOrders(page);
        loading = true;
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    private void showEmpty() {
        // An empty later page leaves the loaded rows on screen; the empty view appears only when
        // nothing is loaded at all.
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
        putContentView(R.layout.activity_running);
    }

    @Override
    protected void initVaribles() {
        // A non-null data bundle restores the list, the next page to ask for (default 1) and the
        // row to scroll to. Otherwise the screen starts empty at page 1 with no scroll target
        // (-1).
        if (data != null) {
            orders = data.getParcelableArrayList("ORDERS");
            page = data.getInt("PAGE", 1);
            position = data.getInt("POSITION");
        } else {
            orders = new ArrayList<>();
            page = 1;
            position = -1;
        }
    }

    @Override
    public void onReceive(OrderDetails orderDetails) {
        super.onReceive(orderDetails);
        if (isRunning)
            adapter.update(orderDetails);
        else {
            pending.add(orderDetails);
            hasPending = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        OrderDetails orderDetails = data.getParcelableExtra("ORDER");
        if (orderDetails == null)
            return;
        if (isRunning)
            adapter.update(orderDetails);
        else {
            pending.add(orderDetails);
            hasPending = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        isRunning = true;
        // Applies the held updates in the order they came, then clears the list so none of them is
        // applied twice.
        if (hasPending) {
            for (OrderDetails orderDetails : pending) {
                adapter.update(orderDetails);
            }
            pending.clear();
        }
        hasPending = false;
    }

    @Override
    public void initViewModels() {
        model = ViewModelProviders.of(this).get(OrdersViewModel.class);
        observe(model);
        model.getRunningOrdersLiveData().observe(this, runningOrderses -> {
            swipe.setRefreshing(false);
            loading = false;
            // Also clears the scroll listener's own flag, so a later scroll can ask for the next
            // page.
            endlessRecyclerViewScroll.loading = false;
            // Example: a pull-to-refresh during a page 3 load sets stale to true. When page 3
            // arrives it is thrown away, and reload asks for page 1, which the refresh handler has
            // already set.
            if (stale) {
                stale = false;
                reload();
                return;
            }

            // null means the request failed; an empty list means there are no more orders.
            if (runningOrderses == null)
                showError();
            else if (runningOrderses.size() == 0)
                showEmpty();
            else {
                adapter.addItems(runningOrderses);
                // page moves on only after a non-empty page, so a failed or empty page is asked
                // for again on the next reload.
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
        adapter = new RunningOrdersAdapter(this);
        recyclerView.setAdapter(adapter);
        // Shows the list that was handed in, and scrolls to the saved row only if that row lies
        // within the restored items.
        if (orders != null && orders.size() > 0) {
            adapter.addItems(orders);
            if (position > -1 && position < adapter.getItemCount())
                layoutManager.scrollToPosition(position);
        }
        recyclerView.addOnScrollListener(endlessRecyclerViewScroll);
        // Asks for the page chosen in initVaribles as soon as the views exist.
        reload();
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                endlessRecyclerViewScroll.reset();
                page = 1;
                adapter.clearItems();
                // If a load is already open, the reload below returns at once. stale then makes
                // the observer drop that old page and ask for page 1.
                stale = loading;
                reload();
            }
        });
    }

}
