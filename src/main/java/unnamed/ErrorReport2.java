/*
 * Packs many small interface implementations into one class, with variant choosing the behaviour
 * where methods differ. Most of the weight is Tink serialization for two key types: k builds a key
 * template from parameters, b parses one back, j serializes a key, i parses a key, and e creates a
 * primitive. Variants 13, 14, 15, 16 and 12 select the XAesGcm path in those methods, and any
 * other variant takes the XChaCha20Poly1305 path. build returns fixed log text, the static helpers
 * format and throw exceptions, and the view methods check focus or pass insets through.
 */
package unnamed;

import android.util.Pair;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import com.google.crypto.tink.config.internal.TinkFipsUtil$AlgorithmFipsCompatibility;
import com.google.crypto.tink.proto.KeyData$KeyMaterialType;
import com.uxcam.screenaction.log.LogMessage;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class ErrorReport2 implements ti7, ygb, nib, dn3, jm8, ou7, mu7, ur5, sr5, wyb, LogMessage {
   // Selects which of the merged implementations this instance provides.
   public final int variant;


   public ErrorReport2(int variant) {
      this.variant = variant;
   }

   public static WindowInsets consumedInsets() {
      return WindowInsets.CONSUMED;
   }

   public static WindowInsetsAnimation asInsetsAnimation(Object value) {
      return (WindowInsetsAnimation)value;
   }

   public static void throwIllegalState() {
      throw new IllegalStateException();
   }

   public static void throwArgumentError(int third, long first, Object second, String prefix) {
      // Message order is prefix, first, second, third, then ')': prefix "range(" with 2, ", " and
      // 7 gives "range(2, 7)".
      String message = new StringBuilder(prefix).append(first).append(second).append(third).append((Object)")").toString();
      throw new IllegalArgumentException(message.toString());
   }

   public static void throwIllegalArgument(Object first, Object second, Object third, String prefix) {
      throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
   }

   public static void throwGeneralSecurity(Object first, Object second, String prefix) throws GeneralSecurityException {
      // The message is prefix, first and second joined with no separators.
      throw new GeneralSecurityException(new StringBuilder(prefix).append(first).append(second).toString());
   }

   public static void throwNullPointer(String message) {
      throw new NullPointerException(message);
   }

   public static void throwArithmetic(Object first, Object second, String prefix) {
      // Message is prefix, first, ":(", second, ")": prefix "x " with a and b gives "x a:(b)".
      String message = new StringBuilder(prefix).append(first).append((Object)":(").append(second).append((Object)")").toString();
      throw new ArithmeticException(message);
   }

   @Override
   public final boolean a(View view) {
      // Reports whether the view currently holds focus.
      return view.hasFocus();
   }

   @Override
   public final AbstractActiveFlag b(wp8 serialization) throws GeneralSecurityException {
      int variant = this.variant;
      ga parameters = null;
      switch (variant) {
         case 14: {
            yr5 template = (yr5)serialization.c;
            // Only a template with the XAesGcm type URL is parsed; any other URL goes to du0.o
            // together with the mismatched URL.
            if (template.B().equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
               ConfigMessage format;
               try {
                  // Protobuf parse failures are rethrown as GeneralSecurityException carrying the
                  // cause.
                  format = ConfigMessage.C(template.C(), xl3.a());
               } catch (jk5 e) {
                  throw new GeneralSecurityException("Parsing XAesGcmParameters failed: ", e);
               }

               // Only format version 0 yields parameters, combining the output prefix mapped from
               // template.A() with the salt size from the nested parameters.
               if (format.A() == 0) {
                  parameters = bub.b(gub.b(template.A()), format.z().A());
               } else {
                  yh5.m("Only version 0 parameters are accepted");
               }
            } else {
               du0.o(template.B(), "Wrong type URL in call to XAesGcmProtoSerialization.parseParameters: ");
            }
            return parameters;
         }
         default: {
            yr5 template = (yr5)serialization.c;
            if (template.B().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
               nub format;
               try {
                  format = nub.B(template.C(), xl3.a());
               } catch (jk5 e) {
                  throw new GeneralSecurityException("Parsing XChaCha20Poly1305Parameters failed: ", e);
               }

               if (format.A() == 0) {
                  // XChaCha20Poly1305 parameters carry only the output variant mapped from
                  // template.A().
                  sa outputVariant = rub.b(template.A());
                  parameters = new pub(outputVariant);
               } else {
                  yh5.m("Only version 0 parameters are accepted");
               }
            } else {
               du0.o(template.B(), "Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseParameters: ");
            }
            return parameters;
         }
      }
   }

   @Override
   public final String build() {
      switch (this.variant) {
         case 25:
            // Variants 25 to 28 each pick a fixed message; any other variant returns the
            // upload-flow message.
            return "Couldn't startUXCamService";
         case 26:
            return "af".concat("initializeExceptionHandler: Not handling exception because ( UXCamHelper.isCrashHandlingDisabled == true )");
         case 27:
            return "af".concat("initializeExceptionHandler: UXCam is handling the exceptions for this application.");
         case 28:
            return "[SESSION_CLEANUP] FrameCaptureModule cache invalidated";
         default:
            return "[UPLOAD-FLOW] \u274c Backend sessionId NOT found on disk - manifest may not exist or is empty";
      }
   }

   @Override
   public final zua c(gs source) {
      return new zua(source, ConfigDefaults2.DEFAULT_CONFIG);
   }

   @Override
   public final an3[] d() {
      return new an3[]{new qjb()};
   }

   @Override
   public final Object e(wbd key) throws GeneralSecurityException {
      switch (this.variant) {
         case 12: {
            xtb aesKey = (xtb)key;
            int saltSize = aesKey.e.b;
            ttb primitive;
            // Salt sizes 8 through 12 inclusive are accepted, so 12 builds a ttb and 16 is
            // rejected through yh5.m.
            if (saltSize >= 8 && saltSize <= 12) {
               primitive = new ttb(((ex0)aesKey.f.b).b(), aesKey.g, aesKey.e.b);
            } else {
               yh5.m("invalid salt size");
               primitive = null;
            }
            return primitive;
         }
         default: {
            lub chachaKey = (lub)key;
            TinkFipsUtil$AlgorithmFipsCompatibility fipsCompatibility = hub.d;

            try {
               // This first call only probes for a cipher; if it throws GeneralSecurityException,
               // the nd1 fallback is built from the same key bytes and g.b().
               od1.c();
            } catch (GeneralSecurityException e) {
               return new nd1(3, ((ex0)chachaKey.f.b).b(), chachaKey.g.b());
            }

            // When the probe succeeds, the cipher is fetched again and its provider is handed to
            // hub.
            Cipher cipher = od1.c();
            return new hub(((ex0)chachaKey.f.b).b(), chachaKey.g.b(), cipher.getProvider());
         }
      }
   }

   @Override
   public final void f(Pair pair, long time) {
   }

   @Override
   public final wbd i(bl9 serialization) throws GeneralSecurityException {
      int variant = this.variant;
      fa key = null;
      vp8 keySerialization = (vp8)serialization;
      switch (variant) {
         case 16:
            if (keySerialization.a.equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
               try {
                  wtb protoKey = wtb.D(keySerialization.c, xl3.a());
                  // Version and a 32-byte key length are both checked before any parameters are
                  // built, so a 16-byte key fails here.
                  if (protoKey.B() != 0) {
                     throw new GeneralSecurityException("Only version 0 keys are accepted");
                  }

                  if (protoKey.z().size() != 32) {
                     throw new GeneralSecurityException("Only 32 byte key size is accepted");
                  }

                  bub parameters = bub.b(gub.b(keySerialization.e), protoKey.A().A());
                  byte[] keyBytes = protoKey.z().g();
                  // The raw key bytes are wrapped in an e88 of kind 11 and combined with the
                  // parameters and keySerialization.f.
                  key = xtb.W(parameters, new e88(11, ex0.a(keyBytes)), keySerialization.f);
               } catch (jk5 e) {
                  // Protobuf parse failures surface through yh5.m with a fixed message, not the
                  // parse exception.
                  yh5.m("Parsing XAesGcmKey failed");
               }
            } else {
               // A different type URL is rejected through uzb.i before any bytes are read.
               uzb.i("Wrong type URL in call to XAesGcmProtoSerialization.parseKey");
            }
            return key;
         default:
            if (keySerialization.a.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
               try {
                  kub protoKey = kub.C(keySerialization.c, xl3.a());
                  if (protoKey.A() != 0) {
                     throw new GeneralSecurityException("Only version 0 keys are accepted");
                  }

                  // XChaCha20Poly1305 keys get no size check here; only the version and the output
                  // variant are read.
                  sa outputVariant = rub.b(keySerialization.e);
                  byte[] keyBytes = protoKey.z().g();
                  key = lub.W(outputVariant, new e88(11, ex0.a(keyBytes)), keySerialization.f);
               } catch (jk5 e) {
                  yh5.m("Parsing XChaCha20Poly1305Key failed");
               }
            } else {
               uzb.i("Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseKey");
            }
            return key;
      }
   }

   @Override
   public final vp8 j(wbd key) throws GeneralSecurityException {
      switch (this.variant) {
         case 15: {
            xtb aesKey = (xtb)key;
            ForwardingNode keyBuilder = wtb.C();
            byte[] keyBytes = ((ex0)aesKey.f.b).b();
            ax0 keyValue = cx0.d(keyBytes, 0, keyBytes.length);
            keyBuilder.e();
            ((wtb)keyBuilder.b).E(keyValue);
            ForwardingNode paramsBuilder = eub.B();
            bub parameters = aesKey.e;
            // Only the salt size is written into the proto parameters; the output prefix travels
            // separately through gub.a.
            int saltSize = parameters.b;
            paramsBuilder.e();
            ((eub)paramsBuilder.b).C(saltSize);
            eub protoParams = (eub)paramsBuilder.b();
            keyBuilder.e();
            ((wtb)keyBuilder.b).F(protoParams);
            // The serialized key goes out as SYMMETRIC material with the mapped prefix and
            // aesKey.h.
            return vp8.b("type.googleapis.com/google.crypto.tink.XAesGcmKey", ((wtb)keyBuilder.b()).f(), KeyData$KeyMaterialType.SYMMETRIC, gub.a(parameters.a), aesKey.h);
         }
         default: {
            lub chachaKey = (lub)key;
            ForwardingNode keyBuilder = kub.B();
            byte[] keyBytes = ((ex0)chachaKey.f.b).b();
            ax0 keyValue = cx0.d(keyBytes, 0, keyBytes.length);
            keyBuilder.e();
            ((kub)keyBuilder.b).E(keyValue);
            return vp8.b("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", ((kub)keyBuilder.b()).f(), KeyData$KeyMaterialType.SYMMETRIC, rub.a(chachaKey.e.a), chachaKey.h);
         }
      }
   }

   @Override
   public final wp8 k(AbstractActiveFlag params) throws GeneralSecurityException {
      switch (this.variant) {
         case 13: {
            bub parameters = (bub)params;
            KeyTemplateBuilder template = yr5.D();
            template.i("type.googleapis.com/google.crypto.tink.XAesGcmKey");
            ForwardingNode formatBuilder = ConfigMessage.B();
            ForwardingNode paramsBuilder = eub.B();
            int saltSize = parameters.b;
            paramsBuilder.e();
            ((eub)paramsBuilder.b).C(saltSize);
            eub protoParams = (eub)paramsBuilder.b();
            formatBuilder.e();
            ((ConfigMessage)formatBuilder.b).D(protoParams);
            // The template stores the serialized format with its salt size, and h sets the output
            // prefix mapped from parameters.a.
            template.j(((ConfigMessage)formatBuilder.b()).f());
            template.h(gub.a(parameters.a));
            return wp8.r((yr5)template.b());
         }
         default: {
            pub parameters = (pub)params;
            KeyTemplateBuilder template = yr5.D();
            template.i("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
            // The XChaCha20Poly1305 format is the default message; only the output prefix varies
            // between templates.
            template.j(nub.z().f());
            template.h(rub.a(parameters.a));
            return wp8.r((yr5)template.b());
         }
      }
   }

   @Override
   public final spb s(View view, spb insets) {
      // Insets are returned unchanged.
      return insets;
   }
}
