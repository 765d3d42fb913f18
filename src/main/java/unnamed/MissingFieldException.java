/*
 * Serialization failure that keeps the list of required fields found absent for a named type.
 */
package unnamed;

import java.util.ArrayList;

public final class MissingFieldException extends SerializationFailure {

    public final ArrayList missingFields;

    public MissingFieldException(String str, ArrayList problematicFieldList) {
        // The message depends on the list size. One name gives a singular sentence; otherwise the
        // whole list is printed. For example, [id, name] with type User gives "Fields [id, name]
        // are required for type with serial name 'User', but they were missing". An empty list
        // also takes the plural branch.
        super(problematicFieldList.size() == 1 ? StateUtils.joinFour(new StringBuilder("Field '"), (String) problematicFieldList.get(0), "' is required for type with serial name '", str, "', but it was missing") : "Fields " + problematicFieldList + " are required for type with serial name '" + str + "', but they were missing", null);
        this.missingFields = problematicFieldList;
    }

    /**
     * Takes a prebuilt message and another MissingFieldException as the cause.
     */
    public MissingFieldException(ArrayList problematicFieldList, String str, MissingFieldException missingFieldException) {
        super(str, missingFieldException);
        this.missingFields = problematicFieldList;
    }
}
