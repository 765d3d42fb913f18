/*
 * Focus requester holding focus-target nodes, plus three shared sentinel instances.
 * hasFocusTargetChild walks each target's modifier-node subtree depth first and asks nodes to take
 * focus, returning true once any request succeeds. The cancel and default sentinels are rejected
 * through InvocationChecks, and an empty requester prints a setup warning and returns false.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.DelegatingNode;

public final class FocusRequester {
    /**
     * Sentinels are compared by identity; passing cancel or defaultRequester to
     * hasFocusTargetChild reaches InvocationChecks.illegalState.
     */
    public static final FocusRequester cancel = new FocusRequester();

    public static final FocusRequester defaultRequester = new FocusRequester();

    public static final FocusRequester deny = new FocusRequester();

    /**
     * Targets registered with this requester; the backing array starts at 16 slots, and size
     * tracks how many are in use.
     */
    public final ItemVector focusTargets = new ItemVector(new FocusTarget[16]);

    public static boolean hasFocusTargetChild(FocusRequester focusRequester) {
        if (focusRequester != cancel) {
            if (focusRequester != defaultRequester) {
                ItemVector focusTargets = focusRequester.focusTargets;
                int size = focusTargets.size;
                // With no targets there is nothing to ask for focus; the warning lists likely
                // setup mistakes.
                if (size == 0) {
                    System.out.println("FocusRelatedWarning: \n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n");
                    return false;
                }
                Object[] objArr = focusTargets.elements;
                boolean z = false;
                for (int i = 0; i < size; i++) {
                    FocusTarget focusTarget = (FocusTarget) objArr[i];
                    // Walking children needs an attached node, so an unattached target goes to
                    // NodeChecks.illegalState first.
                    if (!((Modifier.Node) focusTarget).node.isAttached) {
                        NodeChecks.illegalState("visitChildren called on an unattached node");
                    }
                    ItemVector itemVector = new ItemVector(new Modifier.Node[16]);
                    Modifier.Node node2 = (Modifier.Node) focusTarget;
                    // Starts from the target's direct child if it has one; otherwise all its
                    // children are pushed onto the stack.
                    Modifier.Node node3 = node2.node.getChild$ui();
                    if (node3 == null) {
                        NodeStackUtils.addChildren(itemVector, node2.node);
                    } else {
                        itemVector.add(node3);
                    }
                    // Depth-first walk over the children, stopping at the first focus node that takes focus
                    search:
                    while (true) {
                        int i2 = itemVector.size;
                        if (i2 == 0) {
                            break;
                        }
                        // Popping from the end makes the vector act as a stack. Nodes whose
                        // aggregateChildKindSet lacks bit 1024 are skipped, and their children are
                        // pushed instead.
                        Modifier.Node node4 = (Modifier.Node) itemVector.removeAt(i2 - 1);
                        if ((node4.aggregateChildKindSet & 1024) == 0) {
                            NodeStackUtils.addChildren(itemVector, node4);
                            continue;
                        }
                        // Along this node's child chain, the first node whose kindSet has bit 1024
                        // is handled, and the break below then leaves the chain.
                        for (; node4 != null; node4 = node4.getChild$ui()) {
                            if ((node4.kindSet & 1024) != 0) {
                                ItemVector itemVector2 = null;
                                while (node4 != null) {
                                    // A CapabilityNode is asked to take focus with argument 7;
                                    // success sets the result and ends the search for this target.
                                    if (node4 instanceof CapabilityNode) {
                                        if (((CapabilityNode) node4).requestFocus(7)) {
                                            z = true;
                                            break search;
                                        }
                                    } else if ((node4.kindSet & 1024) != 0 && (node4 instanceof DelegatingNode)) {
                                        DelegatingNode delegatingNode = (DelegatingNode) node4;
                                        int i3 = 0;
                                        for (Modifier.Node node5 = delegatingNode.delegate; node5 != null; node5 = node5.getChild$ui()) {
                                            if ((node5.kindSet & 1024) != 0) {
                                                if (++i3 == 1) {
                                                    node4 = node5;
                                                } else {
                                                    if (itemVector2 == null) {
                                                        itemVector2 = new ItemVector(new Modifier.Node[16]);
                                                    }
                                                    if (node4 != null) {
                                                        itemVector2.add(node4);
                                                        node4 = null;
                                                    }
                                                    itemVector2.add(node5);
                                                }
                                            }
                                        }
                                        if (i3 == 1) {
                                            continue;
                                        }
                                    }
                                    // Moves to the next collected delegate; the loop ends once
                                    // this yields null.
                                    node4 = NodeStackUtils.popOrNull(itemVector2);
                                }
                                break;
                            }
                        }
                    }
                }
                // The outer for loop keeps going after a success, so every target is tried, and z
                // stays true once set.
                return z;
            }
            InvocationChecks.illegalState("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
            return false;
        }
        InvocationChecks.illegalState("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
        return false;
    }
}
