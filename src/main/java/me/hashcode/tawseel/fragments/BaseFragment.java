/*
 * Gives every screen fragment a common lifecycle. The host activity is kept as a BaseActivity,
 * views are bound before initViews runs, and a single snackbar shared by all fragments is shown on
 * resume and hidden on pause. Subclasses inflate their layout into view, implement initViews, and
 * can hook onResume_ without overriding onResume.
 */
package me.hashcode.tawseel.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.interfaces.HasTag;

public abstract class BaseFragment extends Fragment implements HasTag{
    /**
     * Subclasses assign this in onCreateView. onCreateAnimation falls back to it when getView() is
     * still null.
     */
    public View view;
    public BaseActivity activity;
    /**
     * The snackbar is static, so one instance is shared by all fragments. Each fragment shows it
     * on resume and dismisses it on pause, which keeps it on whichever fragment is in front.
     */
    static Snackbar snackbar;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must extend BaseActivity, or this cast throws.
        this.activity = (BaseActivity) activity;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A clickable, focusable root takes the touches and focus that would otherwise reach a
        // fragment stacked underneath.
        view.setClickable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Views are bound by this point, so initViews can use @BindView fields.
        initViews();
    }

    public abstract void initViews();

    public void onResume_() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume_ runs after super.onResume, giving subclasses a hook that does not need a super
        // call.
        onResume_();

        try {
            if (snackbar != null)
                snackbar.show();
        } catch (Exception e) {

        }

    }


    @Override
    public void onPause() {
        super.onPause();

        try {
            if (snackbar != null)
                snackbar.dismiss();
        } catch (Exception e) {

        }


    }


    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {


        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        View view = getView();
        if (view == null)
            view = this.view;
        // The layer type in use before the animation is remembered so that the listener can
        // restore it.
        final int preLayerType = view.getLayerType();

        if (anim == null && nextAnim != 0)
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        if (anim != null) {


            // Drawing on a hardware layer while the animation runs. onAnimationEnd puts back the
            // saved layer type, so the layer lasts only for the animation.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            final View finalView = view;
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finalView.setLayerType(preLayerType, null);

                }
            });
        }

        return anim;
    }

}
