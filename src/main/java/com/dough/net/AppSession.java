package com.dough.net;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.preference.ui.CommonAppsPreferences;

/**
 * The app's session: what the host has loaded for the signed-in user, such as the preferences.
 */
public class AppSession extends BouleObject {
  public enum Property implements Key {
    appPreferences
  }

  private final BouleProperty<Object> appPreferences = new BouleProperty<>(this, Property.appPreferences);

  /** The loaded preferences, held as given by the host; null until loaded. */
  public Object getAppPreferences() {
    return appPreferences.get();
  }

  public BouleProperty<Object> appPreferencesProperty() {
    return appPreferences;
  }

  public void setAppPreferences(Object appPreferences) {
    this.appPreferences.set(appPreferences);
  }

  /** The loaded preferences when they are the apps' common ones, else null. */
  public CommonAppsPreferences getCommonAppsPreferences() {
    return getAppPreferences() instanceof CommonAppsPreferences ? (CommonAppsPreferences) getAppPreferences() : null;
  }
}
