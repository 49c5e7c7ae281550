/*
 * The grid's adapter works on the very list held in MakeOrder.fileHelpers, not a copy, so a
 * removal must update that list and also the separate adapter behind MakeOrder's attachments
 * strip. The dialog must be shown from a MakeOrder activity, because onCreateView casts
 * getActivity() to it.
 */
package me.hashcode.tawseel.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.MakeOrder;
import me.hashcode.tawseel.adapter.AttachementAdapter;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.FileHelper;

/**
 * The images of MakeOrder.fileHelpers in a grid. Removing one drops it from the order and from
 * MakeOrder's attachment strip; the "add" tile closes the dialog and opens the picker.
 */
public class AttachmentsDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app's custom dialog style in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.customdialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to the full screen width, while its height follows the grid's
        // content.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_attachments, container, false);
        MakeOrder makeOrder = (MakeOrder) getActivity();
        ((RecyclerView) view.findViewById(R.id.recycler)).setAdapter(new AttachementAdapter(makeOrder.fileHelpers, new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View view, int position) {
                // The first listener gets a null item for the add tile, and taps on real images do
                // nothing here. The dialog is dismissed before addImage so the picker opens over
                // MakeOrder, not over the grid.
                if (item == null) {
                    dismiss();
                    makeOrder.addImage();
                }
            }
        }, new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View view, int position) {
                // removeAll with a singleton drops every entry equal to the item under
                // FileHelper.equals (same imageID and path), not just the first. The same item is
                // then passed to the strip adapter's removeItem.
                makeOrder.fileHelpers.removeAll(Collections.singleton(item));
                RecyclerView attachments = makeOrder.findViewById(R.id.attachments);
                ((AttachementAdapter) attachments.getAdapter()).removeItem((FileHelper) item);
            }
        }));
        return view;
    }
}
