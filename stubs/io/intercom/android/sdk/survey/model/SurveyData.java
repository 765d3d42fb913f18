package io.intercom.android.sdk.survey.model;

/** Stand-in for the Intercom SDK's SurveyData (the tree lacks it): a() is "no survey". */
public final class SurveyData {
    public static final Companion Companion = new Companion();
    private static final SurveyData NONE = new SurveyData("");
    public final String id;

    public SurveyData(String id) {
        this.id = id;
    }

    public static SurveyData a() {
        return NONE;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SurveyData && ((SurveyData) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public static final class Companion {
    }

    /** The survey's steps and questions: the rating's subtypes and options that the tree's rating question shows. */
    public static final class Step {
        public static final class Question {
            public static final class QuestionData {
                /** A rating's look, by the API's subtype: numbered buttons (numeric, nps, scale), stars or emoji. */
                public enum QuestionSubType {
                    NUMERIC, STARS, EMOJI, NPS, SCALE
                }
            }

            public static final class NumericRatingQuestionModel {
                public abstract static class RatingOption {
                    /** A numbered or star option: its value a(). */
                    public static final class NumericRatingOption extends RatingOption {
                        private final int value;

                        public NumericRatingOption(int value) {
                            this.value = value;
                        }

                        public int a() {
                            return value;
                        }
                    }

                    /** An emoji option: its value c(), its emoji's image address a() and the emoji b(). */
                    public static final class EmojiRatingOption extends RatingOption {
                        private final int value;
                        private final String emojiUrl;
                        private final String emoji;

                        public EmojiRatingOption(int value, String emojiUrl, String emoji) {
                            this.value = value;
                            this.emojiUrl = emojiUrl;
                            this.emoji = emoji;
                        }

                        public int c() {
                            return value;
                        }

                        public String a() {
                            return emojiUrl;
                        }

                        public String b() {
                            return emoji;
                        }
                    }
                }
            }
        }
    }
}
