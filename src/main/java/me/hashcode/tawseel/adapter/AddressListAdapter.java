/*
 * Shows a user's saved addresses in a RecyclerView. Each row gets a name, an optional flat and
 * floor line, an optional building and street line, and an area and city label looked up in a
 * shared city list. The adapter owns its address list: setAddressList fills it, and removeItem or
 * clearItems shrinks it, each followed by the matching notify call. Taps on a row and on its
 * remove view are passed back through the two listeners, together with the address and its current
 * adapter position.
 */
package me.hashcode.tawseel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.setting.Area;
import me.hashcode.tawseel.api.models.setting.City;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyViewHolder> {


    List<Address> addressList;
    String customerID;

    private RadioButton lastChecked_RB = null;
    private int selectedPosition;
    OnItemClickListener onRemoveClick;
    OnItemClickListener onItemClickListener;

    public AddressListAdapter(OnItemClickListener onRemoveClick, OnItemClickListener onItemClickListener) {
        this.onRemoveClick = onRemoveClick;
        addressList = new ArrayList<>();
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_address_new, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(addressList.get(position), onRemoveClick, onItemClickListener);
    }

    public Address getAddress(int position) {
        return addressList.get(position);
    }

    /**
     * Replaces every row at once. The caller's elements are copied into the adapter's own list, so
     * later edits to the caller's list do not show until this is called again.
     */
    public void setAddressList(List<Address> addressList) {
        this.addressList.clear();
        this.addressList.addAll(addressList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    public void clearItems() {
        addressList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Positions outside 0 to size-1 are ignored; for example, removing position 3 from a
        // three-item list does nothing.
        if (position < 0 || position >= getItemCount() || getItemCount() <= 0)
            return;
        addressList.remove(position);
        notifyItemRemoved(position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Read once, when the class is loaded, and shared by every holder; each bind searches this
         * same list.
         */
        static ArrayList<City> cityList = City.readCities();

        @BindView(R.id.name)
        TextView name;


        @BindView(R.id.flat_floor)
        TextView flat_floor;

        @BindView(R.id.build_street)
        TextView build_street;

        @BindView(R.id.area_city)
        TextView area_city;

        @BindView(R.id.remove)
        View remove;


        /**
         * Fills the row from address and sets the click listeners. A null listener leaves whatever
         * listener the view already had.
         */
        public void bind(final Address address, OnItemClickListener onRemoveClick, final OnItemClickListener onItemClickListener) {
            if (onItemClickListener != null)
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the position stays correct
                        // after earlier rows are removed.
                        onItemClickListener.OnItemClick(address, itemView, getAdapterPosition());
                    }
                });

            if (onRemoveClick != null)
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRemoveClick.OnItemClick(address, remove, getAdapterPosition());
                    }
                });

            name.setText(address.getAdd_name());

            // Built from up to two parts. Flat 4 and floor 2 give "<flat label> : 4, <floor label>
            // : 2", a floor alone gives only its part with no comma, and neither hides the view.
            String flat_floorText = "";

            if (!TextUtils.isEmpty(address.getFlat_number()))
                flat_floorText = flat_floorText.concat(Utils.getStringRes(R.string.flat_number) + " : " + address.getFlat_number());

            if (!TextUtils.isEmpty(address.getFloor_number())) {
                if (!TextUtils.isEmpty(flat_floorText))
                    flat_floorText = flat_floorText.concat(", ");

                flat_floorText = flat_floorText.concat(Utils.getStringRes(R.string.floor) + " : " + address.getFloor_number());
            }

            // Visibility is set both ways because a reused holder may have been hidden for an
            // earlier address.
            if (TextUtils.isEmpty(flat_floorText))
                flat_floor.setVisibility(View.GONE);
            else {
                flat_floor.setVisibility(View.VISIBLE);
                flat_floor.setText(flat_floorText);
            }


            // Built like the flat and floor text: building first, then the street after a comma if
            // both are set.
            String build_streetText = "";

            if (!TextUtils.isEmpty(address.getBuild_number()))
                build_streetText = build_streetText.concat(Utils.getStringRes(R.string.building) + " : " + address.getBuild_number());

            if (!TextUtils.isEmpty(address.getStreet())) {
                if (!TextUtils.isEmpty(build_streetText))
                    build_streetText = build_streetText.concat(", ");

                build_streetText = build_streetText.concat(Utils.getStringRes(R.string.street) + " : " + address.getStreet());
            }

            if (TextUtils.isEmpty(build_streetText))
                build_street.setVisibility(View.GONE);
            else {
                build_street.setVisibility(View.VISIBLE);
                build_street.setText(build_streetText);
            }


            // stop at the first area that matches the address
            area_city.setText("");
            // The label lets a match leave both loops at once, so if area ids repeat, the first
            // city in list order wins. The text is cleared just above, so a reused row does not
            // keep an earlier area.
            cities:
            for (City c : cityList) {
                // Cities with no area list are skipped rather than searched.
                if (c.getAreas() == null)
                    continue;
                for (Area area : c.getAreas()) {

                    // Ids are compared as text, ignoring case, so address id 12 matches area id
                    // "12". If nothing matches, area_city stays empty.
                    if (area.getArea_id().equalsIgnoreCase("" + address.getArea_id())) {
                        area_city.setText(area.getName() + ", " + c.getName());
                        break cities;
                    }
                }
            }
        }

    }
}
