/*
 * Feeds an address Spinner from its own list of Address objects; after setItems the list always
 * ends with an add-new entry. When a store is set, isEnabled marks addresses outside the store's
 * coverage areas as disabled, and getDropDownView draws them with a disabled layout. The trailing
 * entry stays selectable and has its own layout. getCount, getItem and getAddress all read this
 * list, not the superclass's storage.
 */
package me.hashcode.tawseel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.store.CoverageArea;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.utils.Utils;

public class SpinnerAdapter extends ArrayAdapter {
    LayoutInflater inflater;
    int res;
    private ArrayList<Address> list;
    Store store;

    public SpinnerAdapter(Context context, int res) {
        super(context, res);
        // res is the layout for the closed spinner's view only; drop-down rows use fixed layouts
        // chosen per position.
        this.res = res;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public SpinnerAdapter(Context context, int res, Store store) {
        super(context, res);
        this.res = res;
        this.store = store;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowview = inflater.inflate(res, parent, false);
        TextView textView = rowview.findViewById(R.id.spinner_item);
        // Row text comes from Address.toString().
        textView.setText(list.get(position).toString());
        return rowview;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View rowview = null;
        // The last-position check comes first, so the add-new entry gets its own layout even
        // though isEnabled is always true for it.
        if (position == list.size() - 1) {
            rowview = inflater.inflate(R.layout.dropdown_item_black_new_address, parent, false);
        } else {
            if (!isEnabled(position)) {
                rowview = inflater.inflate(R.layout.dropdown_item_black_disabled_address, parent, false);
            } else {
                rowview = inflater.inflate(R.layout.dropdown_item_black, parent, false);
            }
        }

        TextView textView = rowview.findViewById(R.id.spinner_item);
        textView.setText(list.get(position).toString());
        return rowview;
    }


    @Override
    public boolean isEnabled(int position) {
        // Rules in order: the add-new entry is always enabled, and every row is when no store is
        // set. A store with no coverage areas disables every real address. Otherwise an address is
        // enabled when its area id equals some coverage area's ta_ar_id. Example: with coverage
        // areas 3 and 7, an address in area 7 gives true and one in area 5 gives false.
        if (position == list.size() - 1) {
            return true;
        }
        if (store == null) {
            return true;
        }

        if (store.getCoverage_area() == null || store.getCoverage_area().size() == 0) {
            return false;
        }
        for (CoverageArea area : store.getCoverage_area()) {
            if (area.getTa_ar_id() == list.get(position).getArea_id()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, such as -1, yield a new empty Address instead of an exception;
        // getAddress below does the same.
        if (position < 0 || position > list.size() - 1) {
            return new Address();
        }
        return list.get(position);
    }

    public Address getAddress(int position) {
        if (position < 0 || position > list.size() - 1) {
            return new Address();
        }
        return list.get(position);
    }

    // Returns true when the new addresses differ from the ones already shown.
    public boolean setItems(List<Address> tmp) {
        boolean changed = true;
        if (list == null) {
            list = new ArrayList<>();
        } else {
            // list still holds the old add-new entry, so unchanged contents means exactly one more
            // item than tmp; any other size counts as changed. Pairs with a null on either side
            // are skipped. Example: shown [area 2, area 4, add-new] with new [area 2, area 4]
            // gives false; new [area 2, area 9] gives true.
            if (tmp.size() + 1 == list.size()) {
                changed = false;
                for (int i = 0; i < tmp.size(); i++) {
                    if (tmp.get(i) != null && list.get(i) != null)
                        if (tmp.get(i).getArea_id() != list.get(i).getArea_id()) {
                            changed = true;
                            break;
                        }
                }
            }
        }
        list.clear();
        list.addAll(tmp);
        // The add-new entry has only a name, from the add_new string, so isEnabled and
        // getDropDownView recognise it by its last position.
        Address address = new Address();
        address.setAdd_name(Utils.getStringRes(R.string.add_new));
        list.add(address);
        notifyDataSetChanged();
        return changed;
    }

    public void setStore(Store store) {
        this.store = store;
    }
}
