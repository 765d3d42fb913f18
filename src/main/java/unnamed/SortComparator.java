/*
 * Comparator whose kind, fixed at construction, picks one of several orderings over unrelated
 * types. compare casts both arguments to the type its kind expects, so a mismatched kind and input
 * throws ClassCastException. Kinds 0 to 11 have their own rules, and any other kind orders RankKey
 * values.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.garralin.internal.model.Survey;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object object, Object other) {
        int kind = this.kind;
        switch (kind) {
            default: {
                // Any kind outside 0 to 11 lands here: both keys are null-checked, then ordered by
                // primary and then secondary, so (1,5) comes before (2,0) and (2,0) before (2,3).
                RankKey rankKey = (RankKey)object;
                RankKey rankKey2 = (RankKey)other;
                CommonUtils2.checkNotNull(rankKey);
                CommonUtils2.checkNotNull(rankKey2);
                int left = rankKey.primary;
                int right = rankKey2.primary;
                if (left != right) {
                    if (left < right) {
                        return -1;
                    }
                    return 1;
                }
                left = rankKey.secondary;
                right = rankKey2.secondary;
                if (left == right) {
                    return 0;
                }
                if (left < right) {
                    return -1;
                }
                return 1;
            }
            case 11: {
                // Entries are ordered by their String keys in natural order.
                return ((String)((Map.Entry)object).getKey()).compareTo((String)((Map.Entry)other).getKey());
            }
            case 10: {
                int result;
                // Values of different types are ordered by the difference of their type numbers.
                // Values of the same type use Boolean, String, Long or Double natural order,
                // chosen by the mapped type code. An unmatched code or a zero type number throws
                // NullPointerException.
                int leftType = ValueTypes.typeOf(object);
                int rightType = ValueTypes.typeOf(other);
                if (leftType == rightType) {
                    int typeCode = Exceptions.typeCode(leftType);
                    if (typeCode != 0) {
                        if (typeCode != 1) {
                            if (typeCode != 2) {
                                if (typeCode != 3) throw null;
                                result = ((Double)object).compareTo((Double)other);
                            } else {
                                result = ((Long)object).compareTo((Long)other);
                            }
                        } else {
                            result = ((String)object).compareTo((String)other);
                        }
                    } else {
                        result = ((Boolean)object).compareTo((Boolean)other);
                    }
                } else {
                    if (leftType == 0) throw null;
                    if (rightType == 0) throw null;
                    result = leftType - rightType;
                }
                return result;
            }
            case 9: {
                // Kinds 9, 8, 7 and 2 order ascending by timestamp, raw session time, elevation
                // and request id, and kind 6 orders by method name.
                long timestamp = ((TimedEntry)other).timestamp;
                return Long.valueOf(((TimedEntry)object).timestamp).compareTo(timestamp);
            }
            case 8: {
                long time = ((GestureRecorded)other).rawSessionTimeUs;
                return Long.valueOf(((GestureRecorded)object).rawSessionTimeUs).compareTo(time);
            }
            case 7: {
                float elevation = ((ElevatedItem)other).metrics.elevation;
                return Float.valueOf(((ElevatedItem)object).metrics.elevation).compareTo(Float.valueOf(elevation));
            }
            case 6: {
                Method method = (Method)object;
                Method method2 = (Method)other;
                return method.getName().compareTo(method2.getName());
            }
            case 5: {
                // The arguments are swapped, so views with a higher Z sort first.
                float z = ((View)((Pair2)other).view).getZ();
                return Float.valueOf(z).compareTo(Float.valueOf(((View)((Pair2)object).view).getZ()));
            }
            case 4: {
                // The keys are also passed second argument first, which reverses the order
                // compareLongs gives.
                return KeyStrategy.compareLongs((Long)((Pair2)other).key, (Long)((Pair2)object).key);
            }
            case 3: {
                // Unlike kind 5, this orders views ascending by Z.
                return Float.valueOf(((View)((ViewHolderEntry)object).view).getZ()).compareTo(Float.valueOf(((View)((ViewHolderEntry)other).view).getZ()));
            }
            case 2: {
                long requestId = ((ControllerRequest)other).requestId;
                return Long.valueOf(((ControllerRequest)object).requestId).compareTo(requestId);
            }
            case 1: {
                // Surveys are ordered by their ids, using the difference of the two ids.
                Survey survey = (Survey)object;
                Survey survey2 = (Survey)other;
                return survey.getId() - survey2.getId();
            }
            // Kind 0 falls through to the Rect comparison after the switch, which orders ascending
            // by top.
            case 0: 
        }
        int top = ((Rect)other).top;
        return Integer.valueOf(((Rect)object).top).compareTo(top);
    }
}
