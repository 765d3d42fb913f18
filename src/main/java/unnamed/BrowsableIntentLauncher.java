package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/** Methods of launching a browsable intent and logging when nothing can handle it. */
public abstract class BrowsableIntentLauncher {

  /** Logger for reporting startBrowsableIntent failures. */
  public static final TagLogger logger = DefaultLogLevel.DEFAULT;

  /**
   * Opens a browsable Intent with the given Context. On Android API 30+ the intent is started
   * directly and a missing handler is logged; on older versions it is only started when an
   * activity resolves it.
   */
  public static void startBrowsableIntent(Context context, Intent intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      try {
        context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        logger.info("This device has no application that can handle the Uri passed in");
      }
    } else if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
      logger.info("This device has no application that can handle the Uri passed in");
    } else {
      context.startActivity(intent);
    }
  }
}
