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

    /**
     * Returns null if building any layout throws. With maxlines 1, only the first line is kept.
     * Otherwise, lines past maxlines are cut by hand below.
     */
    public final StaticLayout buildEllipsizedLayout(CharSequence text, TextPaint textPaint, int width, Layout.Alignment alignment, float spacingMult, float spacingAdd, boolean includePad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth, int maxlines, boolean justified) {
        try {
            StaticLayout createStaticLayout;
            int n;
            Object text3;
            if (maxlines == 1) {
                // Keeps text up to one character before the first newline. A newline at index 5
                // keeps indices 0 to 3. With no newline, or one at index 0 or 1, the text stays
                // whole.
                n = TextUtils.indexOf(text, "\n") - 1;
                if (n > 0) {
                    text3 = SpannableStringBuilder.valueOf(text.subSequence(0, n)).append((CharSequence)"\u2026");
                }
                else {
                    text3 = text;
                }
                text3 = TextUtils.ellipsize((CharSequence) text3, textPaint, ellipsizedWidth, TextUtils.TruncateAt.END);
                return new StaticLayout((CharSequence) text3, 0, ((CharSequence) text3).length(), textPaint, width, alignment, spacingMult, spacingAdd, includePad);
            }
            // Ellipsizing is off here because truncation is done by hand below. Break strategy 1
            // is high quality, and hyphenation frequency 0 means none.
            createStaticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width).setAlignment(alignment).setLineSpacing(spacingAdd, spacingMult).setIncludePad(includePad).setEllipsize(null).setEllipsizedWidth(ellipsizedWidth).setMaxLines(maxlines).setBreakStrategy(1).setHyphenationFrequency(0).build();
            n = createStaticLayout.getLineCount();
            for (int j = 0; j < n; ++j) {
                // If any line runs past width, the layout is rebuilt with the simple break
                // strategy.
                if (createStaticLayout.getLineRight(j) > width) {
                    createStaticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width).setAlignment(alignment).setLineSpacing(spacingAdd, spacingMult).setIncludePad(includePad).setEllipsize(null).setEllipsizedWidth(ellipsizedWidth).setMaxLines(maxlines).setBreakStrategy(0).setHyphenationFrequency(0).build();
                    break;
                }
            }
            if (createStaticLayout.getLineCount() <= maxlines) {
                return createStaticLayout;
            }
            // Cut the text at the last allowed line and append an ellipsis.
            n = maxlines - 1;
            float lineLeft = createStaticLayout.getLineLeft(n);
            float lineWidth = createStaticLayout.getLineWidth(n);
            // When the line starts at x = 0, the cut is taken at its right end. Otherwise it is
            // taken at its left edge.
            if (lineLeft == 0.0f) {
                n = createStaticLayout.getOffsetForHorizontal(n, lineWidth);
            }
            else {
                n = createStaticLayout.getOffsetForHorizontal(n, lineLeft);
            }
            // A last line narrower than ellipsizedWidth minus 10dp keeps all its characters.
            // Otherwise the n - 3 below drops three characters to make room for the ellipsis.
            if (lineWidth < ellipsizedWidth - DisplayHelper.INSTANCE.dpToPxInt(10)) {
                n += 3;
            }
            text3 = new SpannableStringBuilder(text.subSequence(0, (int) Math.max(0.0, n - 3)));
            ((SpannableStringBuilder) text3).append((CharSequence) "\u2026");
            // Platform ellipsizing is applied only when the cut text holds no ReplacementSpan.
            return StaticLayout.Builder.obtain((CharSequence) text3, 0, ((SpannableStringBuilder) text3).length(), textPaint, width).setAlignment(alignment).setLineSpacing(spacingAdd, spacingMult).setIncludePad(includePad).setEllipsize(((SpannableStringBuilder) text3).getSpans(0, ((SpannableStringBuilder) text3).length(), ReplacementSpan.class).length == 0 ? ellipsize : null).setEllipsizedWidth(ellipsizedWidth).setMaxLines(maxlines).setBreakStrategy(justified ? 1 : 0).setHyphenationFrequency(0).build();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
