/*
 * Resolves one named property, and only for objects whose exact class equals targetClass. Subclass
 * instances do not match, because getClass is compared with equals.
 */
package unnamed;

public final class ClassPropertyResolver implements PropertyResolver {
    public final String propertyName;
    public final Class targetClass;

    public ClassPropertyResolver(Class targetClass, String propertyName) {
        this.propertyName = propertyName;
        this.targetClass = targetClass;
    }

    @Override
    public final Object resolveProperty(Object target, Object name) {
        // A null name, a null target, another class, or a different name (compared through
        // toString) gives NO_MATCH rather than an error.
        if (name == null) {
            return MethodIntrospector.NO_MATCH;
        }
        if (target != null && this.targetClass.equals(target.getClass()) && this.propertyName.equals(name.toString())) {
            return new ResolvedValue(target);
        }
        return MethodIntrospector.NO_MATCH;
    }

    @Override
    public final Object resolveTarget(Object target) {
        // Unlike resolveProperty, a mismatch here is reported through SdkLogMessage.fail before
        // null is returned.
        if (target == null || !this.targetClass.equals(target.getClass())) {
            SdkLogMessage.fail("property resolution error");
            return null;
        }
        return new ResolvedValue(target);
    }
}
