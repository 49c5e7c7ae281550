// Stands in for DeferredFragmentTransaction of com.islam.custom (no public coordinates, not served): a fragment replacement kept for later.
package com.islam.custom;

import androidx.fragment.app.Fragment;

public abstract class DeferredFragmentTransaction {
    private int contentFrameId;
    private Fragment replacingFragment;

    public abstract void commit();

    public int getContentFrameId() {
        return contentFrameId;
    }

    public void setContentFrameId(int contentFrameId) {
        this.contentFrameId = contentFrameId;
    }

    public Fragment getReplacingFragment() {
        return replacingFragment;
    }

    public void setReplacingFragment(Fragment replacingFragment) {
        this.replacingFragment = replacingFragment;
    }
}
