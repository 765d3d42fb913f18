/*
 * Callback interface with onUpdate, which takes UpdateData, and a no-argument onFinish.
 */
package unnamed;

public interface UpdateListener {
    void onFinish();

    void onUpdate(UpdateData data);
}
