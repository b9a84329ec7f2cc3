/*
 * Builds a StaticLayout that fits text into a line limit, appending an ellipsis when it must cut.
 * Single-line text takes a fast path. Otherwise a first layout is measured and rebuilt with simple
 * line breaking if any line overflows width. If it still has more than maxlines lines, the text is
 * cut at the last allowed line and laid out once more. Any exception is printed and null is
 * returned.
 */
package app.miniapp;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

public final class TextLayoutHelper {
    public static final TextLayoutHelper instance = new TextLayoutHelper();
    public static Layout.Alignment[] alignments = Layout.Alignment.values();

    public final StaticLayout buildEllipsizedLayout(CharSequence text, TextPaint textPaint, int width, Layout.Alignment alignment, float spacingMult, float spacingAdd, boolean includePad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth, int maxlines, boolean justified) {
        try {
            StaticLayout layout;
            int n;
            Object shownText;
            if (maxlines == 1) {
                // indexOf gives -1 when there is no newline, so n is -2 and the whole text is
                // kept; a newline at index 5 gives n = 4, which keeps four characters plus an
                // ellipsis.
                n = TextUtils.indexOf(text, "\n") - 1;
                if (n > 0) {
                    shownText = SpannableStringBuilder.valueOf(text.subSequence(0, n)).append("\u2026");
                }
                else {
                    shownText = text;
                }
                // The single-line path always truncates at the end to ellipsizedWidth, whatever
                // ellipsize was passed.
                shownText = TextUtils.ellipsize((CharSequence) shownText, textPaint, ellipsizedWidth, TextUtils.TruncateAt.END);
                return new StaticLayout((CharSequence) shownText, 0, ((CharSequence) shownText).length(), textPaint, width, alignment, spacingMult, spacingAdd, includePad);
            }
            // Ellipsizing is off here because truncation is done by hand below.
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width).setAlignment(alignment).setLineSpacing(spacingAdd, spacingMult).setIncludePad(includePad).setEllipsize(null).setEllipsizedWidth(ellipsizedWidth).setMaxLines(maxlines).setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY).setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE).build();
            n = layout.getLineCount();
            for (int j = 0; j < n; ++j) {
                if (layout.getLineRight(j) > width) {
                    layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width).setAlignment(alignment).setLineSpacing(spacingAdd, spacingMult).setIncludePad(includePad).setEllipsize(null).setEllipsizedWidth(ellipsizedWidth).setMaxLines(maxlines).setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE).setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE).build();
                    break;
                }
            }
            if (layout.getLineCount() <= maxlines) {
                return layout;
            }
            // Cut the text at the last allowed line and append an ellipsis.
            n = maxlines - 1;
            float lineLeft = layout.getLineLeft(n);
            float lineWidth = layout.getLineWidth(n);
            // A line that starts at 0 is cut at its measured width, that is at its end; an
            // indented line is cut at its left offset.
            if (lineLeft == 0.0f) {
                n = layout.getOffsetForHorizontal(n, lineWidth);
            }
            else {
                n = layout.getOffsetForHorizontal(n, lineLeft);
            }
            // Short lines gain 3 so that the later n - 3 keeps the whole line. Otherwise 3
            // characters give way to the ellipsis, e.g. offset 40 keeps 37 characters.
            if (lineWidth < ellipsizedWidth - DisplayHelper.INSTANCE.dpToPxInt(10)) {
                n += 3;
            }
            // Math.max keeps a small offset from going negative.
            shownText = new SpannableStringBuilder(text.subSequence(0, (int) Math.max(0.0, n - 3)));
            ((SpannableStringBuilder) shownText).append("\u2026");
            // Layout-level ellipsizing is applied only when the text has no ReplacementSpan, and
            // justified picks high-quality breaking.
            return StaticLayout.Builder.obtain((CharSequence) shownText, 0, ((SpannableStringBuilder) shownText).length(), textPaint, width).setAlignment(alignment).setLineSpacing(spacingAdd, spacingMult).setIncludePad(includePad).setEllipsize(((SpannableStringBuilder) shownText).getSpans(0, ((SpannableStringBuilder) shownText).length(), ReplacementSpan.class).length == 0 ? ellipsize : null).setEllipsizedWidth(ellipsizedWidth).setMaxLines(maxlines).setBreakStrategy(justified ? Layout.BREAK_STRATEGY_HIGH_QUALITY : Layout.BREAK_STRATEGY_SIMPLE).setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE).build();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
