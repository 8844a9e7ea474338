package com.daldera.tipsdebelleza;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the gallery pages: sets the page's layout and title, loads its ads when both ad checks
 * pass, and lists every page of activity_000_classes in the options menu.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** Whether this page has ads at all. */
    protected abstract boolean isAdEnabled();

    /** The preference gate for this page's ads. */
    protected abstract boolean shouldShowAd();

    /** Fully qualified class names of the pages offered in the options menu. */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    /** Sets the page's content view; called at the start of onCreate. */
    protected abstract void setContentLayout();

    /** Hook for loading the page's ads. */
    public void loadAds() {
    }

    public void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperSupport.init(this);
        setContentLayout();
        setTitle(getActivityTitle());
        if (isAdEnabled() && shouldShowAd()) {
            loadAds();
        }
    }

    /** One item per page, labelled with that activity's label in the manifest. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        PackageManager packageManager = getPackageManager();
        String[] classes = getActivityClasses();
        for (int i = 0; i < classes.length; i++) {
            try {
                CharSequence label = packageManager
                        .getActivityInfo(new ComponentName(this, classes[i]), 0)
                        .loadLabel(packageManager);
                menu.add(Menu.NONE, i, i, label);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String[] classes = getActivityClasses();
        int index = item.getItemId();
        if (index >= 0 && index < classes.length) {
            ActivityLauncher.start(this, new Intent().setClassName(this, classes[index]));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Reads the boolean preferences that switch page features on. */
    public static class PreferenceChecker {
        /**
         * The named boolean from the default shared preferences, false when unset; "none" names
         * no preference and passes.
         */
        public boolean check(Context context, String preferenceName) {
            return "none".equals(preferenceName) || PreferenceManager
                    .getDefaultSharedPreferences(context).getBoolean(preferenceName, false);
        }
    }
}
