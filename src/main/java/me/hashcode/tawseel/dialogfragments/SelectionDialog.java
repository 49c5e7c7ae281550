/*
 * Shows a full-width dialog that lists the given items with PhonesAdapter and hands each tap to
 * the caller's listener. createInstance fills the fields, and onCreateView then inflates the
 * layout, drops the title bar and calls initViews to bind and fill the list. If there is nothing
 * to show, the dialog closes itself.
 */
package me.hashcode.tawseel.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.PhonesAdapter;
import me.hashcode.tawseel.fragments.BaseDialogFragment;
import me.hashcode.tawseel.interfaces.OnItemClickListener;

public class SelectionDialog extends BaseDialogFragment {

    /**
     * These are set only by createInstance and are not read from the arguments bundle. When either
     * is missing, initViews closes the dialog straight away.
     */
    private List<Object> items;
    OnItemClickListener onItemClick;
    @BindView(R.id.recycler)
    public RecyclerView recycler;
    private View view;

    public static SelectionDialog createInstance(List<Object> items, OnItemClickListener onItemClick) {
        SelectionDialog dialog = new SelectionDialog();
        dialog.items = items;
        dialog.onItemClick = onItemClick;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the style in onCreate means it is already in place when the dialog window is
        // built.
        setStyle(STYLE_NORMAL, R.style.customdialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog window exists, so the size can be set here. The dialog spans the
        // screen width and is as tall as its content.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.dialog_phones, container, false);
        // requestFeature only works before the window's content is set, so it runs while the view
        // is being created. Any exception it throws is swallowed.
        try {
            if (getDialog().getWindow() != null)
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception exception) {

        }

        initViews();

        return view;
    }


    private void initViews() {
        ButterKnife.bind(this, view);
        // A null listener, a null list or an empty list closes the dialog at once rather than
        // showing an empty one. For example, createInstance(new ArrayList<>(), listener) makes the
        // dialog close itself as soon as it opens.
        if (onItemClick == null || items == null || items.size() == 0) {
            try{ dismiss(); }catch (Exception e){e.printStackTrace();}
        } else {
            recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            PhonesAdapter adapter = new PhonesAdapter(onItemClick);
            recycler.setAdapter(adapter);
            adapter.addItems(items);
        }
    }

    /**
     * The same method is the click handler for invoices_container2, so tapping that view closes
     * the dialog.
     */
    @Override
    @OnClick(R.id.invoices_container2)
    public void dismiss(){
        super.dismiss();
    }


}
