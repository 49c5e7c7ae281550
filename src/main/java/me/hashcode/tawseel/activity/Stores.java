/*
 * Lists stores for the area of the Address passed under "KEY_ADDRESS", one page at a time,
 * optionally filtered by a category picked in a spinner. reload asks the view model for the
 * current page, and the stores observer decides the result: null shows the error view, an empty
 * list shows the empty state, and any other list is appended to the adapter and advances page. The
 * endless scroll listener calls reload as the list nears its end. Picking a category clears the
 * list and resets page and scroll state. Tapping a store's call action dials its number, and may
 * first ask for CALL_PHONE with request code 105.
 */
package me.hashcode.tawseel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.EndlessRecyclerViewScroll;
import me.hashcode.tawseel.adapter.StoreAdapter;
import me.hashcode.tawseel.adapter.StoreCategoryAdapter;
import me.hashcode.tawseel.api.models.category.Category;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

public class Stores extends BaseActivityView
{
    public static final String TAG = "Stores";
    @BindView(R.id.storespinner)
    Spinner storeSpinner;
    /**
     * Stores restored from data; initViews uses them once to refill the adapter without waiting
     * for a request.
     */
    ArrayList<Store> stores;
    Address address;
    /**
     * Empty means no category filter, and reload picks the getStores overload that takes no
     * category.
     */
    String catId;
    /**
     * Stays null until the categories observer fires; reload keeps asking for categories while it
     * is null.
     */
    List<Category> categories;

