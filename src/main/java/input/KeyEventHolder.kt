/*
 * Wraps a platform KeyEvent so that holders compare, hash and print by that event, which makes two
 * holders of equal events interchangeable as map or set keys.
 */
package input

import android.view.KeyEvent

public class KeyEventHolder(public val nativeEvent: KeyEvent) {
  override fun equals(other: Any?): Boolean {
    return other is KeyEventHolder && nativeEvent == other.nativeEvent
  }

  override fun hashCode(): Int {
    return nativeEvent.hashCode()
  }

  override fun toString(): String {
    return "KeyEvent(nativeKeyEvent=$nativeEvent)"
  }
}
