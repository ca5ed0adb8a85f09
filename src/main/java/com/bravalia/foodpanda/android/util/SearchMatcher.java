/*
 * Tests whether text contains every word of a space-separated query, in query order and ignoring
 * case. The constructor splits the query and compiles one regex; matches runs find against it. An
 * empty query or empty input counts as a match.
 */
package com.bravalia.foodpanda.android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMatcher {
    private final String[] terms;
    private final Pattern pattern;

    public SearchMatcher(String query) {
        // Splitting on single spaces keeps empty pieces, so "pizza  hut" yields an empty middle
        // term whose group matches anywhere.
        terms = (query == null) ? new String[0] : query.split(" ");
        pattern = compilePattern();
    }

    private Pattern compilePattern() {
        return Pattern.compile(buildRegex(), Pattern.CASE_INSENSITIVE);
    }

    /**
     * For "pizza hut" this builds .*(\Qpizza\E).*(\Qhut\E).*, so "Pizza Hut Delhi" matches but
     * "hut pizza" does not.
     */
    private String buildRegex() {
        StringBuilder builder = new StringBuilder();
        appendLeadingWildcard(builder);
        for (String term : terms) {
            appendWordGroup(builder, term);
            appendTrailingWildcard(builder);
        }
        return builder.toString();
    }

    private void appendLeadingWildcard(StringBuilder builder) {
        builder.append(".*");
    }

    private void appendTrailingWildcard(StringBuilder builder) {
        builder.append(".*");
    }

    // Terms are matched literally
    private void appendWordGroup(StringBuilder builder, String term) {
        builder.append("(").append(Pattern.quote(term)).append(")");
    }

    public synchronized boolean matches(String input) {
        return isEmptyQuery(input) || findMatch(pattern.matcher(input));
    }

    private boolean findMatch(Matcher matcher) {
        return matcher.find();
    }

    private boolean isEmptyQuery(String string) {
        return hasNoTerms()
                || isNullOrEmptyString(string);
    }

    private boolean hasNoTerms() {
        // A null query gives no terms, and an empty query splits into one empty term; in both
        // cases matches returns true for any input.
        return terms.length == 0
                || (terms.length == 1 && terms[0].isEmpty());
    }

    private boolean isNullOrEmptyString(String string) {
        return string == null || string.isEmpty();
    }
}
