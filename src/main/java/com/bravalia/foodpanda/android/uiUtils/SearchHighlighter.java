/*
 * Builds search-result text. It colours every case-insensitive occurrence of each space-separated
 * query word in a text, pulls the matching word out of a vendor's product names, cuisines or name,
 * and joins cuisine names for display. highlight creates a throwaway instance that splits the
 * query, copies the text into a SpannableStringBuilder, then adds one colour span per match found
 * by MatchRange. Matches are always searched in the unchanged original text, so spans added
 * earlier never affect later searches.
 */
package com.bravalia.foodpanda.android.uiUtils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bravalia.foodpanda.android.data.models.vendors.Cuisine;
import com.bravalia.foodpanda.android.data.models.vendors.SearchVendorProduct;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchHighlighter {

    /**
     * Query split on single spaces; it always holds at least one entry.
     */
    private final String[] words;
    private final Context context;
    @ColorRes
    private final int colorRes;
    /**
     * Receives the spans and is returned by highlight.
     */
    private SpannableStringBuilder spannable;
    private final CharSequence text;

    private SearchHighlighter(CharSequence text, CharSequence query, Context context, int colorRes) {
        this.text = text;
        this.words = splitWords(query);
        this.context = context;
        this.colorRes = colorRes;
        this.spannable = new SpannableStringBuilder(text);
    }

    private static String[] splitWords(CharSequence query) {
        // A null or empty query becomes one empty word, whose matches are all empty and dropped by
        // isValid, so the text comes back uncoloured. Splitting on one space means "a  b" also
        // yields an empty middle word, filtered the same way.
        return !TextUtils.isEmpty(query) ? query.toString().split(" ") : new String[]{""};
    }

    /**
     * The colour is resolved through the TextView's own context.
     */
    public static void setHighlightedText(final TextView textView, CharSequence text, CharSequence query, @ColorRes int colorRes) {
        textView.setText(highlight(textView.getContext(), text, query, colorRes));
    }

    /**
     * Delivery type names come first, then vendor cuisines not already listed by exact string
     * equality; e.g. types [Pizza] and cuisines [Pizza, Sushi] give "Pizza, Sushi". Duplicates
     * among the delivery types themselves are kept. Either list may be null, but vendor must not
     * be.
     */
    public static String joinCuisineNames(Vendor vendor, ArrayList<Cuisine> deliveryTypes) {
        ArrayList<String> items = new ArrayList<>();
        if (deliveryTypes != null) {
            for (int i = 0; i < deliveryTypes.size(); i++) {
                items.add(deliveryTypes.get(i)
                        .getName());
            }
        }
        if (vendor.cuisines != null) {
            for (int i = 0; i < vendor.cuisines.size(); i++) {
                if (!items.contains(vendor.cuisines.get(i)
                        .getName())) {
                    items.add(vendor.cuisines.get(i)
                            .getName());
                }
            }
        }

        return TextUtils.join(", ", items);
    }

    /**
     * Returns the word of the product names, cuisines or vendor name (in that order) that contains
     * the query, keeping its original case, or null if nothing matches.
     */
    public static String findMatchingSnippet(Vendor vendor, String query, ArrayList<SearchVendorProduct> searchItems) {
        if (query == null) {
            return null;
        }

        // Only the query is lowercased here and each source below, so an index found in the
        // lowercased copy is used to cut the original-case string.
        query = query.toLowerCase();

        if (searchItems != null) {
            // Product names are joined with commas, e.g. "Chicken Tikka,Naan", so a comma or a
            // space can end a snippet.
            StringBuffer searchItemsList = new StringBuffer();
            for (int i = 0; i < searchItems.size(); i++) {
                searchItemsList.append(searchItems.get(i)
                        .getProductName());
                if (i < (searchItems.size() - 1)) {
                    searchItemsList.append(",");
                }
            }

            String searchItemsString = searchItemsList.toString();
            // An empty query matches index 0 of any non-empty source, returning its first word.
            if (!TextUtils.isEmpty(searchItemsString)) {
                String lowerSearchItems = searchItemsString.toLowerCase();
                if (lowerSearchItems.contains(query)) {
                    int cuisineQueryIndex = lowerSearchItems.indexOf(query);
                    int commaIndex = lowerSearchItems.indexOf(',', cuisineQueryIndex);
                    int spaceIndex = lowerSearchItems.indexOf(' ', cuisineQueryIndex);
                    // The snippet ends at whichever of comma or space comes first after the match,
                    // or at the end if neither follows. Example: "chicken tikka,naan" with query
                    // "tik" matches at 8, finds comma 13 and no later space, so endIndex 13 gives
                    // "Tikka". Query "ikk" gives "ikka", since the snippet starts at the match,
                    // not at the word start.
                    int endIndex = commaIndex == -1 || (spaceIndex != -1 && spaceIndex < commaIndex) ? spaceIndex : commaIndex;
                    if (endIndex == -1) {
                        endIndex = lowerSearchItems.length();
                    }
                    return searchItemsString.substring(cuisineQueryIndex, endIndex);
                }
            }
        }

        // Reached only when no product name matched; vendor must be non-null here.
        String cuisinesString = vendor.getCuisinesString();
        if (!TextUtils.isEmpty(cuisinesString)) {
            String lowerCuisines = cuisinesString.toLowerCase();
            if (lowerCuisines.contains(query)) {
                int cuisineQueryIndex = lowerCuisines.indexOf(query);
                int commaIndex = lowerCuisines.indexOf(',', cuisineQueryIndex);
                int spaceIndex = lowerCuisines.indexOf(' ', cuisineQueryIndex);
                // Same end rule as for product names.
                int endIndex = commaIndex == -1 || (spaceIndex != -1 && spaceIndex < commaIndex) ? spaceIndex : commaIndex;
                if (endIndex == -1) {
                    endIndex = lowerCuisines.length();
                }
                return cuisinesString.substring(cuisineQueryIndex, endIndex);
            }
        }

        String vendorName = vendor.name;
        if (!TextUtils.isEmpty(vendorName)) {
            String lowerVendorName = vendorName.toLowerCase();
            if (lowerVendorName.contains(query)) {
                int nameQueryIndex = lowerVendorName.indexOf(query);
                // In the vendor name only a space ends the snippet; commas are not treated as
                // separators.
                int endIndex = lowerVendorName.indexOf(' ', nameQueryIndex);
                if (endIndex == -1) {
                    endIndex = lowerVendorName.length();
                }
                return vendorName.substring(nameQueryIndex, endIndex);
            }
        }
        return null;
    }

    /**
     * The text passed in is not modified; the spans go on a new copy.
     */
    public static CharSequence highlight(Context context, CharSequence text, CharSequence query, @ColorRes int colorRes) {
        SearchHighlighter helper = new SearchHighlighter(text, query, context, colorRes);
        helper.applyHighlights();
        return helper.spannable;
    }

    private void applyHighlights() {
        for (String word : words) {
            highlightWord(word);
        }
    }

    private void highlightWord(final String word) {
        List<MatchRange> matches = MatchRange.findMatches(this.text, word);
        for (MatchRange matchRange : matches) {
            // Drops empty matches, which an empty word produces at every position.
            if (matchRange.isValid()) {
                final ForegroundColorSpan span = createHighlightSpan();
                // Each match gets a new span, since setting one span object again would move it
                // rather than add another; overlapping words therefore stack spans.
                spannable.setSpan(span, matchRange.start, matchRange.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    private ForegroundColorSpan createHighlightSpan() {
        return new ForegroundColorSpan(getHighlightColor());
    }

    private int getHighlightColor() {
        // Resolved again for every match rather than cached.
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * A half-open range [start, end), as Matcher reports it.
     */
    public static class MatchRange {
        public final int start, end;

        public MatchRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public static List<MatchRange> findMatches(CharSequence s, CharSequence word) {
            final Matcher matcher = buildMatcher(s, word);

            List<MatchRange> result = new ArrayList<>();
            while (matcher.find()) {
                addMatch(matcher, result);
            }

            return result;
        }

        private static void addMatch(Matcher matcher, List<MatchRange> result) {
            result.add(new MatchRange(matcher.start(), matcher.end()));
        }

        @NonNull
        private static Matcher buildMatcher(CharSequence s, CharSequence word) {
            // Pattern.quote makes characters such as "." or "(" match literally; CASE_INSENSITIVE
            // without UNICODE_CASE folds only US-ASCII letters.
            return Pattern.compile(Pattern.quote(word.toString()), Pattern.CASE_INSENSITIVE).matcher(s);
        }

        public boolean isValid() {
            // start == end marks an empty match; -1 is rejected as well.
            return start != -1 && start != end;
        }
    }
}
