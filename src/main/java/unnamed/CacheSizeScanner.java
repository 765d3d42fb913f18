/*
 * Walks a resolved cache directory, counting files whose names start with "data" and files
 * PathResolver.isMatchingName accepts, and records the size of the list FileTextUtils.listFiles
 * returns for that directory. A call within 30 seconds of the previous scan's end returns without
 * work.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

import kotlin.io.FileWalkDirection;

/**
 * Counts the files in the directory given by {@link PathResolver}.
 *
 * The results are refreshed at most once every 30 seconds.
 */
public final class CacheSizeScanner {

  private static final long CACHE_CHECK_INTERVAL_MS = 30000L;

  public int dataFileCount;
  public int matchingFileCount;
  public int topLevelCount;
  public long lastScanTime;

  public CacheSizeScanner(FeatureFlags flags) {}

  public final void scanCacheDirectory() {
    // lastScanTime starts at 0, so the first call scans; with lastScanTime 100000, a call at
    // 130000 is skipped and one at 130001 scans.
    if (System.currentTimeMillis() - lastScanTime <= CACHE_CHECK_INTERVAL_MS) {
      return;
    }
    File cacheDir = new File(
      Objects.requireNonNull(
        PathResolver.resolvePath(true)
      )
    );

    FileTreeWalker walk = new FileTreeWalker(cacheDir, FileWalkDirection.TOP_DOWN);
    BaseIterator files = new FileTreeIterator(walk);
    int matchingFiles = 0;
    int dataFiles = 0;

    while (files.hasNext()) {
      File file = (File) files.next();
      if (file.getName().startsWith("data")) {
        dataFiles += 1;
      }
      if (PathResolver.isMatchingName(file.getName())) {
        matchingFiles += 1;
      }
    }
    dataFileCount = dataFiles;
    matchingFileCount = matchingFiles;
    topLevelCount = FileTextUtils.listFiles(cacheDir, null).size();
    lastScanTime = System.currentTimeMillis();
  }
}
