/*
 * Second onboarding page: it sets Intro1's image and text before onCreateView reads them.
 */
package me.hashcode.tawseel.fragments;

import me.hashcode.tawseel.R;

public class Intro2 extends Intro1 {

    public Intro2() {
        image = R.drawable.ic_status_delivering;
        text = R.string.intro2;
    }
}
