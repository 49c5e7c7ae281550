/*
 * Builds and submits a delivery order from typed text, one recorded voice note, picked images and
 * a chosen saved address, optionally tied to a store. initVaribles pulls the address, store and
 * order from the launch or saved bundle, and initViews wires the address spinner, the attachment
 * list and the recording timer. fileHelpers is shared by the attachment adapter, the recorder and
 * every submit path: the code treats its last element as the voice slot (type IGNORE when there is
 * no voice) and each earlier element as an image, where imageID -1 marks a local file and any
 * other id an item already on the server. saveOrder, updateSaveOrder and makeOrder each check
 * isloading, build a multipart form, show a progress dialog driven by upload byte counts, and on
 * success open the saved-orders list or the Step screen. Recording writes a WAV file into the
 * cache directory, and ExoPlayer plays it back under the seek bar and play button.
 */
package me.hashcode.tawseel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.fxn.utility.ImageQuality;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.islam.custom.CustomSpinner;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import me.hashcode.tawseel.App;
import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.AttachementAdapter;
import me.hashcode.tawseel.adapter.SpinnerAdapter;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.CountingRequestBody;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.MakeOrderResponse;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.setting.AppSetting;
import me.hashcode.tawseel.api.models.setting.SettingResponse;
import me.hashcode.tawseel.api.models.store.CoverageArea;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.dialogfragments.AttachmentsDialog;
import me.hashcode.tawseel.dialogfragments.MessageDialog;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.FileHelper;
import me.hashcode.tawseel.utils.FileNameUtils;
import me.hashcode.tawseel.utils.TimeType;
import me.hashcode.tawseel.utils.TimerCounter;
import me.hashcode.tawseel.utils.Utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import omrecorder.AudioRecordConfig;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.PullableSource;
import omrecorder.Recorder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

/**
 * Also acts as the address spinner's selection listener, so choosing a spinner row updates the
 * address, the remembered default index and the shipping text.
 */
