/*
 * Supplies the areas of one city to a spinner; the city is looked up by id in the list from
 * City.readCities. When the city has no areas, getCount adds one placeholder area with id "-1" and
 * the select-area text, so the spinner always has at least one row. getArea and getAreaPosition
 * convert between a row position and an area id, and fall back to row 0 when an id is not found.
 */
package me.hashcode.tawseel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.setting.Area;
import me.hashcode.tawseel.api.models.setting.City;
import me.hashcode.tawseel.utils.Utils;

public class AreaSpinnerAdapter extends ArrayAdapter {

    LayoutInflater inflater;
    private Context context;
    private ArrayList<Area> list;
    private int which;

    /**
     * cityID must not be null. It is compared ignoring case, and only the first matching city's
     * areas are copied.
     */
    public AreaSpinnerAdapter(Context context, String cityID) {
        super(context, R.layout.spinner_item_city);
        this.context = context;
        list = new ArrayList<>();

        List<City> cityList = City.readCities();
        inflater = LayoutInflater.from(context);

        for (City city : cityList) {
            if (cityID.equalsIgnoreCase(city.getCity_id())) {
                if (city.getAreas() != null)
                    list.addAll(city.getAreas());
                break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.spinner_item_city, parent, false);
        ((TextView) view.findViewById(R.id.spinner_item)).setText(list.get(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dropdown_item_black, parent, false);

        // Backgrounds follow the row's place. With three areas, row 0 gets the first shape, row 1
        // the middle and row 2 the last; a single row gets the plain shape.
        if (getCount() == 1)
            view.setBackgroundResource(R.drawable.ic_dropdow);
        else if (position == 0)
            view.setBackgroundResource(R.drawable.ic_dropdow_first);
        else if (position < list.size() - 1)
            view.setBackgroundResource(R.drawable.ic_dropdow_middle);
        else if (position == list.size() - 1)
            view.setBackgroundResource(R.drawable.ic_dropdow_last);

        ((TextView) view.findViewById(R.id.spinner_item)).setText(list.get(position).getName());
        return view;
    }

    @Override
    public int getCount() {
        // The placeholder is added to list itself, so once added it stays and the other methods
        // count it as an area.
        if (list == null || list.size() == 0) {
            Area temp = new Area();
            temp.setArea_id("-1");
            temp.setCity_id("0");
            temp.setArName(Utils.getStringRes(R.string.select_area));
            temp.setEnName(Utils.getStringRes(R.string.select_area));
            list.add(temp);
        }

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public int getArea(int which) {
        if (getCount() == 0)
            return -1;
        // For the placeholder row, this parses "-1" and returns -1.
        return Integer.parseInt(list.get(which).getArea_id());
    }

    /**
     * Returns the row whose area id equals area, ignoring case; an empty string or no match gives
     * row 0.
     */
    public int getAreaPosition(String area) {
        if (getCount() == 0 || TextUtils.isEmpty(area))
            return 0;

        for (int i = 0; i < list.size(); i++) {
            if (area.equalsIgnoreCase(list.get(i).getArea_id()))
                return i;
        }

        return 0;
    }

    public int getAreaPosition(int area) {
        // 0 is treated as unset and returns row 0; otherwise area 7 is matched as the text "7".
        if (getCount() == 0 || area == 0)
            return 0;

        for (int i = 0; i < list.size(); i++) {
            if (("" + area).equalsIgnoreCase(list.get(i).getArea_id()))
                return i;
        }

        return 0;
    }
}
