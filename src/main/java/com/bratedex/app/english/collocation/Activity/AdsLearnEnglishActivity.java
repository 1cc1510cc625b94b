package com.bratedex.app.english.collocation.Activity;

import android.os.Bundle;

import com.bratedex.app.english.collocation.R;

import base.BaseActivity;

/**
 * A page on learning English by collocations, with its banner.
 */
public class AdsLearnEnglishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemePreference();
        setContentView(R.layout.activity_ads_learn_english);
        loadAds();
    }
}
