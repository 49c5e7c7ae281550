/*
 * Binds the Invoice screen's views by id into the activity's fields and routes three clicks: the
 * check-invoices view to add_invoice, the play image to initPlayButtonn and the call view to
 * showCall. The clickable views are also kept in this object so unbind can remove their listeners.
 * unbind may run only once; it nulls every bound field on the target and then lets the parent
 * binding release its own part.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class Invoice_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind; its null value guards against unbinding twice.
   */
  private Invoice target;

  private View checkInvoicesView;

  private View playView;

  private View callView;

  public Invoice_ViewBinding(Invoice target) {
    this(target, target.getWindow().getDecorView());
  }

  public Invoice_ViewBinding(final Invoice target, View source) {
    super(target, source);

    this.target = target;

    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", TextView.class);
    View view;
    // One view serves as both the target's checkInvoices field and a click source, so it is stored
    // in both places.
    view = Utils.findRequiredView(source, R.id.check_invoices, "field 'checkInvoices' and method 'add_invoice'");
    target.checkInvoices = view;
    checkInvoicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add_invoice();
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler_imgs, "field 'recycler'", RecyclerView.class);
    target.recycler_items = Utils.findRequiredViewAsType(source, R.id.recycler_items, "field 'recycler_items'", RecyclerView.class);
    target.requestID = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'requestID'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.order_details = Utils.findRequiredViewAsType(source, R.id.order_details, "field 'order_details'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.editTexttwo, "field 'time'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressView'", TextView.class);
    target.seekbar_container = Utils.findRequiredView(source, R.id.seekbar_container, "field 'seekbar_container'");
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.play_time = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'play_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'initPlayButtonn'");
    // The play view is looked up once as a plain View for the listener and cast to ImageView for
    // the field, so both refer to the same instance.
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initPlayButtonn();
      }
    });
    view = Utils.findRequiredView(source, R.id.call, "method 'showCall'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCall();
      }
    });
  }

  @Override
  public void unbind() {
    Invoice target = this.target;
    // A repeated call throws here, since the stored click views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact = null;
    target.checkInvoices = null;
    target.recycler = null;
    target.recycler_items = null;
    target.requestID = null;
    target.client = null;
    target.order_details = null;
    target.price = null;
    target.time = null;
    target.addressView = null;
    target.seekbar_container = null;
    target.seekbar = null;
    target.play_time = null;
    target.play = null;

    checkInvoicesView.setOnClickListener(null);
    checkInvoicesView = null;
    playView.setOnClickListener(null);
    playView = null;
    callView.setOnClickListener(null);
    callView = null;

    // The parent unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
