/*
 * Third onboarding page: it sets Intro1's image and text before onCreateView reads them.
 */
package me.hashcode.tawseel.fragments;

import me.hashcode.tawseel.R;

public class Intro3 extends Intro1 {

    public Intro3() {
        image = R.drawable.ic_status_delivered;
        text = R.string.intro3;
    }
}
