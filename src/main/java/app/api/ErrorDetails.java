/*
 * Pairs an error message with a GameUrlHolder; the constructor sets both, setters can replace
 * either later, and null is accepted for both.
 */
package app.api;

public final class ErrorDetails {
    private String errorText;
    private GameUrlHolder urls;

    public ErrorDetails(String errorText, GameUrlHolder gameUrlHolder) {
        this.errorText = errorText;
        this.urls = gameUrlHolder;
    }

    public final String getErrorText() {
        return this.errorText;
    }

    public final GameUrlHolder getUrls() {
        return this.urls;
    }

    public final void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public final void setUrls(GameUrlHolder gameUrlHolder) {
        this.urls = gameUrlHolder;
    }
}
