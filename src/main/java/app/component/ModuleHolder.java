/*
 * Holds one ComponentModule, fixed at construction, as a single object.
 */
package app.component;

import modules.ComponentModule;

public final class ModuleHolder {
  public final ComponentModule delegate;

  public ModuleHolder(final ComponentModule delegate) {
    this.delegate = delegate;
  }
}
