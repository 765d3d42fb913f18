// Stand-in for the Intercom SDK's table row model (not served): the cells of one row of a table block.
package io.intercom.android.sdk.blocks.lib.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableRow {
    private final List<TableCell> cells;

    TableRow(List<TableCell> cells) {
        this.cells = Collections.unmodifiableList(cells);
    }

    public List<TableCell> getCells() {
        return cells;
    }

    public static class Builder {
        List<TableCell.Builder> cells = new ArrayList<>();

        public Builder withCells(List<TableCell.Builder> cells) {
            this.cells = cells == null ? new ArrayList<>() : cells;
            return this;
        }

        public TableRow build() {
            List<TableCell> built = new ArrayList<>();
            for (TableCell.Builder cell : cells) built.add(cell.build());
            return new TableRow(built);
        }
    }
}
