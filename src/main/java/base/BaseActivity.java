package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratedex.app.english.collocation.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import utils.PreferenceUtils;

/**
 * Base of the app's screens. Subclasses set their content view, then call the setup hooks they
 * need; loadAds fills the screen's banner.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Loads the banner R.id.adView, when the screen has one. It asks for non-personalized ads when
     * PREF_CONSENT_IS_EU is true.
     */
    public void loadAds() {
        AdView adView = findViewById(R.id.adView);
        if (adView == null) {
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        if (PreferenceUtils.getBoolean(this, "PREF_CONSENT_IS_EU", false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        adView.loadAd(builder.build());
    }

    /**
     * Sets the theme that the settings choose: theme_preference_updated "2" is dark, any other
     * value light. Called before setContentView.
     */
    protected void applyThemePreference() {
        setTheme(PreferenceUtils.getString(this, "theme_preference_updated", "1").equals("2")
                ? R.style.DarkThemeChangeInSetting : R.style.LightThemeChangeInSetting);
    }

    /** Hook called once the screen's content view is set. */
    protected void setupBaseActivity() {
    }

    /** Hook for window settings, called after setContentView. */
    protected void setupWindow() {
    }

    /** Hook for the screen's header bar, called after setContentView. */
    protected void setupHeader() {
    }

    /** Hook for the screen's content, called after setContentView. */
    protected void setupContent() {
    }

    /** Hook called right after setContentView. */
    protected void onContentViewSet() {
    }
}
