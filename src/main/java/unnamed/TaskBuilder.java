/*
 * Checks the builder fields and snapshots them into an fs5; the action must be set, and unless
 * resolved is true the ready flag is recomputed from items.
 */
package unnamed;

public final class TaskBuilder {

  public boolean resolved;
  public u09 action;
  public gp3[] items;
  public int limit;
  public boolean ready;

  public final fs5 build() {
    ra1.u("execute parameter required", this.action != null);
    // When resolved is true, ready keeps its earlier value; a null or empty items array makes it
    // false.
    if (!this.resolved) {
      boolean z = false;
      gp3[] taskDependencies = this.items;
      // Ready only when there is at least one item and every item is set.
      if (taskDependencies != null && taskDependencies.length != 0) {
        z = true;
        int length = taskDependencies.length;
        for (int i = 0; i < length; i++) {
          if (!taskDependencies[i].d) {
            z = false;
            break;
          }
        }
      }
      this.ready = z;
    }

    return new fs5(this, this.items, this.ready, this.limit);
  }
}
