/*
 * A single Function1 whose behaviour is chosen by the kind given at construction; invoke casts its
 * argument to the type that kind expects. Kinds 15 to 18 are the reflection steps
 * ComposeNodeInspector.hasPainter composes to list painter fields. Kinds 20 to 25 configure the
 * ArgSpec of a StateHolder. Kinds 19 and 26 to 28 read TransitionArgs from an ArgsHolder, and any
 * other kind configures a SessionBuilder. Many kinds only null-check their argument and return
 * Unit.
 */
package unnamed;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.blocks.lib.models.TicketType;
import io.intercom.android.sdk.m5.navigation.transitions.TransitionArgs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchFunction implements Function1
{

    /**
     * Selects the branch in invoke; every value outside 0 to 28 falls to the default branch.
     */
    public final int kind;

    public DispatchFunction(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p)
    {
        int kind = this.kind;
        // Read once before the switch and used only by kinds 20 to 23.
        ArgType nullableType = ArgTypes.nullableType;
        switch(kind)
        {
            // Here and in kinds 6 to 14, the cast fails on a wrong type and getClass throws on
            // null; otherwise nothing happens except returning Unit.
            case 0:
            {
                ((TicketType)p).getClass();
                return Unit.INSTANCE;
            }
            
            case 1:
                ProcessorHelper.process((ProcessorState)p, 0);
                return Unit.INSTANCE;
            
            // Kind 2 only casts its argument and always returns null; kind 3 returns TRUE and kind
            // 4 returns Unit.
            case 2:
            {
                ItemRef itemRef = (ItemRef)p;
                return null;
            }
            
            case 3:
            {
                ((FrameInfo)p).getClass();
                return Boolean.TRUE;
            }
            
            case 4:
            {
                ProcessorState processorState = (ProcessorState)p;
                return Unit.INSTANCE;
            }
            
            // The supplier must actually be a FlowImpl. The flow is marked not running, a change
            // is signalled, and FALSE is returned.
            case 5:
            {
                ValueSupplier2 valueSupplier2 = (ValueSupplier2)p;
                valueSupplier2.getClass();
                FlowImpl flowImpl = (FlowImpl)valueSupplier2;
                flowImpl.running = false;
                ThrowableStringKt.notifyChange(flowImpl);
                return Boolean.FALSE;
            }
            
            case 6:
            {
                ((String)p).getClass();
                return Unit.INSTANCE;
            }
            
            case 7:
            {
                ((SurveyAnswer)p).getClass();
                return Unit.INSTANCE;
            }
            
            case 8:
            {
                ((List)p).getClass();
                return Unit.INSTANCE;
            }
            
            case 9:
            {
                ((List)p).getClass();
                return Unit.INSTANCE;
            }
            
            case 10:
            {
                ((Block)p).getClass();
                return Unit.INSTANCE;
            }
            
            case 11:
            {
                ((String)p).getClass();
                return Unit.INSTANCE;
            }
            
            case 12:
            {
                ((ModelRef)p).getClass();
                return Unit.INSTANCE;
            }
            
            case 13:
            {
                ((List)p).getClass();
                return Unit.INSTANCE;
            }
            
            case 14:
            {
                ((String)p).getClass();
                return Unit.INSTANCE;
            }
            
            // Returns the direct superclass, which is null for Object, interfaces and primitive
            // types.
            case 15:
            {
                Class clazz = (Class)p;
                clazz.getClass();
                return clazz.getSuperclass();
            }
            
            // Declared fields include private and static ones; statics are removed later by kind
            // 17. A class with no fields yields the shared empty sequence, and one with three
            // fields yields an ArraySeq starting at index 0 over those three.
            case 16:
            {
                Class clazz = (Class)p;
                clazz.getClass();
                Field[] fields = clazz.getDeclaredFields();
                fields.getClass();
                return fields.length == 0 ? EmptySeq.INSTANCE : new ArraySeq(0, fields);
            }
            
            // Keeps instance fields whose declared type is PainterBase or a subtype, so a field
            // declared as Object that holds a painter is not matched.
            case 17:
            {
                Field field = (Field)p;
                if(!Modifier.isStatic(field.getModifiers()) && PainterBase.class.isAssignableFrom(field.getType()))
                    return true;
                return false;
            }
            
            // Allows Field.get to read private fields afterwards.
            case 18:
            {
                Field field = (Field)p;
                field.setAccessible(true);
                return Unit.INSTANCE;
            }
            
            // Kinds 19 and 27 read the arguments of the initial request, while 26 and 28 read
            // those of the target. Each one picks its transition through f(), c(), d() or e()
            // respectively.
            case 19:
            {
                ArgsHolder argsHolder = (ArgsHolder)p;
                argsHolder.getClass();
                TransitionArgs transitionArgs = (TransitionArgs)StateUtils.readArg(null, null, 15, (NavRequest)argsHolder.getInitial());
                return transitionArgs.f().transition();
            }
            
            // Kinds 20 to 23 are identical: they give the spec the nullable type and mark it
            // nullable.
            case 20:
            {
                StateHolder holder = (StateHolder)p;
                holder.getClass();
                ArgSpec spec = holder.spec;
                spec.type = nullableType;
                spec.nullable = true;
                return Unit.INSTANCE;
            }
            
            case 21:
            {
                StateHolder stateHolder = (StateHolder)p;
                stateHolder.getClass();
                ArgSpec spec = stateHolder.spec;
                spec.type = nullableType;
                spec.nullable = true;
                return Unit.INSTANCE;
            }
            
            case 22:
            {
                StateHolder holder = (StateHolder)p;
                holder.getClass();
                ArgSpec spec = holder.spec;
                spec.type = nullableType;
                spec.nullable = true;
                return Unit.INSTANCE;
            }
            
            case 23:
            {
                StateHolder stateHolder = (StateHolder)p;
                stateHolder.getClass();
                ArgSpec spec = stateHolder.spec;
                spec.type = nullableType;
                spec.nullable = true;
                return Unit.INSTANCE;
            }
            
            // A non-null boolean argument whose default is false.
            case 24:
            {
                StateHolder stateHolder = (StateHolder)p;
                stateHolder.getClass();
                ArgSpec spec = stateHolder.spec;
                spec.type = ArgTypes.booleanType;
                spec.nullable = false;
                stateHolder.setDefault(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            
            // A non-null transition-args argument whose default is a fresh TransitionArgs built
            // with null, null and 15.
            case 25:
            {
                StateHolder stateHolder = (StateHolder)p;
                stateHolder.getClass();
                TransitionArgType transitionArgsType = TransitionArgTypes.transitionArgsType;
                ArgSpec spec = stateHolder.spec;
                spec.type = transitionArgsType;
                spec.nullable = false;
                stateHolder.setDefault(new TransitionArgs(null, null, 15));
                return Unit.INSTANCE;
            }
            
            case 26:
            {
                ArgsHolder argsHolder = (ArgsHolder)p;
                argsHolder.getClass();
                TransitionArgs transitionArgs = (TransitionArgs)StateUtils.readArg(null, null, 15, (NavRequest)argsHolder.getTarget());
                return transitionArgs.c().transition();
            }
            
            case 27:
            {
                ArgsHolder argsHolder = (ArgsHolder)p;
                argsHolder.getClass();
                TransitionArgs transitionArgs = (TransitionArgs)StateUtils.readArg(null, null, 15, (NavRequest)argsHolder.getInitial());
                return transitionArgs.d().transition();
            }
            
            case 28:
            {
                ArgsHolder argsHolder = (ArgsHolder)p;
                argsHolder.getClass();
                TransitionArgs transitionArgs = (TransitionArgs)StateUtils.readArg(null, null, 15, (NavRequest)argsHolder.getTarget());
                return transitionArgs.e().transition();
            }
            
            // Any unlisted kind, negative ones included, sets route CONVERSATION with id -1,
            // inclusive true and saveState false.
            default:
            {
                SessionBuilder p2 = (SessionBuilder)p;
                p2.getClass();
                p2.setRoute("CONVERSATION");
                p2.setId(-1);
                Unit unit = Unit.INSTANCE;
                p2.inclusive = true;
                p2.saveState = false;
                return Unit.INSTANCE;
            }
            
        }
        
    }
}
