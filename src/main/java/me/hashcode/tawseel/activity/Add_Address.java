/*
 * Form screen that creates a new address or edits an existing one, then sends it to the server as
 * a multipart form. initVaribles reads the address to edit from the launch data; null means add
 * mode. initViews prefills the fields and wires a city spinner whose selection rebuilds the area
 * spinner, and the area spinner stores the chosen area id in selectedZoneID. The save button, or
 * the editor action on the last field, runs validateAddressForm and then addUserAddress or
 * updateUserAddress, which share getRequestBody. When the reply's success value is "1", the screen
 * returns the address under KEY_ADDRESS with RESULT_OK and finishes.
 */
package me.hashcode.tawseel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.AreaSpinnerAdapter;
import me.hashcode.tawseel.adapter.CitySpinnerAdapter;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.user.AddUpdateAddressesResponse;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.UserDetails;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Add_Address extends BaseActivityView {
    public static final String TAG = "Add_Address";
    private EditText addressLabel;

    private EditText buidNumber;
    Spinner citySpinner;
    Spinner areaSpinner;

    private EditText street;
    private EditText flatNumber;
    private EditText floorNumber;
    /**
     * Area id sent as ta_ar_id; -1 means no area has been chosen, and validateAddressForm rejects
     * the form in that case.
     */
    private int selectedZoneID = -1;
    private Boolean isUpdate;

    private Boolean addAddressToUtils;
    private String customerID;
    /**
     * The address being edited. Whether it is null, not isUpdate, decides between add and update
     * when saving.
     */
    Address address;
    private CitySpinnerAdapter cityAdapter;
    private AreaSpinnerAdapter areaAdapter;

    @Override
    protected void initVaribles() {
        // Both flags default to false when the data lacks them, and a missing KEY_ADDRESS leaves
        // address null, which means add mode.
        addAddressToUtils = data.getBoolean("addAddressToUtils", false);
        isUpdate = data.getBoolean("isUpdate", false);
        address = data.getParcelable("KEY_ADDRESS");
    }

    @Override
    protected void saveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Stores the same keys that initVaribles reads.
        outState.putBoolean("isUpdate", isUpdate);
        try {
            outState.putBoolean("addAddressToUtils", addAddressToUtils);
            outState.putParcelable("KEY_ADDRESS", address);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.saveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.activity_add_address);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else
            finish();
    }

    @Override
    public void initViews() {
        super.initViews();

        TextView saveAddressBtn = findViewById(R.id.save_address_btn);
        customerID = UserDetails.readUser().getUser_id();

        addressLabel = findViewById(R.id.address_name);

        buidNumber = findViewById(R.id.buid_number);
        street = findViewById(R.id.street);
        citySpinner = findViewById(R.id.city);
        areaSpinner = findViewById(R.id.area);

        floorNumber = findViewById(R.id.floor);
        flatNumber = findViewById(R.id.flat);

        // Each editor action moves focus along label, street, building, floor and flat. Returning
        // true consumes the keyboard's default action.
        addressLabel.setOnEditorActionListener((v, actionId, event) -> {
            street.requestFocus();
            return true;
        });
        street.setOnEditorActionListener((v, actionId, event) -> {
            buidNumber.requestFocus();
            return true;
        });
        buidNumber.setOnEditorActionListener((v, actionId, event) -> {
            floorNumber.requestFocus();
            return true;
        });
        floorNumber.setOnEditorActionListener((v, actionId, event) -> {
            flatNumber.requestFocus();
            return true;
        });

        // On the last field, focus the first empty required field or submit the form
        flatNumber.setOnEditorActionListener((v, actionId, event) -> {
            // Fields are checked in form order and the first empty one gets focus. For example,
            // with the label filled and the street empty, focus goes to street and nothing is
            // sent.
            View focus = null;
            if (TextUtils.isEmpty(addressLabel.getText().toString())) {
                focus = addressLabel;
            } else if (TextUtils.isEmpty(street.getText().toString())) {
                focus = street;
            } else if (TextUtils.isEmpty(buidNumber.getText().toString())) {
                focus = buidNumber;
            } else if (TextUtils.isEmpty(floorNumber.getText().toString())) {
                focus = floorNumber;
            }
            if (focus == null)
                saveAddressBtn.performClick();
            else focus.requestFocus();
            return true;
        });


        // In edit mode the text fields are prefilled here; the spinners are positioned further
        // down, once their adapters exist.
        if (address != null) {
            addressLabel.setText(address.getAdd_name());
            buidNumber.setText(address.getBuild_number());
            street.setText(address.getStreet());
            floorNumber.setText(address.getFloor_number());
            flatNumber.setText(address.getFlat_number());
        }


        saveAddressBtn.setOnClickListener(v -> {
            if (address == null) {
                addUserAddress();
            } else {
                updateUserAddress();
            }
        });

        // In edit mode the first city callback is skipped, so that the area adapter built below
        // for the address's city, with its area selected, is not replaced when the spinner reports
        // its initial selection. In add mode no callback is skipped.
        firstCity = address != null;
        citySpinner.setAdapter(cityAdapter = new CitySpinnerAdapter(activity));
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (firstCity) {
                    firstCity = false;
                    return;
                }
                // A city change rebuilds the area adapter and its listener. selectedZoneID keeps
                // its old value until the area spinner reports a selection for the new city.
                areaSpinner.setAdapter(areaAdapter = new AreaSpinnerAdapter(activity, cityAdapter.getCity(position)));
                areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedZoneID = areaAdapter.getArea(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Clamps position to zero so the add-mode check below asks getCity for a non-negative
        // index.
        if (position < 0) position = 0;


        // Edit mode seeds selectedZoneID with the address's area and selects the city that holds
        // it, so saving without touching the spinners keeps the area. In add mode, setup stops
        // here when there is no city at position, and no area adapter is created.
        if (address != null) {
            selectedZoneID = address.getArea_id();
            int i = cityAdapter.getPositionByAea(address.getArea_id());
            if (i >= 0) {
                citySpinner.setSelection(i);
            }
        } else if (cityAdapter.getCity(position) == null)
            return;

        // Builds the first area adapter for the address's city in edit mode; in add mode -1 is
        // passed as the city index, and the city listener replaces the adapter once a city is
        // reported.
        areaSpinner.setAdapter(areaAdapter = new AreaSpinnerAdapter(activity, cityAdapter.getCity(address != null ? cityAdapter.getPositionByAea(address.getArea_id()) : -1)));
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedZoneID = areaAdapter.getArea(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Edit mode selects the address's area in the list. Add mode instead preselects the city
        // that getCity("cairo") finds, and any exception from that lookup is ignored.
        if (address != null) {
            int index = areaAdapter.getAreaPosition(address.getArea_id());
            if (index > -1)
                areaSpinner.setSelection(index);
        } else {
            try {
                int index = cityAdapter.getCity("cairo");
                if (index > -1)
                    citySpinner.setSelection(index);
            } catch (Exception e) {

            }
        }
    }


    boolean firstCity = true;
    boolean firstArea = true;

    /**
     * Stops when validation fails. The Address returned to the caller is built from the trimmed
     * field values, not from the server reply, so this method sets no addr_id on it.
     */
    public void addUserAddress() {
        if (validateAddressForm()) return;
        activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userDefaultAddressID", "");

        Call<AddUpdateAddressesResponse> call = APIClient.getInstance().addUserAddress(getRequestBody());

        Address newAddress = new Address();
        newAddress.setAdd_name(addressLabel.getText().toString().trim());
        newAddress.setBuild_number(buidNumber.getText().toString().trim());
        newAddress.setArea_id(selectedZoneID);
        newAddress.setFloor_number(floorNumber.getText().toString().trim());
        newAddress.setFlat_number(flatNumber.getText().toString().trim());
        newAddress.setStreet(street.getText().toString().trim());

        messagesHandler.showProgressBar(R.string.adding_address);
        call.enqueue(new Callback<AddUpdateAddressesResponse>() {
            @Override
            public void onResponse(Call<AddUpdateAddressesResponse> call, Response<AddUpdateAddressesResponse> response) {
                messagesHandler.showProgressBar(null);
                if (response.isSuccessful()) {
                    // Success needs both an HTTP 2xx and a body success value of "1". A 2xx with
                    // any other value only hides the progress bar and keeps the screen open.
                    if (response.body() != null && "1".equalsIgnoreCase(response.body().getSuccess())) {
                        // saveAddresses is called on the returned body before the result is set
                        // and the screen finishes.
                        response.body().saveAddresses();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("KEY_ADDRESS", newAddress);
                        setResult(RESULT_OK, returnIntent);
                        finish();

                    }

                } else {
                    messagesHandler.showProgressBar(null);
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddUpdateAddressesResponse> call, Throwable t) {
                messagesHandler.showProgressBar(null);
                // Network failures show the throwable's text in a long toast and keep the form
                // open.
                Toast.makeText(activity, "NetworkCallFailure : " + t, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the form that add and update share. Client id, area id, name and street are always
     * sent; ta_addr_id is sent only when editing; building, floor and flat are sent only when they
     * are non-blank after trimming. For example, a floor of "  " trims to empty, so no
     * ta_addr_floor part is added.
     */
    public RequestBody getRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("ta_cli_id", UserDetails.readUser().getUser_id());
        builder.addFormDataPart("ta_ar_id", "" + selectedZoneID);
        builder.addFormDataPart("ta_addr_name", addressLabel.getText().toString().trim());
        builder.addFormDataPart("ta_addr_street", street.getText().toString().trim());
        if (address != null)
            builder.addFormDataPart("ta_addr_id", "" + address.getAddr_id());

        String trim = buidNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(trim))
            builder.addFormDataPart("ta_addr_build_number", trim);
        trim = floorNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(trim))
            builder.addFormDataPart("ta_addr_floor", trim);
        trim = flatNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(trim))
            builder.addFormDataPart("ta_addr_flat", trim);
        return builder.build();
    }

    /**
     * Writes the trimmed fields into the edited address object before the request is built.
     * getRequestBody reads ta_addr_id from that same object, and it is the object returned under
     * KEY_ADDRESS. The object keeps these changes even if the request fails.
     */
    public void updateUserAddress() {
        if (validateAddressForm()) return;
        activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userDefaultAddressID", "");

        address.setAdd_name(addressLabel.getText().toString().trim());
        address.setBuild_number(buidNumber.getText().toString().trim());
        address.setArea_id(selectedZoneID);
        address.setFloor_number(floorNumber.getText().toString().trim());
        address.setFlat_number(flatNumber.getText().toString().trim());
        address.setStreet(street.getText().toString().trim());

        Call<AddUpdateAddressesResponse> call = APIClient.getInstance().updateAddress(getRequestBody());

        messagesHandler.showProgressBar(R.string.updating_address);
        call.enqueue(new Callback<AddUpdateAddressesResponse>() {
            @Override
            public void onResponse(Call<AddUpdateAddressesResponse> call, Response<AddUpdateAddressesResponse> response) {
                messagesHandler.showProgressBar(null);
                if (response.isSuccessful()) {
                    if (response.body() != null && "1".equalsIgnoreCase(response.body().getSuccess())) {
                        response.body().saveAddresses();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("KEY_ADDRESS", address);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }

                } else {
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddUpdateAddressesResponse> call, Throwable t) {
                messagesHandler.showProgressBar(null);
                Toast.makeText(activity, "NetworkCallFailure : " + t, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Returns true when the form must not be submitted, so callers return on true. Every check
     * runs, so all field errors show at once, and focus goes to the first failing text field in
     * form order. Label, street and building are required; floor and flat are not.
     */
    private boolean validateAddressForm() {

        // Reset errors.
        addressLabel.setError(null);
        street.setError(null);
        buidNumber.setError(null);

        View focusView = null;
        boolean cancel = false;
        // Check that a name was entered.
        if (TextUtils.isEmpty(addressLabel.getText().toString().trim())) {
            addressLabel.setError(getString(R.string.invalid_address_name));
            focusView = addressLabel;
            cancel = true;
        }
        if (TextUtils.isEmpty(street.getText().toString().trim())) {
            street.setError(getString(R.string.stree_name_missed));
            if (focusView == null)
                focusView = street;
            cancel = true;
        }
        if (TextUtils.isEmpty(buidNumber.getText().toString().trim())) {
            buidNumber.setError(getString(R.string.invalid_build_number));
            if (focusView == null)
                focusView = buidNumber;
            cancel = true;
        }
        // Without a chosen area the toast is shown, but focus stays where the text-field checks
        // put it.
        if (selectedZoneID == -1) {
            messagesHandler.showToast(getString(R.string.select_area));
            cancel = true;
        }
        // Rejects the form when the chosen city has no areas, even if selectedZoneID still holds
        // an area from a city chosen earlier.
        if (areaAdapter.getCount() == 0) {
            messagesHandler.showToast(getString(R.string.selected_city_has_no_area));
            cancel = true;
        }

        if (focusView != null) {
            focusView.requestFocus();
        }
        return cancel;
    }


    @Override
    public void initViewModels() {


    }

}
