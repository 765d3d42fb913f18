/*
 * Solver variable that tracks, in a growable array with no duplicates, which solver rows reference
 * it. addClientRow and removeClientRow maintain that list. setValueAndFlush and removeFromAllRows
 * push a fixed value or a row substitution into every listed row and then empty the list, and
 * reset returns the variable to its unused state.
 */
package unnamed;

import androidx.constraintlayout.core.SolverVariable$Type;

import java.util.Arrays;

public final class LinearSolverVariable implements Comparable {
    public float computedValue;
    /**
     * -1 marks a variable not yet registered; toString and compareTo use the value directly.
     */
    public int id = -1;
    public int definitionId = -1;
    public int strength = 0;
    public boolean computed = false;
    public final float[] weights = new float[9];
    public final float[] tempWeights = new float[9];
    /**
     * Only the first clientCount entries are meaningful; capacity starts at 16 and doubles when
     * full.
     */
    public SolverRow[] clientRows = new SolverRow[16];
    public int clientCount = 0;
    public int pendingCount = 0;
    public boolean used;
    public SolverVariable$Type type;

    public LinearSolverVariable(SolverVariable$Type type) {
        this.type = type;
    }

    /**
     * A linear scan returns early if the row is already present by reference. When the array is
     * full it doubles: for example, the 17th row grows capacity from 16 to 32 and is then stored
     * at index 16.
     */
    public final void addClientRow(SolverRow row) {
        int i = 0;
        while (true) {
            int i2 = this.clientCount;
            SolverRow[] rows = this.clientRows;
            if (i >= i2) {
                if (i2 >= rows.length) {
                    SolverRow[] grownRows = Arrays.copyOf(rows, rows.length * 2);
                    this.clientRows = grownRows;
                }
                SolverRow[] rows2 = this.clientRows;
                int i3 = this.clientCount;
                rows2[i3] = row;
                this.clientCount = i3 + 1;
                return;
            } else if (rows[i] == row) {
                return;
            } else {
                i++;
            }
        }
    }

    public final void removeClientRow(SolverRow row) {
        int i = this.clientCount;
        for (int i2 = 0; i2 < i; i2++) {
            if (this.clientRows[i2] == row) {
                // Shifts later rows left by one so their order is kept; only the first match is
                // removed, and a row that is absent changes nothing.
                while (i2 < i - 1) {
                    SolverRow[] rows = this.clientRows;
                    int i3 = i2 + 1;
                    rows[i2] = rows[i3];
                    i2 = i3;
                }
                this.clientCount--;
                return;
            }
        }
    }

    public final void reset() {
        this.type = SolverVariable$Type.UNKNOWN;
        this.strength = 0;
        this.id = -1;
        this.definitionId = -1;
        this.computedValue = 0.0f;
        this.computed = false;
        int i = this.clientCount;
        for (int i2 = 0; i2 < i; i2++) {
            this.clientRows[i2] = null;
        }
        this.clientCount = 0;
        this.pendingCount = 0;
        this.used = false;
        Arrays.fill(this.tempWeights, 0.0f);
    }

    @Override
    public final String toString() {
        return "" + this.id;
    }

    @Override
    public final int compareTo(Object obj) {
        // Orders by the difference of ids; for example, ids 3 and 7 give -4.
        return this.id - ((LinearSolverVariable) obj).id;
    }

    public final void setValueAndFlush(ConstraintSystem system, float f) {
        this.computedValue = f;
        this.computed = true;
        this.definitionId = -1;
        // Once this variable has been substituted into every client row, the list is emptied.
        int i = this.clientCount;
        for (int i2 = 0; i2 < i; i2++) {
            this.clientRows[i2].substituteVariable(system, this, false);
        }
        this.clientCount = 0;
    }

    public final void removeFromAllRows(ConstraintSystem system, SolverRow row) {
        int i = this.clientCount;
        for (int i2 = 0; i2 < i; i2++) {
            this.clientRows[i2].substituteRow(system, row, false);
        }
        this.clientCount = 0;
    }
}
