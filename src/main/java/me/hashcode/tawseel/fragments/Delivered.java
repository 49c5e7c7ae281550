/*
 * Lets the user rate a delivered order and returns home once the server answers with success.
 * initViews gets an OrdersViewModel, passes it to the host's observe, and listens for the empty
 * response of the rate call. rate checks the rating bar and sends the order id and rating through
 * the view model.
 */
package me.hashcode.tawseel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.islam.custom.materialratingbar.MaterialRatingBar;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.StepBackup;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.viewmodel.OrdersViewModel;

/**
 * Rating screen. The host must be StepBackup, since rate() reads the order from it.
 */
public class Delivered extends BaseFragment {
    public static final String TAG = "Delivered";
    /**
     * The ViewModel is scoped to this fragment, so its rate response reaches only the observer set
     * up in initViews.
     */
    OrdersViewModel model;
    MaterialRatingBar materialRatingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_delivered, container, false);
        return view;
    }


    @Override
    public void initViews() {
        ButterKnife.bind(this, view);
        model = ViewModelProviders.of(this).get(OrdersViewModel.class);
        activity.observe(model);

        model.getEmptyResponseMutableLiveData().observe(this, new Observer<EmptyResponse>() {
            @Override
            public void onChanged(EmptyResponse emptyResponse) {
                // Any success value other than 2 goes home. A value of 2 keeps the user here and
                // shows an error toast.
                if (emptyResponse.getSuccess() != 2) {
                    activity.home();
                } else {
                    activity.messagesHandler.showToast(R.string.error);
                }
            }
        });


    }


    @OnClick(R.id.confirm)
    public void rate() {
        materialRatingBar = view.findViewById(R.id.simpleRatingBar);
        // A rating below 1, such as 0 or 0.5, is refused with a toast, and nothing is sent.
        if (materialRatingBar.getRating() < 1) {
            activity.messagesHandler.showToast(R.string.minimum_rate_one);
        } else


            model.rate(
                    ((StepBackup) getActivity()).getOrderDetails().getOrd_id() + "",
                    materialRatingBar.getRating() + "");


    }


    @Override
    public String getTAG() {
        return TAG;
    }
}
