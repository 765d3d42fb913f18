/*
 * A Function1 whose behaviour is picked by kind in one switch, bundling many small, unrelated
 * function bodies. Some bodies only cast or null-check the argument and return Unit. Others
 * transform it: they unwrap a ContextWrapper, format a byte as hex, negate an int or turn leading
 * spaces into "&nbsp;". The rest build context-backed providers, choose TV or default values, or
 * log and report errors.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.util.Log;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import io.intercom.android.sdk.errorreporting.ErrorReport;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitchFunction implements Function1 {
   // Selects which of the bundled function bodies runs.
   public final int kind;

   public SwitchFunction(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object arg) {
      int kind = this.kind;
      Context context = null;
      switch (kind) {
         // Kinds 0, 1, 5, 11, 12, 16, 17, 23, 25, 26, 28 and the default case only check the
         // argument's type, and for some kinds reject null through getClass(), before returning
         // Unit.
         case 0:
            {
               ProcessorState state = (ProcessorState) arg;
               return Unit.INSTANCE;
            }
         case 1:
            {
               ProcessorState state = (ProcessorState) arg;
               return Unit.INSTANCE;
            }
         case 2:
            {
               Context current = (Context) arg;
               current.getClass();
               // Returns the base context for a ContextWrapper; any other context gives null,
               // because context is never assigned.
               return current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : context;
            }
         case 3:
            {
               // Formats the byte as two lowercase hex digits: 10 gives "0a", and a negative byte
               // uses its two's-complement bits, so -1 gives "ff".
               Object[] formatArgs = new Object[1];
               Byte value = (Byte) arg;
               formatArgs[0] = value;
               value.byteValue();
               return String.format("%02x", Arrays.copyOf(formatArgs, 1));
            }
         case 4:
            {
               AnalysisResult result = (AnalysisResult) arg;
               // A failure is logged with its exception, and requireNonNull throws if that
               // exception is null; both outcomes return null.
               if (result.isFailure) {
                  Throwable exception = result.exception;
                  Objects.requireNonNull(exception);
                  CrashLog.record("Analyzer.analyze", exception);
               }

               return null;
            }
         case 5:
            {
               ((Long) arg).getClass();
               return Unit.INSTANCE;
            }
         case 6:
            // True for any binding that is not a PlaceholderBinding, including null.
            return !((Binding) arg instanceof PlaceholderBinding);
         case 7:
            {
               String text = (String) arg;
               text.getClass();
               // Returns the string itself; a null string throws NullPointerException from
               // getClass().
               return text;
            }
         case 8:
            {
               Context current = (Context) arg;
               current.getClass();
               ContextStore.Companion.getClass();
               // Wraps the context in a mode-0 ContextSupplier through Providers.of; kind 10
               // differs only in using mode 1.
               return Providers.of(new ContextSupplier(current, 0));
            }
         case 9:
            {
               Throwable error = (Throwable) arg;
               error.getClass();
               InjectorHolder adapter = AppInjector.holder;
               // Nothing is reported unless the app config enables error reporting.
               if (((AppConfig) adapter.components().config.get()).errorReportingEnabled) {
                  Object value = adapter.components().errorReporter.getValue();
                  value.getClass();
                  CrashReporter reporter = (CrashReporter) value;
                  // The key joins class name and message, for example
                  // "java.io.IOException:timeout"; a null message appends as "null".
                  String key = new StringBuilder(error.getClass().getName()).append(":").append(error.getMessage())
                        .toString();
                  Set reported = reporter.reportedErrors;
                  // Only the first distinct error is sent.
                  if (!reported.contains(key) && reported.size() < 1) {
                     // The key is recorded before the send is attempted, so a rejected submission
                     // still counts as the one reported error.
                     reported.add(key);
                     ErrorReport report = ReportBuilder.build(error, reporter.sessionInfo.current(), true);
                     ConversationTracker tracker = reporter.tracker;

                     try {
                        // The report is sent through AsyncTask's shared executor, and a rejected
                        // submission is caught here, not rethrown.
                        AsyncTask.execute(new MultiTaskRunnable2(4, tracker, report));
                     } catch (RejectedExecutionException rejected) {
                        TagLogger logger = FileStore.DEFAULT_SETTINGS;
                        rejected.toString();
                        logger.getClass();
                     }
                  }
               }

               return Unit.INSTANCE;
            }
         case 10:
            {
               Context current = (Context) arg;
               current.getClass();
               ContextCache.Companion.getClass();
               return Providers.of(new ContextSupplier(current, 1));
            }
         case 11:
            {
               EmptyResult result = (EmptyResult) arg;
               return Unit.INSTANCE;
            }
         case 12:
            {
               EmptyResult result = (EmptyResult) arg;
               return Unit.INSTANCE;
            }
         case 13:
            // Kinds 13 and 14 return the argument unchanged after checking that it has the
            // expected type.
            return (PrimaryOption) arg;
         case 14:
            return (SecondaryOption) arg;
         case 15:
            {
               PayloadHolder holder = (PayloadHolder) arg;
               holder.getClass();
               Payload payload = holder.payload;
               String tag = PayloadConstants.TAG;
               // Wraps the holder's payload in a new PayloadView; a null holder throws from
               // getClass().
               return new PayloadView(payload);
            }
         case 16:
            {
               FrameState state = (FrameState) arg;
               return Unit.INSTANCE;
            }
         case 17:
            {
               FrameState state = (FrameState) arg;
               return Unit.INSTANCE;
            }
         case 18:
            // Kinds 18 and 19 both return the negated int: 5 gives -5, and Integer.MIN_VALUE
            // overflows back to itself.
            return -((Integer) arg).intValue();
         case 19:
            return -((Integer) arg).intValue();
         case 20:
            {
               // Only a non-null error is logged; the result is Unit either way.
               Throwable error = ((PurchaseResult) arg).error;
               if (error != null) {
                  Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: " + error);
               }

               return Unit.INSTANCE;
            }
         case 21:
            {
               TextMatch match = (TextMatch) arg;
               match.getClass();
               StringBuilder builder = new StringBuilder("<");
               // Uses capture group 1 of the regex match, together with a builder that starts with
               // "<" and the text "tt>".
               return StringConcat.join((String) ((GroupList) ((RegexTextMatch) match).groupValues()).get(1), "tt>", builder);
            }
         case 22:
            {
               String line = (String) arg;
               line.getClass();
               int length = line.length();
               int i = 0;
               String indent;
               // Collect the leading spaces of the line.
               while (true) {
                  if (i >= length) {
                     indent = line;
                     break;
                  }

                  // Only the space character counts, so a tab or other whitespace ends the indent.
                  if (line.charAt(i) != ' ') {
                     indent = line.substring(0, i);
                     break;
                  }

                  i++;
               }

               // For example, "  ab" gives an indent length of 2 and returns "&nbsp;&nbsp;ab"; an
               // all-space line makes the indent the whole line, leaving an empty rest.
               int indentLength = indent.length();
               // A line with no leading space is returned unchanged. Otherwise the indent is
               // rebuilt from "&nbsp;" and the rest of the line is appended.
               return indentLength != 0 ? TextRepeat.repeat(indentLength, "&nbsp;") + line.substring(indentLength) : line;
            }
         case 23:
            {
               ((List) arg).getClass();
               return Unit.INSTANCE;
            }
         case 24:
            ((ScopeHandle) arg).release();
            return Unit.INSTANCE;
         case 25:
            {
               EmptyResult result = (EmptyResult) arg;
               return Unit.INSTANCE;
            }
         case 26:
            {
               EmptyResult result = (EmptyResult) arg;
               return Unit.INSTANCE;
            }
         case 27:
            {
               LocalConsumer consumer = (LocalConsumer) arg;
               SourceBuilder local = AndroidCompositionLocals_androidKt.LocalContext;
               LocalConsumer current = (LocalConsumer) consumer;
               current.getClass();
               Object defaults;
               // LocalContext is read through the consumer: devices that report the leanback
               // feature get TvDefaults, and all others get DefaultValues.DEFAULT_HOLDER.
               if (!((Context) ThrowableStringKt.readLocal(current, local)).getPackageManager().hasSystemFeature("android.software.leanback")) {
                  PendingRequest.Companion.getClass();
                  defaults = DefaultValues.DEFAULT_HOLDER;
               } else {
                  defaults = TvDefaults.INSTANCE;
               }

               return defaults;
            }
         case 28:
            {
               ((ModelEvent) arg).getClass();
               return Unit.INSTANCE;
            }
         default:
            {
               ((StateEvent) arg).getClass();
               return Unit.INSTANCE;
            }
      }
   }

   /**
    * The second argument is ignored, so both constructors only store kind.
    */
   public SwitchFunction(int kind, Object unused) {
      this.kind = kind;
   }
}
