package app.util2;

/**
 * Lowercases names and replaces whitespace and other characters with underscores.
 */
public abstract class NameSanitizer {

    /**
     * A null input throws NullPointerException. Example: "  Foo Bar! " becomes "foo_bar_", because
     * '!' counts as content and only whitespace is trimmed.
     */
    public static String sanitize(String input) {
        if (input.isEmpty()) {
            return "";
        }

        // Track the position of the first and last non-whitespace characters to trim the output
        // before returning.
        int validStartPos = -1;
        int validEndPos = -1;

        // Each input char appends exactly one char, so positions in result match positions in
        // input, which the final substring relies on.
        StringBuilder result = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char ch = input.charAt(i);
            if (Character.isWhitespace(ch)) {
                result.append('_');
                continue;
            }

            if (validStartPos == -1) {
                validStartPos = i;
            }

            if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '/') {
                result.append(Character.toLowerCase(ch));
            } else {
                result.append('_');
            }

            validEndPos = i;
        }

        if (validStartPos == -1) {
            // The input consisted only of whitespace
            return "";
        }

        // Inner whitespace stays as '_'; only the leading and trailing runs are cut.
        return result.substring(validStartPos, validEndPos + 1);
    }

    public static String prefixed(String value) {
        // A null value yields "dd.null".
        return "dd." + value;
    }

    public static String trimOrEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }
}
