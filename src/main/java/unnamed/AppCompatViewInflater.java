/*
 * Creates AppCompat widgets during layout inflation. The create methods build specific AppCompat
 * widgets directly, and createView loads any other View class by name through reflection. Each
 * reflected constructor is looked up once per name and kept in the static constructorCache. It is
 * then invoked with the two-slot constructorArgs array, which matches constructorSignature
 * (Context, AttributeSet).
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.talravel.android.R;

import java.lang.reflect.Constructor;

public class AppCompatViewInflater {
    /**
     * Set in the static block. A class without a public (Context, AttributeSet) constructor makes
     * createView return null.
     */
    public static final Class[] constructorSignature;
    public static final int[] onClickAttrs;
    public static final int[] accessibilityHeadingAttrs;
    public static final int[] accessibilityPaneTitleAttrs;
    public static final int[] screenReaderFocusableAttrs = new int[]{android.R.attr.screenReaderFocusable};
    public static final String[] widgetPrefixes = new String[]{"android.widget.", "android.view.", "android.webkit."};
    /**
     * Static, so every inflater instance shares the cached constructors. Keys are bare view names,
     * without the prefix.
     */
    public static final ConstructorMap constructorCache = new ConstructorMap(0);
    public final Object[] constructorArgs = new Object[2];

    public AppCompatAutoCompleteTextView createAutoCompleteTextView(Context context, AttributeSet attrs) {
        return new AppCompatAutoCompleteTextView(context, attrs);
   }

    public AppCompatButton createButton(Context context, AttributeSet attrs) {
        // Passes buttonStyle as the default style attribute. The check box and radio button pass
        // 0, so no default style attribute is consulted.
        return new AppCompatButton(context, attrs, R.attr.buttonStyle);
    }

    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
        return new AppCompatCheckBox(context, attrs, 0);
    }

    public AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
        return new AppCompatRadioButton(context, attrs, 0);
    }

    public AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        return new AppCompatTextView(context, attrs);
    }

    // Instantiates the view class by reflection, caching its constructor; returns null on any failure.
    public final View createView(Context context, String name, String prefix) {
        ConstructorMap cache = constructorCache;
        Constructor constructor = (Constructor) cache.get(name);

        try {
            if (constructor == null) {
                // Loads the class without running its static initializers; for example, prefix
                // "android.widget." and name "Button" give "android.widget.Button". A class that
                // is not a View fails asSubclass and, like a missing class, lands in the catch.
                constructor = Class.forName(prefix != null ? prefix.concat(name) : name, false, context.getClassLoader())
                        .asSubclass(View.class).getConstructor(constructorSignature);
                // Cached under the name alone, so a later call with the same name reuses this
                // constructor whatever prefix it passes.
                cache.put(name, constructor);
            }

            constructor.setAccessible(true);
            return (View) constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }

    static {
        onClickAttrs = new int[]{android.R.attr.onClick};
        accessibilityHeadingAttrs = new int[]{android.R.attr.accessibilityHeading};
        accessibilityPaneTitleAttrs = new int[]{android.R.attr.accessibilityPaneTitle};
        constructorSignature = new Class[]{Context.class, AttributeSet.class};
    }
}
