package com.bratedex.app.english.collocation.Activity;

import android.os.Bundle;

import com.bratedex.app.english.collocation.R;

import base.BaseActivity;
import utils.PreferenceUtils;

/**
 * A page on learning English by collocations, with its banner.
 */
public class AdsLearnEnglishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceUtils.getString(this, "theme_preference_updated", "1").equals("2")) {
            setTheme(R.style.DarkThemeChangeInSetting);
        } else {
            setTheme(R.style.LightThemeChangeInSetting);
        }
        setContentView(R.layout.activity_ads_learn_english);
        loadAds();
    }
}
