/*
 * Shows one store item received under "KEY_STORE_ITEM" and lets the user set its quantity and note
 * before putting it in the basket through StoreItem.addItem. initViews uses storeItem, so
 * initVaribles must have filled it first. If the basket already holds an item with the same store
 * item id, that item's quantity and note overwrite the incoming ones, so reopening an item shows
 * what was chosen before. The quantity buttons change the same object and then redraw the quantity
 * and total. saveInstanceState writes the edited object back under the key initVaribles reads.
 */
package me.hashcode.tawseel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.storeItems.StoreItem;
import me.hashcode.tawseel.utils.Utils;

public class StoreItemDetails extends BaseActivity
{
    public static final String TAG = "StoreItemDetails";

    /**
     * The one object every handler edits; add_to_basket hands this same instance to the basket
     * rather than a new one.
     */
    StoreItem storeItem;

    @BindView(R.id.quantity)
    TextView quantity;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.total)
    TextView total;

    @BindView(R.id.item_image)
    ImageView itemImage;

    @BindView(R.id.note)
    EditText note;

    @OnClick(R.id.increment)
    public void increment()
    {
        // The total is read from getTotal only after the quantity changes, so it always matches
        // the count just shown.
        storeItem.setQuantity(storeItem.getQuantity() + 1);
        quantity.setText("" + storeItem.getQuantity());
        total.setText(Utils.getStringRes(R.string.total) + " " + storeItem.getTotal() + " " + Utils.getLE());
    }

    @OnClick(R.id.decrement)
    public void decrement()
    {
        // Mirrors increment with a step of minus one, then redraws quantity and total the same
        // way.
        storeItem.setQuantity(storeItem.getQuantity() - 1);
        quantity.setText("" + storeItem.getQuantity());
        total.setText(Utils.getStringRes(R.string.total) + " " + storeItem.getTotal() + " " + Utils.getLE());

    }

    @OnClick(R.id.add_to_basket)
    public void add_to_basket()
    {
        // The note is copied from the EditText only at this point, so text typed after opening is
        // kept only if the user presses add.
        storeItem.setNote(note.getText().toString());
        StoreItem.addItem(storeItem);
        // Closing right after adding returns to the previous screen with the basket already
        // updated.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_item_details);
    }

    @Override
    protected void initVaribles()
    {
        // The key must match the one in saveInstanceState, so a recreated screen reads back the
        // edited item and not the original one.
        storeItem = data.getParcelable("KEY_STORE_ITEM");
    }

    @Override
    protected void saveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        // Saving the edited object keeps quantity and note changes across recreation.
        outState.putParcelable("KEY_STORE_ITEM", storeItem);
        super.saveInstanceState(outState, outPersistentState);
    }

    @Override
    public void initViewModels()
    {

    }

    @Override
    public void initViews()
    {
        super.initViews();

        // restore quantity and note if the item is already in the basket
        StoreItem basketItem = StoreItem.getItem(storeItem.getStoreItemId());
        // With no basket match, the incoming item's own quantity and note are kept.
        if(basketItem != null)
        {
            storeItem.setQuantity(basketItem.getQuantity());
            storeItem.setNote(basketItem.getNote());
        }

        quantity.setText("" + storeItem.getQuantity());
        name.setText(storeItem.getName());
        description.setText(storeItem.getDescription());
        price.setText("" + storeItem.getPrice());
        Utils.loadImage(itemImage, findViewById(R.id.progressBar), storeItem.getImage());

        // The total shows with its label and currency, here and in the increment and decrement
        // handlers.
        total.setText(Utils.getStringRes(R.string.total) + " " + storeItem.getTotal() + " " + Utils.getLE());
        note.setText(storeItem.getNote());

        // Without an image the view is hidden, and the early return skips only the click listener,
        // because every text view has already been filled above.
        if(TextUtils.isEmpty(storeItem.getImage()))
        {
            itemImage.setVisibility(View.GONE);
            return;
        }
        itemImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The image is checked again at click time, and a toast is shown instead of
                // opening an empty viewer.
                if(TextUtils.isEmpty(storeItem.getImage()))
                {
                    messagesHandler.showToast(R.string.no_image_attached);
                    return;
                }
                // The image value travels inside a nested Bundle stored under "data", with the key
                // "sExtra".
                Intent intent = new Intent(activity, ImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sExtra", storeItem.getImage());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
    }
}
