/*
 * Holds the goal row of a linear solver as a compact array of variables, each carrying nine
 * strength weights in tempWeights. Index 8 is the most significant weight. pickPivot scans the
 * unrestricted variables and picks the one whose weights, read from index 8 downward, compare
 * lowest, provided its leading non-zero weight is negative. updateFromRow folds another row into
 * the goal by adding that row's weights, scaled by each coefficient, into the row's variables and
 * then drops the row's own variable. A single shared cursor is reused as scratch by every method,
 * so calls on one instance must not overlap.
 */
package unnamed;

import java.util.Arrays;

public final class GoalRow extends SolverRow {
	public LinearSolverVariable[] variables;
	public LinearSolverVariable[] sortedVariables;
	public int size;
	public VariableCursor cursor;

	@Override
	public final LinearSolverVariable pickPivot(boolean[] isRestrictedVariable) {
		int i = -1;
		outerLoop:
		for (int i3 = 0; i3 < this.size; i3++) {
			LinearSolverVariable[] variables = this.variables;
			LinearSolverVariable variable = variables[i3];
			if (!isRestrictedVariable[variable.id]) {
				VariableCursor variableCursor = this.cursor;
				variableCursor.variable = variable;
				int weightIndex = 8;
				// Example: a first candidate with weight 0 at index 8 and -2 at index 7 is
				// accepted; one with +1 at index 8 is skipped, and an all-zero one falls below
				// index 0 and is skipped.
				if (i == -1) {
					// The first candidate needs a negative weight at its highest non-zero index
					while (true) {
						if (weightIndex < 0) {
							continue outerLoop;
						}
						float f = ((LinearSolverVariable) variableCursor.variable).tempWeights[weightIndex];
						if (f > 0.0f) {
							continue outerLoop;
						}
						if (f < 0.0f) {
							break;
						}
						weightIndex--;
					}
				} else {
					// Later candidates must compare lower than the current pick at the first differing index
					LinearSolverVariable variable2 = variables[i];
					while (true) {
						if (weightIndex >= 0) {
							float knownWeight = variable2.tempWeights[weightIndex];
							float goalWeight = ((LinearSolverVariable) variableCursor.variable).tempWeights[weightIndex];
							if (goalWeight == knownWeight) {
								weightIndex--;
								continue;
							}
							if (goalWeight < knownWeight) {
								break;
							}
						}
						continue outerLoop;
					}
				}
				i = i3;
			}
		}
		// Null means no unrestricted variable has a negative leading weight.
		if (i == -1) {
			return null;
		}
		return this.variables[i];
	}

	@Override
	public final boolean isEmpty() {
		return this.size == 0;
	}

	@Override
	public final void updateFromRow(LinearSolverEngine System, SolverRow row, boolean z) {
		LinearSolverVariable goalVariable = row.variable;
		if (goalVariable == null) {
			return;
		}
		float[] goalTempWeights = goalVariable.tempWeights;
		RowVariables goalVars = row.elements;
		int goalVarsSize = goalVars.size();
		for (int i = 0; i < goalVarsSize; i++) {
			LinearSolverVariable variable = goalVars.getVariable(i);
			float value = goalVars.getValue(i);
			VariableCursor variableCursor = this.cursor;
			variableCursor.variable = variable;
			if (variable.used) {
				boolean allZero = true;
				for (int i2 = 0; i2 < 9; i2++) {
					float[] tempWeights = ((LinearSolverVariable) variableCursor.variable).tempWeights;
					float current = tempWeights[i2];
					tempWeights[i2] = current + goalTempWeights[i2] * value;
					if (Math.abs(tempWeights[i2]) < 1.0E-4f) {
						((LinearSolverVariable) variableCursor.variable).tempWeights[i2] = 0.0f;
					} else {
						allZero = false;
					}
				}
				// Only a variable whose nine merged weights all cancelled is removed through the
				// cursor's owner.
				if (allZero) {
					((GoalRow) variableCursor.owner).removeVariable((LinearSolverVariable) variableCursor.variable);
				}
			} else {
				for (int i3 = 0; i3 < 9; i3++) {
					float f = goalTempWeights[i3];
					if (f != 0.0f) {
						float newValue = f * value;
						if (Math.abs(newValue) < 1.0E-4f) {
							newValue = 0.0f;
						}
						((LinearSolverVariable) variableCursor.variable).tempWeights[i3] = newValue;
					} else {
						((LinearSolverVariable) variableCursor.variable).tempWeights[i3] = 0.0f;
					}
				}
				addVariable(variable);
			}
			float f2 = this.constant;
			float rowConstant = row.constant;
			this.constant = f2 + (rowConstant * value);
		}
		// The substituted row's own variable is taken out last, after its weights were spread into
		// the other variables.
		removeVariable(goalVariable);
	}

	public final void addVariable(LinearSolverVariable linearSolverVariable) {
		int i = this.size + 1;
		LinearSolverVariable[] linearSolverVariableArr = this.variables;
		if (i > linearSolverVariableArr.length) {
			// When full, the array doubles and sortedVariables is reallocated at twice that new
			// length.
			LinearSolverVariable[] copyOf = Arrays.copyOf(linearSolverVariableArr, linearSolverVariableArr.length * 2);
			this.variables = copyOf;
			this.sortedVariables = Arrays.copyOf(copyOf, copyOf.length * 2);
		}
		LinearSolverVariable[] linearSolverVariableArr2 = this.variables;
		int i2 = this.size;
		linearSolverVariableArr2[i2] = linearSolverVariable;
		int i3 = i2 + 1;
		this.size = i3;
		if (i3 > 1 && linearSolverVariableArr2[i2].id > linearSolverVariable.id) {
			int i4 = 0;
			int i5 = 0;
			int i6;
			LinearSolverVariable[] linearSolverVariableArr3;
			while (true) {
				i6 = this.size;
				linearSolverVariableArr3 = this.sortedVariables;
				if (i5 >= i6) {
					break;
				}
				linearSolverVariableArr3[i5] = this.variables[i5];
				i5++;
			}
			Arrays.sort(linearSolverVariableArr3, 0, i6, new SortKeyComparator(19));
			while (i4 < this.size) {
				this.variables[i4] = this.sortedVariables[i4];
				i4++;
			}
		}
		// The used flag is what updateFromRow checks to choose between merging weights and copying
		// fresh ones.
		linearSolverVariable.used = true;
		linearSolverVariable.addClientRow(this);
	}

	/**
	 * Shifts later entries left to keep their order and does nothing if the variable is absent;
	 * the stale last slot is hidden only by the smaller size.
	 */
	public final void removeVariable(LinearSolverVariable linearSolverVariable) {
		int i = 0;
		while (true) {
			int i2 = this.size;
			if (i >= i2) {
				return;
			}
			if (this.variables[i] == linearSolverVariable) {
				while (i < i2 - 1) {
					LinearSolverVariable[] linearSolverVariableArr = this.variables;
					linearSolverVariableArr[i] = linearSolverVariableArr[i + 1];
					i++;
				}
				this.size--;
				linearSolverVariable.used = false;
				return;
			}
			i++;
		}
	}

	@Override
	public final String toString() {
		VariableCursor variableCursor = this.cursor;
		String str = " goal -> (" + this.constant + ") : ";
		for (int i = 0; i < this.size; i++) {
			variableCursor.variable = this.variables[i];
			str = str + variableCursor + " ";
		}
		return str;
	}

	public GoalRow(PlatformBridge platformBridge) {
		super(platformBridge);
	}
}
