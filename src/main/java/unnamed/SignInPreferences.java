/*
 * Reads string values from a private shared-preferences file, one lookup at a time under a
 * per-instance lock, alongside a static lock and a static instance field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

/** Reads the sign-in shared preferences under a lock. */
public final class SignInPreferences {
  public static final ReentrantLock instanceLock = new ReentrantLock();
  public static SignInPreferences instance;

  public final ReentrantLock prefsLock = new ReentrantLock();
  public final SharedPreferences prefs;

  public SignInPreferences(Context context) {
    // Mode 0 is Context.MODE_PRIVATE.
    prefs =
            context.getSharedPreferences("com.google.android.gms.signin", 0);
  }

  public String getString(String key) {
    ReentrantLock reentrantLock = this.prefsLock;
    reentrantLock.lock();
    try {
      // A missing key gives null.
      return prefs.getString(key, null);
    } finally {
      reentrantLock.unlock();
    }
  }
}