    StoreAdapter adapter;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.empty)
    View empty;

    @BindView(R.id.error)
    View error;

    @OnClick({R.id.reload_icon, R.id.reload_text})
    public void reload()
    {
        // Because of this check, the reload button also retries a failed category request.
        if(categories == null)
        {
            model.getCategories();
        }

        if(TextUtils.isEmpty(catId))
            model.getStores(page, address.getArea_id(), "%");
        else
            model.getStores(catId, page, address.getArea_id(), "%");
        // The list is shown again before the response arrives; the observer then switches to the
        // empty or error view if needed.
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    private void showEmpty()
    {
        // For example, if page 3 returns nothing, the two pages already shown stay and only a
        // toast appears; if page 1 returns nothing, the empty view replaces the list.
        if(page > 1)
        {
            endlessRecyclerViewScroll.loading = true;
            messagesHandler.showToast(R.string.no_more_stores_found);
        }
        else
        {
            endlessRecyclerViewScroll.loading = true;
            recyclerView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list even when earlier pages were loaded, so one failed page replaces everything
     * with the error view.
     */
    private void showError()
    {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.activity_stores);
    }

    @Override
    protected void saveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        super.saveInstanceState(outState, outPersistentState);
        // Saved under the keys initVaribles reads, so a recreated screen gets back its address and
        // the stores already shown.
        outState.putParcelable("KEY_ADDRESS", this.address);
        outState.putParcelableArrayList("KEY_STORE", adapter.getItems());
    }

    @Override
    protected void initVaribles()
    {
        // With no data this is a fresh start: page 1, and position -1 so initViews does not
        // scroll.
        if(data != null)
        {
            stores = data.getParcelableArrayList("KEY_STORE");
            page = data.getInt("PAGE", 1);
            position = data.getInt("POSITION");
        }
        else
        {
            stores = new ArrayList<>();
            page = 1;
            position = -1;
        }
        this.address = data.getParcelable("KEY_ADDRESS");
    }

    @Override
    public void initViewModels()
    {
        observe(model);

        model.getStoresMutableLiveData().observe(this, new Observer<List<Store>>()
        {
            @Override
            public void onChanged(List<Store> stores)
            {
                // The model signals a failed request with null and signals the end of results with
                // an empty list.
                if(stores == null)
                {
                    showError();
                }
                else if(stores.size() == 0)
                {
                    showEmpty();
                }
                else
                {
                    // page advances only after a non-empty result, so the next reload asks for the
                    // following page; after page 1 returns stores, it becomes 2.
                    page++;
                    adapter.addItems(stores);
                }
            }
        });

        model.getCategoriesListMutableLiveData().observe(this, new Observer<List<Category>>()
        {
            @Override
            public void onChanged(List<Category> categories)
            {
                if (categories != null)
                {
                    // Once set, reload stops requesting categories.
                    Stores.this.categories = categories;
                    // check is set before setAdapter so the selection event that setting the
                    // adapter can fire is ignored, not treated as a user choice.
                    check = true;
                    StoreCategoryAdapter adapter = new StoreCategoryAdapter(activity, R.layout.spinner_item, categories);
                    storeSpinner.setAdapter(adapter);
                    storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                        {
                            // skip the selection fired when the adapter is set
                            if(check)
                            {
                                check = false;
                                return;
                            }
                            // Inside this listener, adapter names the local category adapter, so
                            // the store list is reached through Stores.this.adapter and emptied
                            // before page 1 is loaded again.
                            Stores.this.adapter.clearItems();
                            // Position 0 clears the filter; any other position takes its category
                            // id from the category adapter. Both paths reset page to 1 and reset
                            // the scroll listener before reloading.
                            if (i == 0)
                            {
                                catId = "";
                                page = 1;
                                endlessRecyclerViewScroll.reset();
                                reload();
                            }
                            else
                            {
                                catId = String.valueOf(adapter.getItem(i).getCategoryId());
                                page = 1;
                                endlessRecyclerViewScroll.reset();
                                reload();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView)
                        {

                        }
                    });
                }
            }
        });
    }

    /**
     * onLoadMore ignores the page number it is given and calls reload, which uses the activity's
     * own page field as advanced by the stores observer.
     */
    EndlessRecyclerViewScroll endlessRecyclerViewScroll = new EndlessRecyclerViewScroll(1)
    {
        @Override
        public void onLoadMore(int page)
        {
            reload();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // 105 is the request code showCall uses. The number comes from Utils.phone because this
        // callback carries no number.
        if(requestCode == 105)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Utils.phone));
                // Permission is checked again just before starting the call intent.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(intent);
            }
        }
    }

    /**
     * Called with the string form of a store's call item. The number is stored in Utils.phone
     * before the permission check so onRequestPermissionsResult can dial it if permission is
     * granted later. Any exception is logged, not thrown.
     */
    public void showCall(String phone)
    {
        try
        {
            Utils.phone = phone;
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + Utils.phone));
                startActivity(intent);
            }
            else
            {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 105);
            }
        }
        catch (Exception e)
        {
            Log.e("showCall(phone)", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Shared by both spinner listeners; while true, the next selection event is consumed without
     * reloading.
     */
    boolean check = true;

    @Override
    public void initViews()
    {
        super.initViews();

        storeSpinner.setVisibility(View.VISIBLE);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(endlessRecyclerViewScroll);
        // The first listener opens Step when a store is tapped; the second receives the call
        // action's item and passes its string form to showCall.
        adapter = new StoreAdapter(this, new OnItemClickListener()
        {
            @Override
            protected void OnItemClick(Object item)
            {
                super.OnItemClick(item);
                startActivity(Step.class);
            }
        }, new OnItemClickListener()
        {
            @Override
            public void OnItemClick(Object item, View view, int position)
            {
                super.OnItemClick(item, view, position);
                // call store here
                showCall("" + item);
            }
        }, address);
        recyclerView.setAdapter(adapter);
        // Restored stores are added back, and the saved scroll position is applied only if it
        // falls inside the list; position 5 with 3 items leaves the list at the top.
        if (stores != null && stores.size() > 0)
        {
            adapter.addItems(stores);
            if(position > -1 && position < adapter.getItemCount())
                manager.scrollToPosition(position);
        }

        // categories may still be null here; the categories observer installs a new spinner
        // adapter once they arrive.
        check = true;
        StoreCategoryAdapter adapter = new StoreCategoryAdapter(activity, R.layout.spinner_item, categories);
        storeSpinner.setAdapter(adapter);
        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if(check)
                {
                    check = false;
                    return;
                }
                if (i == 0)
                {
                    catId = "";
                    page = 1;
                    endlessRecyclerViewScroll.reset();
                    reload();
                }
                else
                {
                    catId = String.valueOf(adapter.getItem(i).getCategoryId());
                    page = 1;
                    endlessRecyclerViewScroll.reset();
                    reload();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Starts loading the first page, and the categories too while they are still unknown.
        reload();
    }
}
