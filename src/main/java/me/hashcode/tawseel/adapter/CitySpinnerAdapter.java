package me.hashcode.tawseel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.setting.Area;
import me.hashcode.tawseel.api.models.setting.City;

/**
 * Spinner of the cities taken from City.readCities.
 */
public class CitySpinnerAdapter extends ArrayAdapter {

    LayoutInflater inflater;
    private List<City> list;

    public CitySpinnerAdapter(Context context) {
        super(context, R.layout.spinner_item_city);
        list = City.readCities();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.spinner_item_city, parent, false);
        ((TextView) view.findViewById(R.id.spinner_item)).setText(list.get(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dropdown_item_black, parent, false);
        ((TextView) view.findViewById(R.id.spinner_item)).setText(list.get(position).getName());
        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The city id at a row. A row outside the list gives "", which matches no city; null only
     * when there are no cities.
     */
    public String getCity(int position) {
        if (list.isEmpty())
            return null;
        return position > -1 && position < list.size() ? list.get(position).getCity_id() : "";
    }

    /**
     * The row of the city with this English name, ignoring case, or -1.
     */
    public int getCity(String name) {
        for (int i = 0; i < list.size(); i++) {
            if (name.equalsIgnoreCase(list.get(i).getEnName()))
                return i;
        }
        return -1;
    }

    /**
     * The row of the city holding the area, or -1.
     */
    public int getPositionByAea(int areaId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAreas() != null) {
                for (Area area : list.get(i).getAreas()) {
                    if (("" + areaId).equals(area.getArea_id()))
                        return i;
                }
            }
        }
        return -1;
    }
}
