/*
 * Gives a PreferenceActivity AppCompat behaviour by routing content views, menu inflation, the
 * title and lifecycle events through one lazily created AppCompatDelegate. Subclasses reach the
 * delegate's action bar through getSupportActionBar. Every other override forwards the matching
 * framework call, so the delegate sees the same sequence of events the activity does.
 */
package app.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class BaseDelegateActivity extends PreferenceActivity {

	/**
	 * Stays null until getDelegate first runs, so code should read it through getDelegate.
	 */
	public AppCompatDelegate delegate;

	public final AppCompatDelegate getDelegate() {
		if (delegate == null) {
			// No AppCompatCallback is passed to the delegate.
			delegate = AppCompatDelegate.create(this, null);
		}
		return delegate;
	}

	public final ActionBar getSupportActionBar() {
		return getDelegate().getSupportActionBar();
	}


	public @Override final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
		getDelegate().addContentView(view, layoutParams);
	}

	public @Override final MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	public @Override final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		getDelegate().onConfigurationChanged(configuration);
	}

	public @Override void onCreate(Bundle savedInstanceState) {
		// The view factory must be installed before the delegate and the framework create
		// anything, so that views inflated afterwards become AppCompat widgets; that is why
		// super.onCreate comes last.
		getDelegate().installViewFactory();
		getDelegate().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	public @Override final void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}

	public @Override final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate(savedInstanceState);
	}

	public @Override final void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	public @Override final void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	public @Override final void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// Copies the framework title onto the delegate so the AppCompat action bar shows it; the
		// colour argument is not passed on.
		getDelegate().setTitle(title);
	}

	public @Override final void setContentView(int layoutResID) {
		getDelegate().setContentView(layoutResID);
	}

	/**
	 * Unlike the other setContentView overloads, this one is not final, so a subclass may replace
	 * it.
	 */
	public @Override void setContentView(View view) {
		getDelegate().setContentView(view);
	}

	public @Override final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		getDelegate().setContentView(view, layoutParams);
	}

	public @Override final void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}
}
