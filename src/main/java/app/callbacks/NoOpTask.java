/*
 * Empty WorkerBase subclass that adds no fields or overrides of its own.
 */
package app.callbacks;

import app.work.WorkerBase;

public final class NoOpTask extends WorkerBase {
}
