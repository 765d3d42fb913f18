package unnamed;

/** What follows a snippet's tap feedback once the snippet has faded (run by FadeOutListener). */
public interface SnippetAction {
    void run();
}
