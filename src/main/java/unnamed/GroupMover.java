/*
 * Slot-table command that moves the sibling group lying offset groups after the writer's current
 * group so that it sits in front of the current group. Each group takes five ints in
 * writer.groups, with its size at field 3 and its data anchor at field 4. execute opens room at
 * the current group, copies the target's group fields and slots there, and rebases data anchors
 * and position anchors. It then removes the old copies. The writer must not be inserting.
 */
package unnamed;

import java.util.ArrayList;

public final class GroupMover extends MoveOperation {
    /**
     * Shared instance declared with one int argument and no object arguments, which matches the
     * single getInt(0) read in execute.
     */
    public static final GroupMover INSTANCE = new GroupMover(1, 0, 2);

    public GroupMover(int ints, int objects, int kind) {
        super(ints, objects, kind);
    }

    @Override
    public final void execute(OperationArgs args, Anchors applier, PathCursor writer, Operations changes, PathBuilder rememberManager) {
        // offset counts sibling groups after the current one; 0 leaves the table untouched.
        int offset = args.getInt(0);
        // Moving while groups are being inserted, or with a negative offset, is reported through
        // fail before anything changes.
        if (writer.insertCount != 0) {
            ComposeErrors.fail("Cannot move a group while inserting");
        }
        if (offset < 0) {
            ComposeErrors.fail("Parameter offset is out of bounds");
        }
        if (offset != 0) {
            int currentGroup = writer.currentGroup;
            int parentGroup = writer.parent;
            int currentGroupEnd = writer.currentGroupEnd;
            int target = currentGroup;
            int[] groups;
            // find the group that lies offset groups after the current one
            while (true) {
                groups = writer.groups;
                if (offset <= 0) {
                    break;
                }
                // Each step jumps by the visited group's size, which includes its children.
                // Example: current group 10 of size 3 with offset 1 gives target 13. Stepping past
                // currentGroupEnd is reported as out of bounds.
                target += groups[writer.groupIndexToAddress(target) * 5 + 3];
                if (target > currentGroupEnd) {
                    ComposeErrors.fail("Parameter offset is out of bounds");
                }
                offset--;
            }
            int groupSize = groups[writer.groupIndexToAddress(target) * 5 + 3];
            int destinationSlot = writer.dataIndex(writer.groups, writer.groupIndexToAddress(writer.currentGroup));
            int dataStart = writer.dataIndex(writer.groups, writer.groupIndexToAddress(target));
            int[] oldGroups = writer.groups;
            // Inserting groupSize groups at the current group pushes the target that far down.
            // Example: target 13 with size 2 ends up at 15.
            int movedLocation = target + groupSize;
            int dataEnd = writer.dataIndex(oldGroups, writer.groupIndexToAddress(movedLocation));
            int moveDataLen = dataEnd - dataStart;
            // Slots are inserted before groups, so both arrays have free space at the current
            // group before copying; the target's data then starts moveDataLen later, at
            // newDataStart.
            writer.insertSlots(moveDataLen, Math.max(writer.currentGroup - 1, 0));
            writer.insertGroups(groupSize);
            int[] newGroups = writer.groups;
            int moveAddress = writer.groupIndexToAddress(movedLocation) * 5;
            // Copies the groupSize × 5 ints of the moved groups from their shifted address into
            // the freed space at the current group.
            ArraySorterKt.moveElements(writer.groupIndexToAddress(currentGroup) * 5, moveAddress, groupSize * 5 + moveAddress, newGroups, newGroups);
            if (moveDataLen > 0) {
                Object[] slots = writer.slots;
                int from = writer.dataIndexToDataAddress(dataStart + moveDataLen);
                System.arraycopy(slots, from, slots, destinationSlot, writer.dataIndexToDataAddress(dataEnd + moveDataLen) - from);
            }
            int newDataStart = dataStart + moveDataLen;
            int dataShift = newDataStart - destinationSlot;
            int gapStart = writer.slotsGapStart;
            int gapLen = writer.slotsGapLen;
            int capacity = writer.slots.length;
            int gapOwner = writer.slotsGapOwner;
            int groupEnd = currentGroup + groupSize;
            // rewrite the data anchors of the moved groups
            for (int group = currentGroup; group < groupEnd; group++) {
                int address = writer.groupIndexToAddress(group);
                newGroups[address * 5 + 4] = PathCursor.dataIndexToDataAnchor(PathCursor.dataIndexToDataAnchor(writer.dataIndex(newGroups, address) - dataShift, gapOwner < address ? 0 : gapStart, gapLen, capacity), writer.slotsGapStart, writer.slotsGapLen, writer.slots.length);
            }
            int movedEnd = movedLocation + groupSize;
            int size = writer.getSize();
            // Anchors that point into the moved range are pulled out of the sorted anchor list in
            // order. They stay sorted because the search starts at the first anchor at or after
            // movedLocation.
            int index = AnchorSearch.search(writer.anchors, movedLocation, size);
            ArrayList anchorsToMove = new ArrayList<>();
            if (index >= 0) {
                while (index < writer.anchors.size()) {
                    PathKey anchor = (PathKey) writer.anchors.get(index);
                    int location = writer.anchorIndex(anchor);
                    if (location < movedLocation || location >= movedEnd) {
                        break;
                    }
                    anchorsToMove.add(anchor);
                    writer.anchors.remove(index);
                }
            }
            int moveDelta = currentGroup - movedLocation;
            int count = anchorsToMove.size();
            for (int i = 0; i < count; i++) {
                PathKey anchor = (PathKey) anchorsToMove.get(i);
                // moveDelta is negative, which brings each anchor back to the current group. A
                // location at or past the group gap is stored as a negative distance from the end,
                // -(size - location).
                int location = writer.anchorIndex(anchor) + moveDelta;
                if (location >= writer.groupGapStart) {
                    anchor.location = -(size - location);
                } else {
                    anchor.location = location;
                }
                int insertIndex = AnchorSearch.search(writer.anchors, location, size);
                writer.anchors.add(insertIndex, anchor);
            }
            // removeGroups reports whether it dropped anchors. All anchors in this range were
            // already relocated, so a true result is treated as an error.
            if (writer.removeGroups(movedLocation, groupSize)) {
                ComposeErrors.fail("Unexpectedly removed anchors");
            }
            writer.fixParentAnchorsFor(parentGroup, writer.currentGroupEnd, currentGroup);
            // The original slots, now at newDataStart, are removed last so that the copy made
            // above is read before they go.
            if (moveDataLen > 0) {
                movedLocation--;
                writer.removeSlots(newDataStart, moveDataLen, movedLocation);
            }
            return;
        }
    }
}
