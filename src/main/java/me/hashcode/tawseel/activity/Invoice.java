/*
 * Shows one order's invoice. The order passed in under "ORDER" is drawn at once and then refreshed
 * from the order-details API, and each response that carries an order replaces it and redraws
 * through showImgs. showImgs fills the texts, address, image and item lists and the invoices
 * button. When the order has a voice note, it also prepares an ExoPlayer whose position drives a
 * seek bar through a Handler task that repeats every second. Calls to the store or driver go
 * through showCall, which asks for the call permission when needed; onRequestPermissionsResult
 * then dials the number kept in phoneNumer.
 */
package me.hashcode.tawseel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.AttachementAdapterNoRemove;
import me.hashcode.tawseel.adapter.OrderItemsAdapter;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.order.OrderDetailsResponse;
import me.hashcode.tawseel.api.models.setting.Area;
import me.hashcode.tawseel.api.models.setting.City;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.dialogfragments.InvoicesDialog;
import me.hashcode.tawseel.dialogfragments.SelectionDialog;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.FileHelper;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.OrdersViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Invoice extends BaseActivityView {
    /**
     * Log tag shared by the player event messages.
     */
    private static final String TAG = "Invoice";
    @BindView(R.id.contact)
    TextView contact;
    @BindView(R.id.check_invoices)
    View checkInvoices;
    @BindView(R.id.recycler_imgs)
    RecyclerView recycler;
    @BindView(R.id.recycler_items)
    RecyclerView recycler_items;
    @BindView(R.id.order_id)
    TextView requestID;
    @BindView(R.id.client)
    TextView client;
    @BindView(R.id.order_details)
    TextView order_details;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.editTexttwo)
    TextView time;
    @BindView(R.id.address)
    TextView addressView;
    @BindView(R.id.seekbar_container)
    View seekbar_container;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.play_time)
    TextView play_time;
    @BindView(R.id.play)
    ImageView play;

    /**
     * Holds the phone selection dialog so its own click handler can dismiss it after dialing.
     */
    DialogFragment fragment;
    /**
     * Number from the latest showCall(String), kept so the call can still be placed when the
     * permission result arrives later.
     */
    String phoneNumer = "";
    /**
     * Request code matched in onRequestPermissionsResult; results for any other code are ignored
     * there.
     */
    private static final int REQUEST_PHONE_CALL = 200;
    /*
     * Player for the order's voice note. The event listener below is added to it
     * in prepareExoPlayerFromURL.
     */
    private SimpleExoPlayer exoPlayer;
    /**
     * Mostly logs; only the ended and ready states change the screen.
     */
    private Player.EventListener eventListener =
            new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                    Log.i(TAG, "onTimelineChanged");
                }

                @Override
                public void onTracksChanged(
                        TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.i(TAG, "onTracksChanged");
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.i(TAG, "onLoadingChanged");
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.i(TAG, "onPlayerStateChanged: playWhenReady = "
                            + String.valueOf(playWhenReady)
                            + " playbackState = " + playbackState);
                    switch (playbackState) {
                        // At the end the player is paused, the icon goes back to play and the
                        // position rewinds to 0, so the next tap replays from the start.
                        case Player.STATE_ENDED:
                            Log.i(TAG, "Playback ended!");
                            setPlayPause(false);
                            exoPlayer.seekTo(0);
                            // Refreshes the seek bar max; the repeating update task stops at once
                            // here because isPlaying was just set to false.
                            setProgresss();
                            break;
                        // Ready is also reached after a seek or after buffering ends, so the seek
                        // bar max and position are refreshed each time.
                        case Player.STATE_READY:
                            long currentPos = exoPlayer.getCurrentPosition();
                            Log.i(TAG, "ExoPlayer ready! pos: " + currentPos + " max: " +
                                    stringForTime((int) exoPlayer.getDuration()));
                            setProgresss();
                            break;

                        case Player.STATE_BUFFERING:
                            Log.i(TAG, "Playback buffering!");
                            break;

                        case Player.STATE_IDLE:
                            Log.i(TAG, "ExoPlayer idle!");
                            break;
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Log.i(TAG, "onPlaybackError: "
                            + error.getMessage());
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.i(TAG, "onPositionDiscontinuity");
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.activity_invoice);
    }

    @Override
    protected void initVaribles() {
        // Reads the order from data under "ORDER", the same key saveInstanceState writes, so the
        // order survives recreation.
        order = data.getParcelable("ORDER");
    }

    @Override
    protected void saveInstanceState(Bundle outstate, PersistableBundle outPersistentState) {
        // Saves the current order, which after a successful fetch is the refreshed one rather than
        // the one first passed in.
        outstate.putParcelable("ORDER", order);
        super.saveInstanceState(outstate, outPersistentState);
    }

    OrderDetails order;
    Callback<OrderDetailsResponse> orderDetailsCallback;
    OrderItemsAdapter orderItemsAdapter;
    OrdersViewModel model;

    @Override
    public void initViewModels() {
        model = ViewModelProviders.of(this).get(OrdersViewModel.class);
        observe(model);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Without an order nothing can be shown or fetched, so the screen closes instead.
        if (order == null) {
            onBackPressed();
            return;
        }
        // First draw uses the passed-in order, so the screen is filled while the fresh details
        // load.
        showImgs();
        // One callback is kept in a field so both retry buttons can enqueue this same callback
        // again; the loop ends when a response carries an order or the user closes the screen.
        orderDetailsCallback = new Callback<OrderDetailsResponse>() {
            @Override
            public void onResponse(Call<OrderDetailsResponse> call, Response<OrderDetailsResponse> response) {
                // An empty body or a body without an order is treated like a network error and
                // offers the same retry dialog.
                if (response.body() != null && response.body().getOrder() != null) {
                    order = response.body().getOrder();
                    showImgs();

                } else {

                    Invoice.this.messagesHandler.showMessageDialog(R.string.error, R.string.connect_to_network
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry shows a progress bar and sends the request again for
                                    // the same order id.
                                    Invoice.this.messagesHandler.showProgressBar(R.string.loading, false);
                                    APIClient.getInstance().getOrderDetails(order.getOrd_id()).enqueue(orderDetailsCallback);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Choosing the other button closes the screen instead of
                                    // retrying.
                                    Invoice.this.finish();
                                }
                            });
                }

            }

            @Override
            public void onFailure(Call<OrderDetailsResponse> call, Throwable t) {
                Invoice.this.messagesHandler.showMessageDialog(R.string.error, R.string.connect_to_network, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Invoice.this.messagesHandler.showProgressBar(R.string.loading, false);
                        APIClient.getInstance().getOrderDetails(order.getOrd_id()).enqueue(orderDetailsCallback);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Invoice.this.finish();
                    }
                });
            }
        };
        // Refresh request; its result arrives in orderDetailsCallback.
        APIClient.getInstance().getOrderDetails(order.getOrd_id()).enqueue(orderDetailsCallback);

    }


    public void showImgs() {
        // The invoices button is hidden when the count is empty or "0"; a count such as "3" shows
        // it.
        if (TextUtils.isEmpty(order.getInvoices_count()) || "0".equalsIgnoreCase(order.getInvoices_count())) {
            checkInvoices.setVisibility(View.GONE);
        } else {
            checkInvoices.setVisibility(View.VISIBLE);
        }
        // The voice note URL is the media_url string resource followed by Ta_ord_voice; each
        // redraw prepares a new player for it.
        if (order != null && !TextUtils.isEmpty(order.getTa_ord_voice())) {
            seekbar_container.setVisibility(View.VISIBLE);
            prepareExoPlayerFromURL(Uri.parse(Utils.getStringRes(R.string.media_url) + order.getTa_ord_voice()));
        } else {
            seekbar_container.setVisibility(View.GONE);
        }
        // Heading is the order_id label, a dot and a space, then the id.
        requestID.setText(Utils.getStringRes(R.string.order_id) + ". " + order.getOrd_id());
        order_details.setText(order.getOrd_detail());
        // Details stay visible when a voice note exists, even if the text is blank; they hide only
        // when both are missing.
        if (order_details.getText().toString().trim().length() == 0 && TextUtils.isEmpty(order.getTa_ord_voice())) {
            order_details.setVisibility(View.GONE);
        } else {
            order_details.setVisibility(View.VISIBLE);
        }
        price.setText(order.getOrd_totalPrice());
        // Shows the estimate, a space, then the minute string, so "30" becomes "30 " followed by
        // that word.
        time.setText(order.getOrd_estimate_time()+" "+Utils.getStringRes(R.string.minute));

        Address address = order.getAddress();
        if (address != null) {
            // The address is built in three parts: flat and floor, then building and street, then
            // area and city on a second line. With flat "4" and floor "2" the first part reads
            // flat label " : 4, " floor label " : 2"; with neither it stays empty.
            String text = "";
            if (!TextUtils.isEmpty(address.getFlat_number()))
                text = text.concat(Utils.getStringRes(R.string.flat_number) + " : " + address.getFlat_number());
            if (!TextUtils.isEmpty(address.getFloor_number())) {
                if (!TextUtils.isEmpty(text))
                    text = text.concat(", ");
                text = text.concat(Utils.getStringRes(R.string.floor) + " : " + address.getFloor_number());
            }
            String text2 = "";
            if (!TextUtils.isEmpty(address.getBuild_number()))
                text2 = text2.concat(Utils.getStringRes(R.string.building) + " : " + address.getBuild_number());
            if (!TextUtils.isEmpty(address.getStreet())) {
                if (!TextUtils.isEmpty(text2))
                    text2 = text2.concat(", ");
                text2 = text2.concat(Utils.getStringRes(R.string.street) + " : " + address.getStreet());
            }
            String text3 = "";
            // Area and city names come from City.readCities. The address's area id is compared as
            // text, ignoring case, against every area of every city. The last match wins, and with
            // no match the second line stays empty.
            List<City> cities = City.readCities();
            for (City city : cities) {
                if (city.getAreas() != null) {
                    for (Area area : city.getAreas()) {
                        if (area.getArea_id().equalsIgnoreCase("" + address.getArea_id())) {
                            text3 = area.getName() + ", " + city.getName();
                        }
                    }
                }
            }
            // The comma between the first two parts is written even when either part is empty.
            addressView.setText(text + "," + text2 + "\n" + text3);
        }

        // Images are copied into a new list for the adapter; the list is empty when the order has
        // none.
        ArrayList<FileHelper> list = new ArrayList<>();
        if (order.getImages() != null) {
            for (FileHelper element : order.getImages()) {
                list.add(element);
            }
        }
        recycler.setAdapter(new AttachementAdapterNoRemove(list, new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View view, int position) {
                super.OnItemClick(item, view, position);
                // Tapping an image opens ImageViewActivity with every image path under "data" and
                // the tapped index under "POSITION". Both sit in a bundle sent as the "data"
                // extra, so tapping the second of three images sends position 1.
                Intent intent = new Intent(BaseActivity.getInstance(), ImageViewActivity.class);
                Bundle bundle = new Bundle();
                List<FileHelper> imgList = order.getImages();
                ArrayList<String> list = new ArrayList<>();
                if (imgList != null) {
                    for (FileHelper fileHelper : imgList) {
                        list.add(fileHelper.getPath());
                    }
                }
                bundle.putStringArrayList("data", list);
                bundle.putInt("POSITION", position);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }, new OnItemClickListener() {
            @Override
            protected void OnItemClick() {
                super.OnItemClick();
            }
        }));
        // The item adapter is rebuilt on each redraw from the order's current items.
        orderItemsAdapter = new OrderItemsAdapter(order.getItems(), new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View view, int position) {
                super.OnItemClick(item, view, position);
            }
        });
        recycler_items.setAdapter(orderItemsAdapter);
        Store store = order.getStore();
        // With a store, the store name and the store contact label are shown. Otherwise the
        // driver's name is shown if there is a driver, always with the courier label.
        if (store != null) {
            client.setText(store.getName());
            contact.setText(R.string.contact_store);
        } else {
            if (order.getDriver() != null)
                client.setText(order.getDriver().getName());
            contact.setText(R.string.contact_courierar);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_CALL:
                // Dials only when the first grant result is granted; a denial or an empty result
                // does nothing. The permission is checked again before the intent starts.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumer));
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                        startActivity(intent);

                }
                break;
        }
    }

    @OnClick(R.id.call)
    public void showCall() {
        Store store = order.getStore();
        // A driver takes priority: when a driver is set, the driver's phone is called even if the
        // order also has a store.
        if (order.getDriver() != null) {
            showCall(order.getDriver().getPhone() + "");
        } else if (store != null) {
            // Several store phones open a selection dialog, a single phone is dialed directly, and
            // with no phones nothing happens.
            if (store.getPhones().size() > 1) {
                fragment = SelectionDialog.createInstance(store.getPhones(), new OnItemClickListener() {
                    @Override
                    public void OnItemClick(Object item, View view, int position) {
                        super.OnItemClick(item, view, position);
                        try {
                            // The picked item is turned into text with + "" and dialed; any
                            // exception from dialing or dismissing is swallowed.
                            showCall(item + "");
                            fragment.dismiss();
                        } catch (Exception ignore) {
                        }
                    }
                });
                fragment.show(Invoice.this.activity.getSupportFragmentManager(), "calll");
            } else if (store.getPhones().size() == 1) {
                showCall(store.getPhones().get(0).toString());
            }
        }
    }

    public void showCall(String num) {
        try {
            phoneNumer = num;
            // With the permission already granted the call starts now. Otherwise only the request
            // is made, and the call continues in onRequestPermissionsResult using phoneNumer.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phoneNumer));
                startActivity(callIntent);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity.
        finish();
    }

    @OnClick(R.id.check_invoices)
    public void add_invoice() {
        // The invoices dialog gets the current order, which is the refreshed one after a
        // successful fetch.
        DialogFragment fragment = InvoicesDialog.createInstance(order);
        fragment.show(activity.getSupportFragmentManager(), "InvoicesDialog");
    }

    /**
     * Mirrors the value last passed to setPlayPause; the play button toggles it, and the progress
     * task keeps running only while it is true.
     */
    boolean isPlaying = false;

    @OnClick(R.id.play)
    public void initPlayButtonn() {
        play.requestFocus();
        // Each tap flips between playing and paused.
        setPlayPause(!isPlaying);
    }


    /*
     * Method used to create ExoPlayer instance and prepare the ExoPlayer with its dependencies, load the
     * appropriate MediaSource given a Uri, and set the EventListener to ExoPlayer object so we can
     * monitor the player state.
     */
    private void prepareExoPlayerFromURL(Uri uri) {

        /*
         * Instantiate and configure a SimpleExoPlayer, which creates an ExoPlayer with default
         * components.
         */
        // A redraw makes a new player; the one before is let go.
        if (exoPlayer != null)
            exoPlayer.release();
        TrackSelector trackSelector = new DefaultTrackSelector();
        LoadControl loadControl = new DefaultLoadControl();
        // The player is built with the activity as its context, a default track selector and a
        // default load control.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(activity, trackSelector, loadControl);
        /* In order to read media files, we create a DataSource.Factory instance.
          We specify the user agent to our app so our app can be recognized.
         */
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "exoplayer2example"), null);

        /* Create an ExtractorMediaSource using the uri, DataSource, and Extractor factories
         *  A MediaSource defines the media to be played, loads the media, and from which the
         *  loaded media can be read.
         */

        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        MediaSource videoSource =
                new ExtractorMediaSource(
                        uri, dataSourceFactory, extractorsFactory, null, null);
        // And add listener to our player

        exoPlayer.addListener(eventListener);

        // Now that we have our media source, we pass it to the ExoPlayer using the prepare method.
        exoPlayer.prepare(videoSource);

        // The seek bar is set up right after prepare, when the duration may not be known yet; the
        // ready state later sets the real max.
        initMediaControls();

    }

    /*
     * Method is called to set up the SeekBar of the media player
     */
    private void initMediaControls() {
        initSeekBar();
    }

    private void setPlayPause(boolean play) {
        isPlaying = play;
        // playWhenReady both starts and pauses playback. The icon shows the next action: play
        // while paused and pause while playing.
        exoPlayer.setPlayWhenReady(play);
        if (!isPlaying) {
            this.play.setImageResource(R.drawable.ic_play);
        } else {
            // The progress loop is started only when playing, because its task stops repeating
            // once isPlaying is false.
            setProgresss();
            this.play.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * Formats milliseconds as minutes and seconds with two digits each, adding hours only when
     * they are nonzero. For example, 75000 gives "01:15" and 3725000 gives "1:02:05".
     */
    private String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        // The default locale decides how the digits are written.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Created on the first setProgresss call and shared by every progress task; its pending tasks
     * are removed in onDestroy.
     */
    Handler handler;

    private void setProgresss() {
        // The seek bar counts whole seconds, so a duration of 95500 ms gives a max of 95.
        seekbar.setMax((int) exoPlayer.getDuration() / 1000);
        if (handler == null)
            handler = new Handler();
        //Make sure you update Seekbar on UI thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The task posts itself again every second while a player exists and isPlaying
                // holds. After a pause it stops, and the next play posts a new task.
                if (exoPlayer != null && isPlaying) {
                    seekbar.setMax((int) exoPlayer.getDuration() / 1000);
                    // A position of 42300 ms gives progress 42 and the text "00:42".
                    int mCurrentPosition = (int) exoPlayer.getCurrentPosition() / 1000;
                    seekbar.setProgress(mCurrentPosition);
                    play_time.setText(stringForTime((int) exoPlayer.getCurrentPosition()));
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    private void initSeekBar() {
        seekbar.requestFocus();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Otherwise each setProgress from the update task would seek
                // the player back to the start of its whole second.
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                // Progress is in seconds and is scaled back to milliseconds, so 30 seeks to 30000.
                exoPlayer.seekTo(progress * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        seekbar.setMax(0);
        seekbar.setMax((int) exoPlayer.getDuration() / 1000);
    }


    /**
     * True for empty text or text that parses to 0, such as "0" or "00". Non-numeric text such as
     * "abc" prints the parse error and counts as not empty.
     */
    public boolean isEmpty(Editable e) {
        if (e.length() == 0)
            return true;
        try {
            int d = Integer.parseInt(e.toString());
            if (d == 0)
                return true;
        } catch (Exception ea) {
            ea.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress updates end with the screen.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Release is wrapped because exoPlayer stays null when the order had no voice note.
        try {
            exoPlayer.release();
        } catch (Exception e) {
        }
    }
}
