/*
 * Connects sixteen MakeOrder view fields and eight click handlers to views under a root view, and
 * undoes each link in unbind. Every view that gets a listener is also kept in its own field, so
 * unbind can detach that listener and drop the view.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.islam.custom.CustomSpinner;

import me.hashcode.tawseel.R;

public class MakeOrder_ViewBinding extends BaseActivity_ViewBinding {
  private MakeOrder target;

  private View recordClickView;
  private View playClickView;
  private View removeClickView;
  private View attachmentsClickView;
  private View makeOrderClickView;
  private View saveOrderClickView;
  private View addAddressClickView;
  private View addAttachmentClickView;

  public MakeOrder_ViewBinding(MakeOrder target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MakeOrder_ViewBinding(final MakeOrder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // For views that are both a field and a click target, the view is looked up once, cast to the
    // field type, then given the listener; castView throws if the type does not match.
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'record'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", ImageView.class);
    recordClickView = view;
    // Each listener is a DebouncingOnClickListener, so rapid repeat taps invoke the handler only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.record();
      }
    });
    // The play view's click goes to initPlayButtonn, whose name does not match the view id.
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'initPlayButtonn'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
    playClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initPlayButtonn();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove, "field 'remove' and method 'remove'");
    target.remove = Utils.castView(view, R.id.remove, "field 'remove'", ImageView.class);
    removeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
    // record_time and seekbar are plain fields with no click handler.
    target.record_time = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'record_time'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.attachments, "field 'attachments' and method 'attachments'");
    // The attachments RecyclerView also gets a click listener on the view itself, which calls
    // attachments().
    target.attachments = Utils.castView(view, R.id.attachments, "field 'attachments'", RecyclerView.class);
    attachmentsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attachments();
      }
    });
    target.shipping = Utils.findRequiredViewAsType(source, R.id.shipping, "field 'shipping'", TextView.class);
    // Field names do not always match their ids: addressText is R.id.address, addressesSpinnes is
    // R.id.addresses, and storeName is R.id.name.
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressText'", TextView.class);
    target.addressesSpinnes = Utils.findRequiredViewAsType(source, R.id.addresses, "field 'addressesSpinnes'", CustomSpinner.class);
    // store_container, orderingFrom and address_container are bound as plain View, with no type
    // cast.
    target.store_container = Utils.findRequiredView(source, R.id.store_container, "field 'store_container'");
    target.orderingFrom = Utils.findRequiredView(source, R.id.ordering_from, "field 'orderingFrom'");
    target.storeName = Utils.findRequiredViewAsType(source, R.id.name, "field 'storeName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.make_order, "field 'make_order' and method 'makeOrder'");
    target.make_order = Utils.castView(view, R.id.make_order, "field 'make_order'", TextView.class);
    makeOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // makeOrder is the only handler here that receives the clicked view as an argument.
        target.makeOrder(p0);
      }
    });
    target.address_container = Utils.findRequiredView(source, R.id.address_container, "field 'address_container'");
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.order_text = Utils.findRequiredViewAsType(source, R.id.order_text, "field 'order_text'", EditText.class);
    // save_order, add_address and add_attachment have handlers but no field, so only their click
    // views are kept.
    view = Utils.findRequiredView(source, R.id.save_order, "method 'saveOrder'");
    saveOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_address, "method 'addAddress'");
    addAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    // The add_attachment view calls addImage.
    view = Utils.findRequiredView(source, R.id.add_attachment, "method 'addImage'");
    addAttachmentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImage();
      }
    });
  }

  @Override
  public void unbind() {
    MakeOrder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen bound fields are nulled on the activity so it no longer holds the views.
    target.record = null;
    target.play = null;
    target.remove = null;
    target.record_time = null;
    target.seekbar = null;
    target.attachments = null;
    target.shipping = null;
    target.addressText = null;
    target.addressesSpinnes = null;
    target.store_container = null;
    target.orderingFrom = null;
    target.storeName = null;
    target.make_order = null;
    target.address_container = null;
    target.logo = null;
    target.order_text = null;

    // Each of the eight kept click views loses its listener before its reference is dropped, so no
    // listener keeps the target reachable.
    recordClickView.setOnClickListener(null);
    recordClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
    removeClickView.setOnClickListener(null);
    removeClickView = null;
    attachmentsClickView.setOnClickListener(null);
    attachmentsClickView = null;
    makeOrderClickView.setOnClickListener(null);
    makeOrderClickView = null;
    saveOrderClickView.setOnClickListener(null);
    saveOrderClickView = null;
    addAddressClickView.setOnClickListener(null);
    addAddressClickView = null;
    addAttachmentClickView.setOnClickListener(null);
    addAttachmentClickView = null;

    // The parent bindings are released last, after this class has cleared its own fields.
    super.unbind();
  }
}
