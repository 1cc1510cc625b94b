/*
 * Stand-in for the Mobile Ads SDK's banner view (the SDK is not served here). It fetches no ad: it
 * keeps the last request it was given and shows a plain banner area.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        setText("Ad");
    }

    public AdRequest getLoadedRequest() {
        return request;
    }
}