public class MakeOrder extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1001;
    /**
     * Order attachments: images first, then the voice slot as the last element. The code reads
     * index size() - 1 as the voice entry in many places, so at least one element must be present
     * before any of those reads.
     */
    public ObservableArrayList<FileHelper> fileHelpers = new ObservableArrayList<>();
    /**
     * Set just before an upload is queued and cleared in both callbacks; while it is true every
     * submit handler returns at once, so a second tap cannot send a duplicate request.
     */
    boolean isloading = false;
    Address address;
    /**
     * Non-null when an existing order is being edited; updateSaveOrder and the empty-response
     * observer read its id without a null check.
     */
    OrderDetails orderDetails;
    @BindView(R.id.logo)
    ImageView logo;
    /**
     * Ticks once per second while recording and feeds the elapsed-seconds string to the
     * record_time label.
     */
    TimerCounter timerCounter;
    Recorder recorder;
    Store store;
    /**
     * Created lazily in setProgresss to drive the once-per-second seek bar refresh; onDestroy
     * clears its queue.
     */
    Handler handler;
    @BindView(R.id.attachments)
    RecyclerView attachments;
    AttachementAdapter attachementAdapter;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.record)
    ImageView record;
    @BindView(R.id.record_time)
    TextView record_time;
    @BindView(R.id.remove)
    ImageView remove;
    @BindView(R.id.ordering_from)
    View orderingFrom;
    @BindView(R.id.address_container)
    View address_container;
    @BindView(R.id.store_container)
    View store_container;
    @BindView(R.id.name)
    TextView storeName;
    @BindView(R.id.address)
    TextView addressText;
    @BindView(R.id.order_text)
    EditText order_text;
    @BindView(R.id.shipping)
    TextView shipping;
    @BindView(R.id.make_order)
    TextView make_order;
    @BindView(R.id.addresses)
    CustomSpinner addressesSpinnes;
    /**
     * Supplies the spinner rows; its getAddress(position) is how the submit paths resolve the
     * chosen address id.
     */
    private SpinnerAdapter adapter;
    String TAG = "1111";
    /**
     * Only the playback-state callback does work; the others are empty.
     */
    private Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_ENDED:
                    // At the end of playback the button goes back to the play icon and the
                    // position returns to the start, so the next tap replays from zero.
                    setPlayPause(false);
                    exoPlayer.seekTo(0);
                    break;
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_READY:
                    // Once the player is ready its duration is known, so the seek bar range is set
                    // and the refresh loop started here.
                    setProgresss();
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }
    };

    /**
     * Replaced each time a voice source is prepared, from a local file or from a server URL.
     */
    private SimpleExoPlayer exoPlayer;
    /**
     * Tracks whether the play button means pause; setPlayPause is the only place that changes both
     * the flag and the player's play state together.
     */
    private boolean isPlaying;
    /**
     * Chooses whether a tap on the record button starts a new recording or stops the current one.
     */
    private boolean isRecording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_order);

    }

    @Override
    protected void initVaribles() {
        // The three keys match those written by saveInstanceState, so the same code reads launch
        // extras and restored state.
        address = data.getParcelable("KEY_ADDRESS");
        orderDetails = data.getParcelable("ORDER");
        store = data.getParcelable("KEY_STORE");

        // With no address passed in, the order's address id is looked up in the locally cached
        // address list; the address stays null if that cache is missing.
        if (address == null) {
            if (orderDetails != null && orderDetails.getAddr_id() != null) {
                AddressesResponse readAddresses = AddressesResponse.readAddresses();
                if (readAddresses != null) {
                    address = readAddresses.getAddress(orderDetails.getAddr_id());
                }
            }
        }
        // An explicitly passed store wins; the order's own store is used only when none was
        // passed.
        if (orderDetails != null && orderDetails.getStore() != null && store == null) {
            store = orderDetails.getStore();
        }
    }

    @Override
    protected void saveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        // Writes the same three keys that initVaribles reads back.
        savedInstanceState.putParcelable("KEY_ADDRESS", address);
        // An empty OrderDetails is created when none exists so the current store and attachment
        // list can travel inside it.
        if (orderDetails == null)
            orderDetails = new OrderDetails();
        savedInstanceState.putParcelable("KEY_STORE", store);
        orderDetails.setStore(store);
        // Storing the attachment list lets showOrder rebuild images and voice slot after
        // recreation instead of starting with only the placeholder.
        orderDetails.setFileHelpers(fileHelpers);
        savedInstanceState.putParcelable("ORDER", orderDetails);
        super.saveInstanceState(savedInstanceState, outPersistentState);
    }

    /**
     * Last step of the three-step guide; dismissing it stores "1" under GSteps, which stops
     * showText from running the guide again.
     */
    public void showImages() {
        new GuideView.Builder(activity)
                .setTitle(null)
                .setContentText(Utils.getStringRes(R.string.guide_add_images_text))
                .setGravity(Gravity.center)
                .setTargetView(attachments)
                .setDismissType(DismissType.outside)
                .setGuideListener(view -> {
                    Utils.saveSharedPrefrences("GSteps", "1");
                })
                .build()
                .show();
    }

    /**
     * Second guide step, pointing at the record button; dismissing it moves on to the images step.
     */
    public void showVoice() {
        new GuideView.Builder(activity)
                .setTitle(null)
                .setContentText(Utils.getStringRes(R.string.guide_add_voice_text))
                .setGravity(Gravity.center)
                .setTargetView(record)
                .setDismissType(DismissType.outside)
                .setGuideListener(view -> {
                    showImages();
                })
                .build()
                .show();
    }

    /**
     * First guide step. With shoW true the progress flag is reset to "0" first, so the whole guide
     * runs again; the submit handlers do this when an order has no text and no attachments.
     */
    public void showText(boolean shoW) {
        if (shoW) {
            Utils.saveSharedPrefrences("GSteps", "0");
        }

        // Once the last step has been dismissed the flag holds "1" and the guide stays hidden.
        if ("1".equalsIgnoreCase(Utils.getSharedPrefrences("GSteps", "0")))
            return;
        new GuideView.Builder(activity)
                .setTitle(null)
                .setContentText(Utils.getStringRes(R.string.guide_add_order_details_text))
                .setGravity(Gravity.center)
                .setTargetView(order_text)
                .setDismissType(DismissType.outside)
                .setGuideListener(view -> {
                    showVoice();
                })
                .build()
                .show();
    }

    @Override
    public void initViews() {
        super.initViews();

        // Fetches fresh store details; the observer in initViewModels replaces the store and
        // reloads addresses when they arrive.
        if (store != null)
            model.getStoreDetails(store.getId());
        showText(false);

        // The adapter receives the store so each address row can be shown against that store's
        // data.
        adapter = new SpinnerAdapter(activity, R.layout.spinner_item_make, store);
        addressesSpinnes.setAdapter(adapter);
        addressesSpinnes.setNotifyLast(false);
        addressesSpinnes.setOnItemSelectedEvenIfUnchangedListener(this);
        addressesSpinnes.setOnItemSelectedListener(this);
        order_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any error shown on the order text field.
                order_text.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (store != null) {
            // When Utils.checkOpen reports the store closed, the make-order button is hidden.
            if (!Utils.checkOpen(store, true))
                make_order.setVisibility(View.GONE);

            storeName.setText(store.getName());
            store_container.setVisibility(View.VISIBLE);
            orderingFrom.setVisibility(View.VISIBLE);
            // A passed-in address is shown in the text line below, so the separate address block
            // is hidden.
            if (address != null)
                address_container.setVisibility(View.GONE);

            if (address != null) {
                // Shipping text is the store's fee for the address's area id, a space, then the
                // string from Utils.getLE().
                shipping.setText(store.getShipping(address.getArea_id()).concat(" ").concat(Utils.getLE()));
                shipping.setVisibility(View.VISIBLE);
                addressText.setText(Utils.getStringRes(R.string.delivering_to).concat(address.getAdd_name()));
            } else {
                shipping.setText(R.string.address_not_defined);
            }
            make_order.setText(R.string.order_from_store);
            Picasso.get()
                    .load(Utils.getStringRes(R.string.media_url) + store.getLogo())
                    .placeholder(R.mipmap.ic_launcher_round)
                    .error(R.mipmap.ic_launcher_round)
                    .into(logo);

        }

        // Starts the list with one IGNORE entry, which is the empty voice slot that later code
        // reads at size() - 1.
        fileHelpers.clear();
        FileHelper fileHelper = new FileHelper();
        fileHelper.setFiletype(FileHelper.FILETYPE.IGNORE);
        fileHelpers.add(fileHelper);

        // For a new order the controls are laid out now; for an existing one showOrder fills the
        // list and then calls showFileHelpers itself.
        if (orderDetails == null)
            showFileHelpers();

        showOrder(orderDetails);

        Handler handler = new Handler();
        // The callback may arrive off the main thread, so the label update is posted through a
        // Handler built here on the UI thread.
        timerCounter = new TimerCounter(
                time -> {
                    handler.post(() -> {
                        // Turns elapsed seconds into mm:ss. For example "7" gives "00:07", "42"
                        // gives "00:42", and "125" gives 2 minutes and 5 seconds, so "02:05".
                        int parsetime = Integer.parseInt(time);
                        String timeInString = "";
                        if (parsetime < 10) {
                            timeInString = "".concat("00:0" + time);
                        } else if (parsetime < 60) {
                            timeInString = "".concat("00:" + time);
                        } else {
                            // Past a minute the string is rebuilt from the parsed value: minutes
                            // are zero-padded to two digits and seconds to two digits.
                            int mins = parsetime / 60;
                            if (mins < 10) {
                                timeInString = "".concat("0" + mins);
                            } else {
                                timeInString = "".concat("" + mins);
                            }
                            int secs = parsetime % 60;
                            if (secs < 10) {
                                timeInString = timeInString.concat(":0" + secs);
                            } else {
                                timeInString = timeInString.concat(":" + secs);
                            }
                        }

                        record_time.setText(timeInString);

                    });
                }
                , TimeType.Second);

        // The first listener handles item taps, the second handles remove taps; both act on the
        // shared fileHelpers list.
        attachementAdapter = new AttachementAdapter(fileHelpers, new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View view, int position) {
                super.OnItemClick(item, view, position);
                // A tap that reports a null item opens the image picker.
                if (item == null) {
                    addImage();
                }

            }
        }, new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View view, int position) {
                super.OnItemClick(item, view, position);
                // Removes every element equal to the tapped one, so duplicates under FileHelper's
                // equals are all dropped.
                while (fileHelpers.contains(item)) {
                    fileHelpers.remove(item);
                }
                if (fileHelpers.size() > 1) {
                    MakeOrder.this.attachments.setVisibility(View.VISIBLE);
                } else {
                    MakeOrder.this.attachments.setVisibility(View.VISIBLE);
                }
            }
        });

        attachments.setAdapter(attachementAdapter);
    }

    /**
     * Fills the screen from an existing order: restored attachment list, text, server voice,
     * server images and the remembered address index, then refreshes the audio controls.
     */
    private void showOrder(OrderDetails orderDetails) {
        if (orderDetails == null)
            return;

        // A saved attachment list replaces the placeholder list built in initViews, keeping its
        // voice slot as the last element.
        if (orderDetails.getFileHelpers() != null) {
            this.fileHelpers.clear();
            this.fileHelpers.addAll(orderDetails.getFileHelpers());
        }

        this.order_text.setText(orderDetails.getOrd_detail());

        // A server voice path is written into the last element and marked MUSIC with imageID 1;
        // any id other than -1 makes showFileHelpers stream it from the media URL rather than the
        // cache file.
        if (!TextUtils.isEmpty(orderDetails.getTa_ord_voice())) {
            fileHelpers.get(fileHelpers.size() - 1).setPath(orderDetails.getTa_ord_voice());
            fileHelpers.get(fileHelpers.size() - 1).setFiletype(FileHelper.FILETYPE.MUSIC);
            fileHelpers.get(fileHelpers.size() - 1).setImageID(1);
            // Setting the element back into itself makes the ObservableArrayList fire a change
            // callback so listeners see the edited entry.
            fileHelpers.set(fileHelpers.size() - 1, fileHelpers.get(fileHelpers.size() - 1));
        }

        // A list restored above already holds the server images.
        if (orderDetails.getFileHelpers() == null && orderDetails.getImages() != null) {
            for (FileHelper fileHelper : orderDetails.getImages()) {
                // Each server image is inserted at size() - 1, just before the voice slot, so the
                // voice entry stays last.
                fileHelpers.add(fileHelpers.size() - 1, fileHelper);
            }
        }

        // Finds the order's address in the cached list and stores its index under "def", which
        // loadAddresses uses as the spinner's selection. For example, a match at index 2 stores
        // "2".
        AddressesResponse readAddresses = AddressesResponse.readAddresses();
        if (readAddresses != null && readAddresses.getAddresses() != null) {
            for (int i = 0; i < readAddresses.getAddresses().size(); i++) {
                if (TextUtils.isEmpty(orderDetails.getAddr_id()))
                    continue;
                // The stored address id is a string, so it is parsed before comparing with the
                // cached address's int id.
                if (readAddresses.getAddresses().get(i).getAddr_id() == Integer.parseInt(orderDetails.getAddr_id())) {
                    Utils.saveSharedPrefrences("def", "" + i);
                    break;
                }
            }
        }
        showFileHelpers();
    }

    @Override
    public void initViewModels() {
        // Registers the shared observers from the base activity before the screen-specific ones
        // below.
        observe(model);

        model.getStoreDetailsResponse().observe(this, response -> {
            // A missing or failed response offers reload, which repeats the fetch while a store is
            // known, or cancel, which closes the screen.
            if (response == null || response.getSuccess() != 1) {
                messagesHandler.showMessageDialog(R.string.reload, R.string.cancel, R.string.error_getting_store, R.string.reload_store_details, view -> {
                    if (store == null)
                        return;
                    model.getStoreDetails(store.getId());
                }, view -> finish(), false);
            } else {
                // The fetched store replaces the current one only when present, and addresses are
                // reloaded so the spinner adapter and shipping text use it.
                if (response.getStore() != null) {
                    store = response.getStore();
                }
                loadAddresses();
            }

        });

        // On success opens the Step screen for the order being edited, passing an order marked
        // status 1, then closes this screen.
        model.getEmptyResponseMutableLiveData().observe(this, response -> {
            if (response != null && response.getSuccess() == 1) {
                Intent intent = new Intent(activity, Step.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ORDERID", orderDetails.getOrd_id());
                OrderDetails orders = new OrderDetails();
                orders.setTa_ord_voice("has_voice");
                orders.setOrd_id(orderDetails.getOrd_id());
                orders.setOrd_status(1);
                bundle.putParcelable("KEY_STORE", store);
                bundle.putParcelable("ORDER", orders);
                intent.putExtra("data", bundle);
                activity.startActivity(intent);
                finish();
            }

        });

        // On success opens the Step screen for the new order id with the current store; otherwise
        // shows an error toast.
        model.getMakeOrderMutableLiveData().observe(this, response -> {
            if (response != null && response.getSuccess() == 1) {
                Intent intent = new Intent(activity, Step.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ORDERID", response.getOrderId());
                OrderDetails orders = new OrderDetails();
                orders.setStore(store);
                orders.setOrd_id(response.getOrderId());
                bundle.putParcelable("KEY_STORE", store);
                bundle.putParcelable("ORDER", orders);
                intent.putExtra("data", bundle);
                activity.startActivity(intent);
                finish();
            } else {
                messagesHandler.showToast(R.string.error_making_order);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the Add_Address screen started from
        // this activity, so a newly added address appears in the spinner.
        loadAddresses();
    }

    /**
     * Refills the spinner from the cached addresses, selects the remembered index and refreshes
     * the shipping fee for the selected address.
     */
    public void loadAddresses() {
        // The adapter gets the current store first so rows rebuilt by setItems use it.
        adapter.setStore(store);
        AddressesResponse readAddresses = AddressesResponse.readAddresses();
        List<Address> addressList = new ArrayList<>();
        if (readAddresses != null && readAddresses.getAddresses() != null) {
            addressList.addAll(readAddresses.getAddresses());
        }
        adapter.setItems(addressList);

        // The stored index is clamped into the list: with "5" stored and 3 addresses it becomes 0.
        // With an empty list nothing is selected and the address field keeps its earlier value.
        selected = Integer.parseInt(Utils.getSharedPrefrences("def", "0"));
        if (selected < 0 || selected >= addressList.size()) {
            selected = 0;
        }
        if (selected < addressList.size())
            addressesSpinnes.setSelection(selected, true);

        if (addressList.size() > selected)
            address = addressList.get(selected);

        // An address with id -1 has no real address behind it, so no fee is shown for it.
        if (store != null && address != null) {
            if (address.getAddr_id() == -1) {
                shipping.setText(R.string.address_not_defined);
            } else {
                shipping.setText(store.getShipping(address.getArea_id()).concat(" ").concat(Utils.getLE()));
            }
        }
    }

    /**
     * Updates an existing saved order on the server; with makeOrder true a successful update is
     * followed by model.sendSavedOrder, otherwise the screen closes and the saved-orders list
     * opens.
     */
    public void updateSaveOrder(boolean makeOrder) {
        // Requires orderDetails to be non-null, because its id is sent below.
        if (isloading) return;
        String user_id = UserDetails.readUser().getUser_id();
        String order_detail = order_text.getText().toString();
        String storeid = "";
        if (store != null) {
            storeid = "" + store.getId();

        }
        // A selected row with id -1 stops the upload and opens the add-address screen with request
        // code 200.
        if (-1 == adapter.getAddress(addressesSpinnes.getSelectedItemPosition()).getAddr_id()) {
            messagesHandler.showToast(R.string.add_address_toast);
            startActivityForResult(new Intent(activity, Add_Address.class), 200);
            return;
        }

        int address_id = adapter.getAddress(addressesSpinnes.getSelectedItemPosition()).getAddr_id();
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        body.addFormDataPart("ta_cli_id", user_id);
        body.addFormDataPart("ta_addr_id", address_id + "");
        // The order id tells the server which saved order this form updates.
        body.addFormDataPart("ta_ord_id", orderDetails.getOrd_id() + "");

        // Every original server image no longer in fileHelpers is sent under ta_deleted_image[] by
        // its id, so images removed in the list are removed on the server.
        if (orderDetails.getImages() != null) {
            for (FileHelper imgs : orderDetails.getImages()) {
                if (!fileHelpers.contains(imgs))
                    body.addFormDataPart("ta_deleted_image[]", imgs.getImageID() + "");
            }
        }

        if (!TextUtils.isEmpty(order_detail)) {
            body.addFormDataPart("ta_ord_detail", order_detail);
        }

        if (!TextUtils.isEmpty(storeid))
            body.addFormDataPart("ta_sto_id", storeid);

        // The voice file is uploaded only when the slot holds a voice and it is a local recording
        // (imageID -1); a voice already on the server is not sent again.
        if (fileHelpers.get(fileHelpers.size() - 1).getFiletype() != FileHelper.FILETYPE.IGNORE) {

            if (fileHelpers.get(fileHelpers.size() - 1).getImageID() == -1) {


                MediaType mediaType = MediaType.parse("audio/*");
                RequestBody fileBody = RequestBody.create(mediaType, file(fileHelpers.get(fileHelpers.size() - 1).getPath()));

                body.addPart(MultipartBody.Part.createFormData("ta_ord_voice", FileNameUtils.getRandomName(file(fileHelpers.get(fileHelpers.size() - 1).getPath())), fileBody));
            }
        }

        // The loop stops before the last index, which is the voice slot. Only local images are
        // uploaded, each passed through fileCompressed, while the random part name is built from
        // the uncompressed file.
        for (int i = 0; i < fileHelpers.size() - 1; i++) {
            if (fileHelpers.get(i).getImageID() == -1) {
                RequestBody fileBodyImage = RequestBody.create(MediaType.parse("image/*"), fileCompressed(fileHelpers.get(i).getPath()));
                body.addPart(MultipartBody.Part.createFormData("ta_ord_image[]", FileNameUtils.getRandomName(file(fileHelpers.get(i).getPath())), fileBodyImage));
            }
        }

        // The empty listener object is handed to the progress dialog, and the upload callback
        // below pushes percentage strings into it.
        MessageDialog.OnProgressChanged onProgressChanged = new MessageDialog.OnProgressChanged() {
        };

        messagesHandler.showProgressBar(R.string.saving_order, false, onProgressChanged);

        Call<EmptyResponse> call = APIClient.getInstance().updateSaveOrder(new CountingRequestBody(body.build(), (bytesWritten, contentLength) -> {
            // With a content length of zero the percentage would divide by zero, so no progress is
            // reported.
            if (contentLength == 0)
                return;

            // The byte callback is moved to the UI thread before touching the dialog. For example,
            // 512 of 2048 bytes written shows "25%".
            runOnUiThread(() -> onProgressChanged.onProgressChanged((100 * bytesWritten / contentLength) + "%"));

        }));
        // Set after the call is built and before it is queued; both callbacks clear it.
        isloading = true;
        call.enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                messagesHandler.hideDialog();
                isloading = false;
                if (response.body() == null)
                    messagesHandler.showToast(response.message());
                else {
                    if (response.body().getSuccess() == 1) {
                        // makeOrder true turns the successful update into sending the saved order;
                        // false returns the user to the saved-orders list.
                        if (makeOrder) {
                            model.sendSavedOrder(orderDetails.getOrd_id() + "");
                        } else {
                            finish();
                            startActivity(SavedOrders.class);
                        }
                    } else {
                        messagesHandler.showToast(R.string.error_updating_saved_order);
                    }
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                isloading = false;
                messagesHandler.hideDialog();
                messagesHandler.showToast(Utils.getStringRes(R.string.failed_to_save_order) + " " + t.getMessage());
            }
        });
    }

    /**
     * Saves the order as a draft. An order with no text and only the empty voice slot is refused,
     * and an existing draft with status 0 is routed through updateSaveOrder instead.
     */
    @OnClick(R.id.save_order)
    public void saveOrder() {
        if (isloading) return;
        String user_id = UserDetails.readUser().getUser_id();
        String order_detail = order_text.getText().toString();
        String storeid = "";
        if (store != null) {
            storeid = "" + store.getId();

        }
        // Size 1 with an IGNORE entry means no images and no voice; together with empty text there
        // is nothing to save.
        if (fileHelpers.size() == 1 && fileHelpers.get(0).getFiletype() == FileHelper.FILETYPE.IGNORE && TextUtils.isEmpty(order_detail)) {
            showText(true);
            messagesHandler.showToast(R.string.order_have_no_data);
            return;
        }
        // Status 0 marks an existing saved draft, so the form is sent as an update rather than a
        // new save.
        if (orderDetails != null && orderDetails.getOrd_status() == 0) {
            updateSaveOrder(false);
            return;
        }
        // A placeholder address (id -1) cannot be saved against, so the add-address screen is
        // opened instead.
        if (-1 == adapter.getAddress(addressesSpinnes.getSelectedItemPosition()).getAddr_id()) {
            messagesHandler.showToast(R.string.add_address_toast);
            startActivityForResult(new Intent(activity, Add_Address.class), 200);
            return;
        }
        int address_id = adapter.getAddress(addressesSpinnes.getSelectedItemPosition()).getAddr_id();
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        body.addFormDataPart("ta_cli_id", user_id);
        body.addFormDataPart("ta_addr_id", address_id + "");

        if (!TextUtils.isEmpty(order_detail)) {
            body.addFormDataPart("ta_ord_detail", order_detail);
        }

        if (!TextUtils.isEmpty(storeid))
            body.addFormDataPart("ta_sto_id", storeid);

        // Any voice slot that is not IGNORE is uploaded from its path here, without checking
        // whether it is local.
        if (fileHelpers.get(fileHelpers.size() - 1).getFiletype() != FileHelper.FILETYPE.IGNORE) {
            MediaType mediaType = MediaType.parse("audio/*");
            RequestBody fileBody = RequestBody.create(mediaType, file(fileHelpers.get(fileHelpers.size() - 1).getPath()));

            body.addPart(MultipartBody.Part.createFormData("ta_ord_voice", FileNameUtils.getRandomName(file(fileHelpers.get(fileHelpers.size() - 1).getPath())), fileBody));
        }

        // Every element before the voice slot is compressed and uploaded as ta_ord_image[],
        // whatever its imageID.
        for (int i = 0; i < fileHelpers.size() - 1; i++) {
            RequestBody fileBodyImage = RequestBody.create(MediaType.parse("image/*"), fileCompressed(fileHelpers.get(i).getPath()));
            body.addFormDataPart("ta_ord_image[]", FileNameUtils.getRandomName(file(fileHelpers.get(i).getPath())), fileBodyImage);
        }

        MessageDialog.OnProgressChanged onProgressChanged = new MessageDialog.OnProgressChanged() {
        };

        messagesHandler.showProgressBar(R.string.saving_order, false, onProgressChanged);
        Call<EmptyResponse> call = APIClient.getInstance().saveOrder(new CountingRequestBody(body.build(), (bytesWritten, contentLength) -> {
            // This callback reports only when bytesWritten equals contentLength, so the dialog
            // receives "100%" once the whole body is written.
            if (bytesWritten != contentLength || contentLength == 0)
                return;

            runOnUiThread(() -> onProgressChanged.onProgressChanged((100 * bytesWritten / contentLength) + "%"));

        }));
        isloading = true;
        call.enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                messagesHandler.hideDialog();
                isloading = false;
                if (response.body() == null)
                    messagesHandler.showToast(response.message());
                else if (response.body().getSuccess() == 1) {
                    // The draft is saved, so this screen closes and the saved-orders list opens.
                    finish();
                    startActivity(SavedOrders.class);
                } else {
                    messagesHandler.showToast(R.string.error_saving_order);
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                messagesHandler.hideDialog();
                isloading = false;
                messagesHandler.showToast(Utils.getStringRes(R.string.failed_to_save_order) + " " + t.getMessage());
            }
        });
    }

    /**
     * When settings arrive, the button label is changed if the relevant stop flag holds 1: the
     * stop-store setting for store orders, the stop-delivery setting when there is no store.
     */
    @Override
    public void onReceive(List<AppSetting> settings) {
        super.onReceive(settings);
        AppSetting findAppSetting = SettingResponse.getStopStore();
        if (store == null)
            findAppSetting = SettingResponse.getStopDelivery();

        if (findAppSetting != null && findAppSetting.checkValue(1)) {
            make_order.setText(R.string.make_order_not_available);
        }
    }

    /**
     * Places the order. Checks run in this order: stop flag, store open, store coverage of the
     * address area, non-empty content, saved-draft routing, real address; then the form is built
     * and uploaded.
     */
    @OnClick(R.id.make_order)
    public void makeOrder(View view) {
        if (isloading) return;
        // Uses the same stop-flag selection as onReceive; when the flag holds 1 the tap does
        // nothing.
        AppSetting findAppSetting = SettingResponse.getStopStore();
        if (store == null)
            findAppSetting = SettingResponse.getStopDelivery();

        if (findAppSetting != null && findAppSetting.checkValue(1)) {
            return;
        }

        String user_id = UserDetails.readUser().getUser_id();
        String order_detail = order_text.getText().toString();
        String storeid = "";
        if (store != null) {
            // A closed store shows a dialog with its opening and closing hours and stops here.
            if (!Utils.checkOpen(store, true)) {
                messagesHandler.showMessageDialog(Utils.getStringRes(R.string.store_is_closed), Utils.getStringRes(R.string.store_is_closed_now_it_open_from_to) + store.getOpenHourString() + " - " + store.getCloseHourString());
                return;
            }

            storeid = "" + store.getId();

            // A store with no coverage areas is refused; otherwise the address's area id must
            // match one of the store's area ids.
            if (store.getCoverage_area() == null || store.getCoverage_area().size() == 0) {
                messagesHandler.showToast(R.string.store_not_delivering_in_current_time);
                return;
            } else {
                boolean store_dont_delivering = true;
                // Reads the address field, which onItemSelected and loadAddresses keep set to the
                // spinner's current address.
                for (CoverageArea coverageArea : store.getCoverage_area()) {
                    if (coverageArea.getTa_ar_id() == address.getArea_id()) {
                        store_dont_delivering = false;
                    }
                }
                if (store_dont_delivering) {
                    messagesHandler.showToast(R.string.store_dont_deliver_to_address);
                    return;
                }
            }
        }

        // Same empty-order rule as saveOrder, with the guide restarted to show where to add
        // content.
        if (fileHelpers.size() == 1 && fileHelpers.get(0).getFiletype() == FileHelper.FILETYPE.IGNORE && TextUtils.isEmpty(order_detail)) {
            showText(true);
            messagesHandler.showToast(R.string.order_have_no_data);
            return;
        }

        // A tap on an existing saved draft (real id, status 0) updates that draft and then sends
        // it through updateSaveOrder(true); a null view skips this branch.
        if (view != null && orderDetails != null && orderDetails.getOrd_id() != -1 && orderDetails.getOrd_status() == 0) {
            updateSaveOrder(true);
            return;
        }

        // A placeholder address (id -1) sends the user to add one with request code 200.
        if (-1 == adapter.getAddress(addressesSpinnes.getSelectedItemPosition()).getAddr_id()) {
            messagesHandler.showToast(R.string.add_address_toast);
            startActivityForResult(new Intent(activity, Add_Address.class), 200);
            return;
        }
        int address_id = adapter.getAddress(addressesSpinnes.getSelectedItemPosition()).getAddr_id();
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        body.addFormDataPart("ta_cli_id", user_id);
        body.addFormDataPart("ta_addr_id", address_id + "");

        if (!TextUtils.isEmpty(order_detail)) {
            body.addFormDataPart("ta_ord_detail", order_detail);
        }

        if (!TextUtils.isEmpty(storeid))
            body.addFormDataPart("ta_sto_id", storeid);

        // A local recording is uploaded as a file; a voice already on the server is referenced by
        // its path under ta_used_voice.
        if (fileHelpers.get(fileHelpers.size() - 1).getFiletype() != FileHelper.FILETYPE.IGNORE) {

            if (fileHelpers.get(fileHelpers.size() - 1).getImageID() == -1) {

                String fileName = FileNameUtils.getRandomName(file(fileHelpers.get(fileHelpers.size() - 1).getPath()));
                MediaType mediaType = MediaType.parse("audio/*");
                RequestBody fileBody = RequestBody.create(mediaType, file(fileHelpers.get(fileHelpers.size() - 1).getPath()));
                body.addPart(MultipartBody.Part.createFormData("ta_ord_voice", fileName, fileBody));
            } else {
                // The server path is sent as plain text so the new order reuses the stored voice.
                body.addFormDataPart("ta_used_voice", "" + fileHelpers.get(fileHelpers.size() - 1).getPath());

            }
        }

        // Local images are compressed and uploaded; server images are referenced by id under
        // ta_used_image[]. The last index, the voice slot, is skipped.
        for (int i = 0; i < fileHelpers.size() - 1; i++) {
            if (fileHelpers.get(i).getImageID() == -1) {
                RequestBody fileBodyImage = RequestBody.create(MediaType.parse("image/*"), fileCompressed(fileHelpers.get(i).getPath()));
                body.addFormDataPart("ta_ord_image[]", FileNameUtils.getRandomName(file(fileHelpers.get(i).getPath())), fileBodyImage);
            } else {
                body.addFormDataPart("ta_used_image[]", "" + fileHelpers.get(i).getImageID());
            }
        }
        // Set before the progress dialog opens and cleared in both callbacks.
        isloading = true;

        MessageDialog.OnProgressChanged onProgressChanged = new MessageDialog.OnProgressChanged() {
        };
        messagesHandler.showProgressBar(R.string.making_order, false, onProgressChanged);

        APIClient.getInstance().makeOrderCall(new CountingRequestBody(body.build(), (bytesWritten, contentLength) -> {
            if (bytesWritten != contentLength || contentLength == 0)
                return;

            runOnUiThread(() -> onProgressChanged.onProgressChanged((100 * bytesWritten / contentLength) + "%"));

        })).enqueue(new Callback<MakeOrderResponse>() {
            @Override
            public void onResponse(Call<MakeOrderResponse> call, Response<MakeOrderResponse> response) {
                messagesHandler.hideDialog();
                isloading = false;
                if (response.body() == null)
                    messagesHandler.showToast(response.message());
                else {
                    // On success opens the Step screen with the new order id, an order marked
                    // status 1 and the current store, then closes this screen.
                    if (response.body().getSuccess() == 1) {
                        Intent intent = new Intent(activity, Step.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("ORDERID", response.body().getOrderId());
                        OrderDetails orders = new OrderDetails();
                        orders.setTa_ord_voice("has_voice");
                        orders.setTa_ord_voice("has_voice");
                        orders.setOrd_id(response.body().getOrderId());
                        orders.setOrd_status(1);
                        bundle.putParcelable("KEY_STORE", store);
                        bundle.putParcelable("ORDER", orders);
                        intent.putExtra("data", bundle);
                        activity.startActivity(intent);
                        finish();
                    } else {
                        messagesHandler.showToast(R.string.error_making_order);
                    }
                }
            }

            @Override
            public void onFailure(Call<MakeOrderResponse> call, Throwable t) {
                isloading = false;
                messagesHandler.hideDialog();
                messagesHandler.showToast(Utils.getStringRes(R.string.failed_to_save_order) + " " + t.getMessage());
            }
        });
    }

    @Override
    @OnClick(R.id.add_address)
    public void addAddress() {
        // Request code 200 is not handled in onActivityResult; the new address is picked up by
        // loadAddresses in onResume.
        startActivityForResult(new Intent(activity, Add_Address.class), 200);
    }

    @OnClick(R.id.attachments)
    public void attachments() {
        // Shows the attachments dialog under the tag "attachments".
        AttachmentsDialog attachmentsDialog = new AttachmentsDialog();
        attachmentsDialog.show(getSupportFragmentManager(), "attachments");
    }

    /**
     * Compresses an image before upload; on any exception the original file is returned, so an
     * upload still has a file.
     */
    private File fileCompressed(String path) {
        try {
            return new Compressor(this)
                    .compressToFile(new File(path));
        } catch (Exception e) {
        }
        return new File(path);
    }

    /**
     * Wraps a path in a File for upload bodies and name generation.
     */
    private File file(String path) {
        return new File(path);
    }

    /**
     * Stores the chosen address and remembers its index as the default, opens the add-address
     * screen for a placeholder row, and updates the shipping fee.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.address = adapter.getAddress(position);
        // Guarded by try because getAddress may return null, and only real ids (above -1) are
        // saved as the default index.
        try {
            if (address.getAddr_id() > -1) {
                Utils.saveSharedPrefrences("def", position + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (address != null) {
            // A row with id -1 opens the add-address screen and returns before the shipping text
            // is touched.
            if (-1 == address.getAddr_id()) {
                startActivityForResult(new Intent(activity, Add_Address.class), 200);
                return;
            } else {
                Utils.saveSharedPrefrences("def", position + "");
            }
            String address_utxt = "";
            if (!TextUtils.isEmpty(address.getBuild_number())) {
                address_utxt = address_utxt.concat(Utils.getStringRes(R.string.building_number).concat(" ").concat(address.getBuild_number()));
            }

            if (!TextUtils.isEmpty(address.getStreet())) {
                if (!TextUtils.isEmpty(address_utxt)) {
                    address_utxt = address_utxt.concat(" , ");
                }
                address_utxt = address_utxt.concat(Utils.getStringRes(R.string.street).concat(" ").concat(address.getStreet()));
            }
        }

        // The fee is shown only with both a store and an address; any exception from the fee
        // lookup leaves the text unchanged.
        if (store != null && address != null) {
            try {
                shipping.setText(store.getShipping(address.getArea_id()).concat(" ").concat(Utils.getLE()));
                shipping.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }

        } else {
            shipping.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows the audio controls for the voice slot and prepares the player from the right source;
     * an empty list is left alone.
     */
    public void showFileHelpers() {
        if (fileHelpers.size() == 0)
            return;

        // A voice in the last slot shows the play button and seek bar and hides the recording
        // label and remove button.
        if (fileHelpers.get(fileHelpers.size() - 1).getFiletype() != FileHelper.FILETYPE.IGNORE) {

            seekbar.setVisibility(View.VISIBLE);
            play.setVisibility(View.VISIBLE);
            record_time.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
            // A server voice (imageID other than -1) streams from the media URL plus its path; a
            // local one plays the cache recording file.
            if (fileHelpers.get(fileHelpers.size() - 1).getImageID() != -1) {
                prepareExoPlayerFromURL(Uri.parse(Utils.getStringRes(R.string.media_url) + fileHelpers.get(fileHelpers.size() - 1).getPath()));
            } else {
                prepareExoPlayerFromFileUri(Uri.fromFile(file()));
            }

        } else {
            seekbar.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            record_time.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
        }

        if (fileHelpers.size() > 1) {
            this.attachments.setVisibility(View.VISIBLE);
            for (int i = 0; i < fileHelpers.size() - 1; i++) {
            }
        } else {
            this.attachments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the image picker with up to 10 picks, request code 100, pre-selecting the local images
     * already attached so the result lists the full choice.
     */
    @OnClick(R.id.add_attachment)
    public void addImage() {
        ArrayList<String> preSelectedUrls = new ArrayList<>();
        if (fileHelpers != null) {
            for (FileHelper fileHelper : fileHelpers) {
                // Only local images are pre-selected; server images are not part of the picker's
                // result.
                if (fileHelper.getFiletype() == FileHelper.FILETYPE.IMAGE && fileHelper.getImageID() == -1) {
                    preSelectedUrls.add(fileHelper.getPath());
                }
            }
        }
        Pix.start(this, Options.init()
                .setRequestCode(100)
                .setCount(10)
                .setFrontfacing(false)
                .setPreSelectedUrls(preSelectedUrls)
                .setImageQuality(ImageQuality.HIGH)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPath("/pix/images"));
    }

    /**
     * Asks for storage and microphone together; the array order fixes the grantResults indices
     * read in onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, RequestPermissionCode);
    }

    /**
     * Only the microphone permission gates recording.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * For the recording request, a denial of either permission shows a toast; an empty result
     * array opens the image picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    // Index 1 is the microphone because RECORD_AUDIO is second in the requested
                    // array.
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {

                    } else {
                        Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_LONG).show();
                    }
                } else {
                    addImage();
                }
                break;
        }
    }

    /**
     * Ends recording and stores the cache file as a local MUSIC entry in the voice slot, replacing
     * whatever was there, then prepares playback of that file.
     */
    public void stopRecord() {
        try {
            isPlaying = false;
            play.setVisibility(View.VISIBLE);
            seekbar.setVisibility(View.VISIBLE);
            seekbar.setProgress(0);
            recorder.stopRecording();
            record.setImageResource(R.drawable.ic_record);
            play.setImageResource(R.drawable.ic_play);
            remove.setVisibility(View.GONE);
            record_time.setVisibility(View.GONE);
            timerCounter.cancel();
            isRecording = false;
            recorder = null;
            // imageID -1 marks the voice as local, so submit paths upload the file instead of
            // referencing a server path.
            FileHelper fileHelper = new FileHelper();
            fileHelper.setPath(file().getAbsolutePath());
            fileHelper.setImageID(-1);
            fileHelper.setFiletype(FileHelper.FILETYPE.MUSIC);
            fileHelpers.set(fileHelpers.size() - 1, fileHelper);
        } catch (Exception e) {
            // Any failure, such as a null recorder, is printed and the remaining steps of the try
            // block are skipped.
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Posted on the record button so its scale returns to 1 after the last amplitude-driven
        // animation.
        record.post(() -> animateVoice(0));

        // Runs even when the try block failed, so the player is pointed at whatever the cache file
        // holds.
        prepareExoPlayerFromFileUri(Uri.fromFile(file()));
    }


    /**
     * Toggles recording when the microphone permission is held; otherwise asks for permissions and
     * does nothing else on this tap.
     */
    @OnClick(R.id.record)
    public void record() {
        if (checkPermission()) {
            if (isRecording) {
                stopRecord();
            } else {
                try {
                    // The previous recording is deleted first so the new one starts from an empty
                    // file.
                    File file = file();
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                isPlaying = false;

                // The recorder is rebuilt for each recording, because stopRecord sets it to null.
                setupRecorder();

                recorder.startRecording();
                play.setVisibility(View.GONE);
                seekbar.setVisibility(View.GONE);
                record.setImageResource(R.drawable.ic_stop);
                record_time.setVisibility(View.VISIBLE);
                timerCounter.startTimer();
                isRecording = true;
                remove.setVisibility(View.VISIBLE);
            }
        } else {
            requestPermission();
        }

    }

    private void setupRecorder() {
        // Records microphone audio as WAV into the cache file, scaling the button on each chunk by
        // its peak amplitude divided by 200.
        recorder = OmRecorder.wav(
                new PullTransport.Default(mic(), chunk ->
                        animateVoice((float) (chunk.maxAmplitude() / 200.0))
                ), file());
    }

    /**
     * Scales the record button to 1 plus the given value on both axes over 10 ms. For example, a
     * peak amplitude of 100 gives 0.5, so a scale of 1.5.
     */
    private void animateVoice(final float maxPeak) {
        record.animate().scaleX(1 + maxPeak).scaleY(1 + maxPeak).setDuration(10).start();
    }

    /**
     * Microphone input as 16-bit PCM, mono, at 44100 Hz.
     */
    private PullableSource mic() {
        return new PullableSource.Default(
                new AudioRecordConfig.Default(
                        MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.CHANNEL_IN_MONO, 44100
                )
        );
    }

    /**
     * Stops any recording, then marks the voice slot IGNORE so no voice is submitted, and hides
     * the playback controls.
     */
    @OnClick(R.id.remove)
    public void remove() {
        stopRecord();
        isPlaying = false;
        // stopRecord has just written a MUSIC entry into the slot, so its type is switched back to
        // IGNORE here.
        fileHelpers.get(fileHelpers.size() - 1).setFiletype(FileHelper.FILETYPE.IGNORE);
        fileHelpers.set(fileHelpers.size() - 1, fileHelpers.get(fileHelpers.size() - 1));

        play.setVisibility(View.GONE);
        remove.setVisibility(View.GONE);
        seekbar.setVisibility(View.GONE);
    }

    /**
     * Handles only the image picker result (request 100): adds new picks and drops local images
     * the user deselected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, including 200 from the add-address screen, are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            if (returnValue != null && returnValue.size() > 0) {
                this.attachments.setVisibility(View.VISIBLE);
                for (String string : returnValue) {
                    FileHelper fileHelper = new FileHelper();
                    fileHelper.setFiletype(FileHelper.FILETYPE.IMAGE);
                    fileHelper.setPath(string);
                    attachementAdapter.addItem(fileHelper);
                    // A path already in the list is not added twice; new picks go to index 0,
                    // keeping the voice slot last.
                    if (fileHelpers.contains(fileHelper)) {
                    } else {
                        fileHelpers.add(0, fileHelper);
                    }
                }

                // Any local image whose path is absent from the picker result is removed. After
                // each removal i becomes -1, so the loop's i++ restarts the scan at index 0.
                for (int i = 0; i < fileHelpers.size(); i++) {
                    if (fileHelpers.get(i).getFiletype() == FileHelper.FILETYPE.IMAGE && fileHelpers.get(i).getImageID() == -1) {
                        if (!returnValue.contains(fileHelpers.get(i).path)) {
                            attachementAdapter.removeItem(fileHelpers.get(i));
                            fileHelpers.remove(i);
                            i = -1;
                        }
                    }
                }
            } else {
                // An empty picker result clears the adapter.
                attachementAdapter.clear();
            }
        }
    }

    /**
     * Prepare ExoPlayer to play a file specified by a Uri.
     *
     * @param uri - the Uri of the file to play
     */
    private void prepareExoPlayerFromFileUri(Uri uri) {
        // A new recording gets a new player; the one before is let go.
        if (exoPlayer != null)
            exoPlayer.release();
        // The shared event listener drives the seek bar and end-of-playback reset for this player.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(activity, new DefaultTrackSelector(), new DefaultLoadControl());
        exoPlayer.addListener(eventListener);

        DataSpec dataSpec = new DataSpec(uri);
        // The file source is opened here so getUri() returns the file URI used to build the media
        // source below.
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }

        // The factory returns this one FileDataSource instance for every request.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return fileDataSource;
            }
        };
        // getUri() is read while the source is still open, which is why open() runs before this
        // line and close() after it.
        ExtractorMediaSource audioSource = new ExtractorMediaSource(fileDataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
        // The player opens the source again itself; the file opened here is closed.
        try {
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        // Preparing starts loading; the READY state in the listener then sets the seek bar range
        // and starts its refresh loop.
        exoPlayer.prepare(audioSource);

        initMediaControls();
    }

    /**
     * Prepare ExoPlayer to play an online file specified by a Url.
     *
     * @param uri - the Uri of the file to play
     */
    private void prepareExoPlayerFromURL(Uri uri) {
        // Builds a streaming player for a voice stored on the server, with the same event listener
        // as local playback.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultLoadControl loadControl = new DefaultLoadControl();
        exoPlayer = ExoPlayerFactory.newSimpleInstance(activity, trackSelector, loadControl);


        // Remote media is fetched through the default data source factory with a user-agent string
        // built by ExoPlayer's Util.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "exoplayer2example"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        ExtractorMediaSource videoSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);

        exoPlayer.addListener(eventListener);

        exoPlayer.prepare(videoSource);
        initMediaControls();
    }

    /**
     * Media controls consist of the seek bar only.
     */
    private void initMediaControls() {
        initSeekBar();
    }

    @OnClick(R.id.play)
    public void initPlayButtonn() {
        play.requestFocus();
        setPlayPause(!isPlaying);
    }

    /**
     * Starting also restarts the seek-bar refresh loop, which ends by itself once isPlaying is
     * false.
     */
    private void setPlayPause(boolean play) {
        isPlaying = play;
        exoPlayer.setPlayWhenReady(isPlaying);
        if (!isPlaying) {
            this.play.setImageResource(R.drawable.ic_play);
        } else {
            setProgresss();
            this.play.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * Formats milliseconds as m:ss or h:mm:ss. For example, 3725000 ms is 3725 seconds, which
     * gives 1 hour, 2 minutes and 5 seconds, so "1:02:05"; 65000 ms gives "01:05".
     */
    private String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Whole seconds are taken first, so any leftover milliseconds are dropped.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        // Hours appear only when at least one full hour has passed.
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * The seek bar works in seconds: a 65000 ms track gives a max of 65, and the loop below moves
     * the thumb once per second.
     */
    private void setProgresss() {
        seekbar.setMax((int) exoPlayer.getDuration() / 1000);
        if (handler == null)
            handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The loop ends once playback is paused or the player is gone; setPlayPause(true)
                // or a READY state starts a new one.
                if (exoPlayer == null || !isPlaying) {
                    return;
                }
                seekbar.setMax((int) exoPlayer.getDuration() / 1000);
                int mCurrentPosition = (int) exoPlayer.getCurrentPosition() / 1000;
                seekbar.setProgress(mCurrentPosition);

                // Reposts itself every 1000 ms while playing.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Connects user drags on the seek bar to player seeks and sets the bar's range from the
     * player's duration.
     */
    private void initSeekBar() {
        seekbar.requestFocus();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }

                // Progress is in seconds, so it is multiplied by 1000 for the player's millisecond
                // position.
                exoPlayer.seekTo(progress * 1000);

            }
        });
        // Resetting the max to 0 first clears the old range before the new duration is applied.
        seekbar.setMax(0);
        seekbar.setMax((int) exoPlayer.getDuration() / 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The polling ends with the screen.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // The player is null when no voice was ever prepared; the exception from that case is
        // swallowed.
        try {
            exoPlayer.release();
        } catch (Exception e) {
        }
    }

    /**
     * Fixed cache location shared by the recorder, the local playback and stopRecord's voice
     * entry, so each new recording replaces the last.
     */
    private File file() {
        return new File(activity.getCacheDir(), "tawseel.mp3");
    }
}
