/*
 * Backs a category filter Spinner with a copy of the given categories, led by a placeholder that
 * prompts to filter by category. The placeholder has id -1 so callers can tell it from a real
 * category, and each position, including 0, is read from this private copy.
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
import me.hashcode.tawseel.api.models.category.Category;
import me.hashcode.tawseel.utils.Utils;

public class StoreCategoryAdapter extends ArrayAdapter {
    private ArrayList<Category> list;
    LayoutInflater inflater;

    public StoreCategoryAdapter(Context context, int resource, List<Category> list) {
        super(context, resource);
        // The list is copied, so later changes to the caller's list are not seen; a null list
        // leaves only the placeholder.
        this.list = new ArrayList<>();
        if (list != null) {
            this.list.addAll(list);
        }
        Category category = new Category();
        category.setCategoryId(-1);
        category.setEnName(Utils.getStringRes(R.string.filter_by_category));
        // Inserted at index 0, so real categories start at position 1: with 3 categories
        // getCount() returns 4.
        this.list.add(0, category);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowview = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView textView = rowview.findViewById(R.id.spinner_item);
        textView.setText(list.get(position).getName());
        return rowview;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View rowview = inflater.inflate(R.layout.dropdown_item, parent, false);
        TextView textView = rowview.findViewById(R.id.spinner_item);
        textView.setText(list.get(position).getName());
        return rowview;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Category getItem(int position) {
        return list.get(position);
    }

}
