/*
 * Creates the ModifierState exposed as defaultSettings once, when the class is first initialized,
 * from a fixed lambda, a false flag and a fixed integer.
 */
package unnamed;

public abstract class DefaultSettings {
	public static final ModifierState defaultSettings;

	static
	{
		SwitchComposableLambda switchComposableLambda = SwitchComposableLambda.LAMBDA_24;
		defaultSettings = new ModifierState(switchComposableLambda, false, 1180652690);
		TeamHelpPreview teamHelpPreview = TeamHelpPreview.INSTANCE;
		new ModifierState(teamHelpPreview, false, -1846813932);
	}
}
