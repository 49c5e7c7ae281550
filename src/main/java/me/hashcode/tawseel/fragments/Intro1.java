package me.hashcode.tawseel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import me.hashcode.tawseel.R;

/**
 * First onboarding page: a picture and a line of text. Intro2 and Intro3 change only these two.
 */
public class Intro1 extends Fragment {
    protected int image = R.drawable.ic_waiting_store;
    protected int text = R.string.intro1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        ((ImageView) view.findViewById(R.id.page_image)).setImageResource(image);
        ((TextView) view.findViewById(R.id.page_text)).setText(text);
        return view;
    }
}
