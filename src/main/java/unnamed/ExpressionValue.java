/*
 * Mapbox Value built from an expression node or a plain Java value, keeping the raw value in
 * payload where one is set. A node becomes a list of its operator followed by its arguments. For
 * the literal operator, payload is copied from the last argument, which must exist and be an
 * ExpressionValue.
 */
package unnamed;

import com.mapbox.bindgen.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ExpressionValue extends Value {
    public Object payload;

    public ExpressionValue(ExpressionNode node) {
        super(buildArguments(node));
        if ("literal".equals(node.operator)) {
            this.payload = ((ExpressionValue) CollectionContains.last(node.arguments)).payload;
        }
    }

    /**
     * The boolean and HashMap constructors leave payload null.
     */
    public ExpressionValue(boolean value) {
        super(value);
    }

    public ExpressionValue(double value) {
        super(value);
        this.payload = value;
    }

    public ExpressionValue(long value) {
        super(value);
        this.payload = value;
    }

    public ExpressionValue(String value) {
        super(value);
        this.payload = value;
    }

    public ExpressionValue(List value) {
        super(toValues(value));
        this.payload = value;
    }

    public ExpressionValue(HashMap value) {
        super(value);
    }

    private static ArrayList<Value> buildArguments(ExpressionNode node) {
        ArrayList<Value> arrayList = new ArrayList<>();
        arrayList.add(new Value(node.operator));
        arrayList.addAll(node.arguments);
        return arrayList;
    }

    /**
     * Each element is converted through NodeStackUtils.wrap, keeping list order; the list is
     * presized from the input's size.
     */
    private static ArrayList<Value> toValues(List list) {
        ArrayList<Value> values = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(list, 10));
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            values.add(NodeStackUtils.wrap(iterator.next()));
        }
        return values;
    }
}
