package unnamed;

import java.util.List;

/**
 * Takes the answers of a page of questions (a lead-gen screen), one a question.
 */
public interface ResponseListener {
    void onResponses(List responses);
}
