/*
 * A no-argument callback whose kind picks one of two actions on an IndicationHost. Kind 0 re-reads
 * LOCAL_INDICATION, stores it on the host and, when it replaces a different non-null indication,
 * rebuilds the host's indication node; any other kind runs the host's onPress and returns TRUE.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IndicationUpdater implements Function0 {
   public final int kind;
   public final IndicationHost owner;

   public IndicationUpdater(IndicationHost owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public Object invoke() {
      switch (this.kind) {
         case 0: {
            IndicationHost host = this.owner;
            IndicationFactory newIndication = (IndicationFactory) VectorUtils.getLocal(host, IndicationLocals.LOCAL_INDICATION);
            if (newIndication == null) {
               StateErrors.raise("clickable only supports IndicationNodeFactory instances provided to LocalIndication, but Indication was provided instead. Either migrate the Indication implementation to implement IndicationNodeFactory, or use the other clickable overload that takes an Indication parameter, and explicitly pass LocalIndication.current there. The Indication instance provided here was: "
                       + newIndication);
            }

            // The new value is stored before the comparison, so the first assignment, with no old
            // indication, never rebuilds a node.
            IndicationFactory oldIndication = host.indication;
            host.indication = newIndication;
            if (oldIndication != null && !ObjectChecks.areEqual(newIndication, oldIndication)) {
               NodeDelegate delegate = host.indicationNode;
               // The node is rebuilt when one exists, or when creation is not lazy; with lazy
               // creation and no node, only the new indication is stored.
               if (delegate != null || !host.lazilyCreateIndication) {
                  if (delegate != null) {
                     // The old node is undelegated before the reference is cleared and a new one
                     // is created.
                     host.undelegate(delegate);
                  }

                  host.indicationNode = null;
                  host.createIndicationNodeIfNeeded();
               }
            }

            return Unit.INSTANCE;
         }
         default:
            this.owner.onPress.invoke();
            return Boolean.TRUE;
      }
   }
}
