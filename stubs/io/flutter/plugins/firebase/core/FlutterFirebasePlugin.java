// Stand-in for the firebase_core Flutter plugin's FlutterFirebasePlugin (its Android half is not in the tree
// and not served): the thread pool on which Firebase plugins run their work.
package io.flutter.plugins.firebase.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface FlutterFirebasePlugin {
    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
}
