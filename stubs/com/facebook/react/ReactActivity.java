// Stands in for React Native's ReactActivity: it builds the activity's delegate and makes the
// activity the host's current activity while it is resumed. It renders nothing.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

  private ReactActivityDelegate delegate;

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  public ReactActivityDelegate getReactActivityDelegate() {
    return delegate;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // React Native's ReactActivity also has the delegate load the app here; this stub only creates
    // the delegate.
    delegate = createReactActivityDelegate();
  }

  @Override
  protected void onResume() {
    super.onResume();
    delegate.getReactHost().onHostResume(this);
  }

  @Override
  protected void onDestroy() {
    delegate.getReactHost().onHostDestroy(this);
    super.onDestroy();
  }
}
