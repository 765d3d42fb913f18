package app.session2

import androidx.fragment.app.Fragment

/** Looks up NavHostFragment by reflection, since the Navigation library may be absent at runtime. */
internal object NavHostFragmentDetector {
    /**
     * Looked up once, on first use; null means the class is not on the classpath.
     */
    private val navHostFragmentClass = try {
        Class.forName("androidx.navigation.fragment.NavHostFragment")
    } catch (_: ClassNotFoundException) {
        null
    }

    fun isNavHostFragment(fragment: Fragment): Boolean {
        // The local copy lets the compiler smart-cast the nullable property.
        val navHostFragmentClass = navHostFragmentClass
        return if (navHostFragmentClass != null) {
            navHostFragmentClass.isInstance(fragment)
        } else {
            fragment.javaClass.simpleName == "NavHostFragment"
        }
    }
}
