/*
 * Lists the user's saved orders, loads more pages on scroll, and lets the user remove an order
 * after a confirm dialog. Each resume clears the list and reloads from page 1. reload asks the
 * view model for the current page, and the order observer appends the results and moves page on.
 * To remove an order, the tapped row is stored in deletePosition and the view model is asked to
 * remove that order by id. The empty-response observer then drops the row once the server message
 * reports success.
 */
package me.hashcode.tawseel.activity;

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

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.EndlessRecyclerViewScroll;
import me.hashcode.tawseel.adapter.SavedOrdersAdapter;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

public class SavedOrders extends BaseActivityView {

    public static final String TAG = "SavedOrders";

    SavedOrdersAdapter adapter;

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
     * The row waiting for a delete result. It is -1 when none is waiting and goes back to -1 after
     * a successful delete.
     */
    int deletePosition = -1;

    /**
     * Calls reload for the next page; the listener's loading flag is cleared in the order observer
     * after a page is added.
     */
    EndlessRecyclerViewScroll endlessRecyclerViewScroll = new EndlessRecyclerViewScroll(1) {
        @Override
        public void onLoadMore(int currentPage) {
            reload();
        }
    };


    @Override
    public void showsaved() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume replaces any list restored in initViews with fresh data from
        // page 1.
        adapter.clearItems();
        page = 1;
        endlessRecyclerViewScroll.reset();
        reload();

    }

    @OnClick({R.id.reload_icon, R.id.reload_text})
    public void reload() {
        // There is no loading guard here, so each call sends a new request for the current page.
        swipe.setRefreshing(true);
        model.getSavedOrders(page);
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    private void showEmpty() {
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
        putContentView(R.layout.activity_saved);
    }

    @Override
    protected void initVaribles() {
        // With a data bundle, this restores the list, the next page (default 1) and the scroll
        // row. Otherwise the screen starts empty at page 1 with no scroll target.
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
    public void initViewModels() {
        observe(model);
        model.getEmptyResponseMutableLiveData().observe(this, new Observer<EmptyResponse>() {
            @Override
            public void onChanged(EmptyResponse emptyResponse) {
                // Success is judged by the message text: any message that contains "success", in
                // any letter case, counts. Anything else, including a null message, leaves the
                // list unchanged.
                if (emptyResponse != null && emptyResponse.getMessage() != null && emptyResponse.getMessage().toLowerCase().contains("success")) {
                    messagesHandler.showToast("Order deleted!");
                    // Example: confirming removal of row 2 sets deletePosition to 2. A success
                    // message then removes row 2 and resets deletePosition to -1.
                    if (deletePosition > -1)
                        adapter.removeItem(deletePosition);
                    deletePosition = -1;
                }
            }
        });
        model.getOrderResponseMutableLiveData().observe(this, new Observer<List<OrderDetails>>() {
            @Override
            public void onChanged(List<OrderDetails> orderDetails) {
                swipe.setRefreshing(false);
                // null means the request failed. An empty page shows the empty view only when no
                // rows are loaded yet, so reaching the end of a long list keeps its rows.
                if (orderDetails == null)
                    showError();
                else if (orderDetails.size() == 0) {
                    if (adapter.getItemCount() == 0)
                        showEmpty();
                } else {
                    adapter.addItems(orderDetails);
                    // page moves on only after a non-empty page, so the next scroll asks for the
                    // following page.
                    page++;
                    endlessRecyclerViewScroll.loading = false;

                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SavedOrdersAdapter(new OnItemClickListener() {
            @Override
            public void OnItemClick(Object data, View itemView, int position) {
                super.OnItemClick(data, itemView, position);
                messagesHandler.showMessageDialog(Utils.getStringRes(R.string.confirm_remove), Utils.getStringRes(R.string.are_you_sure_you_want_remove_saved), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the request is sent, so the result observer knows which
                        // row to drop.
                        deletePosition = position;
                        // The order id is sent to the view model as a string.
                        model.removeSaved("" + ((OrderDetails) data).getOrd_id());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messagesHandler.hideDialog();
                    }
                });
            }
        });
        // Rows slide in from the left as they are added.
        recyclerView.setItemAnimator(new SlideInLeftAnimator());
        recyclerView.addOnScrollListener(endlessRecyclerViewScroll);
        recyclerView.setAdapter(adapter);
        // Restored rows are shown at once and scrolled to the saved row when it is in range;
        // onResume then clears them.
        if (orders != null && orders.size() > 0) {
            adapter.addItems(orders);
            if (position > -1 && position < adapter.getItemCount())
                layoutManager.scrollToPosition(position);
        }
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike onResume, this does not reset the scroll listener.
                adapter.clearItems();
                page = 1;
                reload();
            }
        });
    }

}
