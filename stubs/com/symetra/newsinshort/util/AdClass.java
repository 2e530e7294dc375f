// Stand-in for the ad network behind AdClass, which is not rebuilt here: it keeps the activity
// and shows no ad.
package com.symetra.newsinshort.util;

import android.app.Activity;

public class AdClass {

    private Activity activity;

    public AdClass(Activity activity) {
        this.activity = activity;
    }

    public void showBannerAdd() {
    }
}
