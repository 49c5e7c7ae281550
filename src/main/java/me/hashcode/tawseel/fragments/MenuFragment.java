/*
 * The store is kept in the arguments Bundle, and update() rewrites it there so later taps see the
 * newest store. The adapter is created only in initViews, and it receives a copy of the image
 * list. On a tap, the image URLs are rebuilt from the stored store and sent with the tapped
 * position to ImageViewActivity, inside a Bundle put under the extra "data".
 */
package me.hashcode.tawseel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.ImageViewActivity;
import me.hashcode.tawseel.adapter.MenuRecyclerAdapter;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.interfaces.OnItemClickListener;

/**
 * The store's menu pages; a tap opens them in the image viewer at the tapped page. The store is
 * kept in the arguments under "KEY_STORE".
 */
public class MenuFragment extends BaseFragment {
    public static final String TAG = "MenuFragment";
    private MenuRecyclerAdapter adapter;

    public static MenuFragment newInstance(Store store) {
        MenuFragment fragment = new MenuFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_STORE", store);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void update(Store store) {
        // getArguments is non-null only for instances built by newInstance. If update runs before
        // initViews, it only stores the store, and initViews reads it later.
        getArguments().putParcelable("KEY_STORE", store);
        // The adapter is null until initViews has run.
        if (adapter != null)
            adapter.setItems(store.getImagesArray());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu, container, false);
        return view;
    }

    @Override
    public void initViews() {
        // Relies on newInstance having put the store under this key. Also uses the view set in
        // onCreateView.
        Store store = getArguments().getParcelable("KEY_STORE");
        // A copy, since setItems clears the list it was given before filling it.
        adapter = new MenuRecyclerAdapter(new ArrayList<>(store.getImagesArray()), new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View view, int position) {
                // The list is rebuilt on each tap from the arguments, not the adapter, so it
                // follows the last update. The adapter's position is passed on unchanged, so
                // tapping the third page sends POSITION 2.
                ArrayList<String> urls = new ArrayList<>();
                for (Store.Image image : ((Store) getArguments().getParcelable("KEY_STORE")).getImagesArray())
                    urls.add(image.getImage());
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", urls);
                bundle.putInt("POSITION", position);
                Intent intent = new Intent(activity, ImageViewActivity.class);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
        ((RecyclerView) view.findViewById(R.id.recycler)).setAdapter(adapter);
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
