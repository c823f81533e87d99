package app.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import compat.ActivityDelegate;
import compat.ActivityDelegateImpl;

public abstract class BaseDelegateActivity extends PreferenceActivity {

	public ActivityDelegateImpl delegate;

	public final ActivityDelegate getDelegate() {
		if (delegate == null) {
			delegate = new ActivityDelegateImpl(this, null, null, this);
		}
		return delegate;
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
		getDelegate().onPreCreate();
		getDelegate().onCreate();
		super.onCreate(savedInstanceState);
	}

	public @Override final void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}

	public @Override final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		((ActivityDelegateImpl) getDelegate()).onPostCreate();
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
		getDelegate().setTitle(title);
	}

	public @Override final void setContentView(int layoutResID) {
		getDelegate().setContentView(layoutResID);
	}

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
