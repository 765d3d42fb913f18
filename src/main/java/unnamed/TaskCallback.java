package unnamed;

import com.google.android.gms.tasks.Task;

/** Takes a finished task. */
public interface TaskCallback {
    void onTaskComplete(Task task);
}
