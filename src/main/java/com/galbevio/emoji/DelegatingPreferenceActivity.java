/*
 * Lets a PreferenceActivity use AppCompat views and an AppCompat app bar by lazily creating one
 * AppCompatDelegate and forwarding content-view, menu, title and lifecycle calls to it. onCreate
 * installs the delegate's view factory and creates the delegate before the framework's own
 * onCreate runs. The other lifecycle hooks run the framework step first and then the delegate's.
 * Subclasses must set their content through these overrides so their views land in the delegate's
 * layout.
 */
package com.galbevio.emoji;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Routes content views, menus, title and lifecycle calls of a PreferenceActivity through an
 * AppCompatDelegate.
 */
public abstract class DelegatingPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    /**
     * Creates the delegate on first use, with no callback, and reuses it afterwards, so every
     * forwarding call shares one instance.
     */
    final AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getDelegate().onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The view factory must be installed before super.onCreate inflates anything, or views
        // would not be swapped for their AppCompat forms.
        getDelegate().installViewFactory();
        getDelegate().onCreate(bundle);
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        getDelegate().onPostCreate(bundle);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence sequence, int i) {
        super.onTitleChanged(sequence, i);
        // Forwarding the title lets the delegate's app bar show it.
        getDelegate().setTitle(sequence);
    }

    @Override
    public void setContentView(int i) {
        getDelegate().setContentView(i);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
