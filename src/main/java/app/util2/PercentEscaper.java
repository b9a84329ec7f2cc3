/*
 * Percent-encodes strings as UTF-8 for path or query use and returns the encoded text with a byte
 * count. escape looks for the first char that is a control char or space, above '~', or flagged in
 * the mask; if there is none, the input comes back unchanged. Otherwise escapeSlow continues from
 * that point: codePointAt joins surrogate pairs, escapeCodePoint builds the %XX groups, and
 * nextEscapeIndex skips runs of safe chars, which are copied in chunks into a growing buffer. All
 * fields are static, so every instance behaves the same.
 */
package app.util2;

public final class PercentEscaper {
    public PercentEscaper() {
    }

    /**
     * Mutable result; with either built-in mask, charCount equals the UTF-8 byte length of the
     * original input, not the length of the escaped text.
     */
    public static class EscapeResult {
        public String escaped;
        public int charCount;

        public EscapeResult(String escaped, int charCount) {
            this.escaped = escaped;
            this.charCount = charCount;
        }
    }

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * The path mask flags quotes, separators and brackets, including '/', '?', '@' and '{}'; its
     * highest char '}' (125) gives an array of length 126.
     */
    private static final boolean[] PATH_UNSAFE = buildMask("\",;\\()/:<=>?@[]{} ");

    /**
     * The query mask flags only quote, comma, semicolon, backslash and space; backslash (92) is
     * the highest, so the array length is 93.
     */
    private static final boolean[] QUERY_UNSAFE = buildMask("\",;\\ ");

    public static PercentEscaper create() {
        return new PercentEscaper();
    }

    // Marks every character of the given string as one to escape.
    private static boolean[] buildMask(String exceptions) {
        char[] chars = exceptions.toCharArray();
        int max = -1;
        for (char c : chars) {
            if (c > max) max = c;
        }
        // The mask is sized to the highest char plus one, so every lookup must check c <
        // mask.length first; an empty string gives a zero-length mask that flags nothing.
        boolean[] mask = new boolean[max + 1];
        for (char c : chars) mask[c] = true;
        return mask;
    }

    /**
     * Returns a plain char as is and joins a high surrogate with the low surrogate after it; a
     * lone low surrogate, or a high surrogate followed by a non-low char, throws.
     */
    private static int codePointAt(CharSequence seq, int index, int end) {
        if (index >= end) throw new IndexOutOfBoundsException("Index exceeds specified range");
        char c1 = seq.charAt(index++);
        if (c1 >= Character.MIN_SURROGATE && c1 <= Character.MAX_SURROGATE) {
            if (c1 > Character.MAX_HIGH_SURROGATE) {
                throw new IllegalArgumentException(
                        "Unexpected low surrogate character '" + c1 + "' with value " + (int) c1 + " at index " + (index - 1) + " in '" + seq + "'");
            }
            // A high surrogate as the last char returns its negated value, which escapeSlow
            // rejects.
            if (index == end) return -c1;
            char c2 = seq.charAt(index);
            if (Character.isLowSurrogate(c2)) {
                return Character.toCodePoint(c1, c2);
            }
            throw new IllegalArgumentException(
                    "Expected low surrogate but got char '" + c2 + "' with value " + (int) c2 + " at index " + index + " in '" + seq + "'");
        }
        return c1;
    }

    /**
     * Returns null only for a code point above space, inside the mask and not flagged; anything at or past the
     * mask length is escaped. charCount grows by the number of UTF-8 bytes.
     */
    private static char[] escapeCodePoint(int cp, EscapeResult escapeResult, boolean[] unsafe) {
        if (cp > ' ' && cp < unsafe.length && !unsafe[cp]) return null;

        // One byte: cp 0x20 puts its high nibble in dest[1] and its low nibble in dest[2], giving
        // %20.
        if (cp <= 0x7F) {
            char[] dest = new char[3];
            dest[0] = '%';
            dest[2] = HEX_DIGITS[cp & 0xF];
            dest[1] = HEX_DIGITS[cp >>> 4];
            escapeResult.charCount++;
            return dest;
        } else if (cp <= 0x7FF) {
            // Two bytes, filled from the right: for cp 0xE9, dest[5] is '9', then 0x8|2 gives 'A',
            // then 3, then 0xC gives 'C', which yields %C3%A9.
            char[] dest = new char[6];
            dest[0] = '%';
            dest[3] = '%';
            dest[5] = HEX_DIGITS[cp & 0xF];
            cp = cp >>> 4;
            dest[4] = HEX_DIGITS[0x8 | (cp & 0x3)];
            cp = cp >>> 2;
            dest[2] = HEX_DIGITS[cp & 0xF];
            cp = cp >>> 4;
            dest[1] = HEX_DIGITS[0xC | cp];
            escapeResult.charCount += 2;
            return dest;
        } else if (cp <= 0xFFFF) {
            // Three bytes with the lead fixed at E: cp 0x20AC yields %E2%82%AC, with each
            // continuation high nibble ORed with 0x8.
            char[] dest = new char[9];
            dest[0] = '%';
            dest[1] = 'E';
            dest[3] = '%';
            dest[6] = '%';
            dest[8] = HEX_DIGITS[cp & 0xF];
            cp = cp >>> 4;
            dest[7] = HEX_DIGITS[0x8 | (cp & 0x3)];
            cp = cp >>> 2;
            dest[5] = HEX_DIGITS[cp & 0xF];
            cp = cp >>> 4;
            dest[4] = HEX_DIGITS[0x8 | (cp & 0x3)];
            cp = cp >>> 2;
            dest[2] = HEX_DIGITS[cp];
            escapeResult.charCount += 3;
            return dest;
        } else if (cp <= 0x10FFFF) {
            // Four bytes with lead F, where & 0x7 keeps three payload bits; anything above
            // 0x10FFFF throws below.
            char[] dest = new char[12];
            dest[0] = '%';
            dest[1] = 'F';
            dest[3] = '%';
            dest[6] = '%';
            dest[9] = '%';
            dest[11] = HEX_DIGITS[cp & 0xF];
            cp = cp >>> 4;
            dest[10] = HEX_DIGITS[0x8 | (cp & 0x3)];
            cp = cp >>> 2;
            dest[8] = HEX_DIGITS[cp & 0xF];
            cp = cp >>> 4;
            dest[7] = HEX_DIGITS[0x8 | (cp & 0x3)];
            cp = cp >>> 2;
            dest[5] = HEX_DIGITS[cp & 0xF];
            cp = cp >>> 4;
            dest[4] = HEX_DIGITS[0x8 | (cp & 0x3)];
            cp = cp >>> 2;
            dest[2] = HEX_DIGITS[cp & 0x7];
            escapeResult.charCount += 4;
            return dest;
        } else {
            throw new IllegalArgumentException("Invalid unicode character value " + cp);
        }
    }

    /**
     * Stops at chars flagged in the mask, at space and control chars, and at chars above '~'.
     */
    private static int nextEscapeIndex(CharSequence seq, int index, int end, boolean[] unsafe) {
        while (index < end) {
            char c = seq.charAt(index);
            // Uses the same test as isUnsafe, so the slow loop stops exactly where the fast scan
            // would.
            if (c <= ' ' || c > '~' || (c < unsafe.length && unsafe[c])) break;
            index++;
        }
        return index;
    }

    private static char[] growBuffer(char[] dest, int index, int newSize) {
        if (newSize < 0) {
            throw new AssertionError("Cannot increase internal buffer any further");
        }
        char[] out = new char[newSize];
        if (index > 0) System.arraycopy(dest, 0, out, 0, index);
        return out;
    }

    /**
     * Begins at the first unsafe index found by escape. Chars before it are copied unchanged as
     * the first chunk, and they count toward charCount.
     */
    private static EscapeResult escapeSlow(String seq, int index, boolean[] unsafe) {
        int seqLength = seq.length();
        // Trace for "a b" from index 1: the space becomes %20 (count 1), the skipped "a" is copied
        // before it (count 2), and the trailing "b" is copied at the end (count 3), giving "a%20b"
        // with 3.
        char[] dest = new char[1024];
        int destIndex = 0;
        int unescapedChunkStart = 0;
        EscapeResult out = new EscapeResult("", 0);
        while (index < seqLength) {
            int cp = codePointAt(seq, index, seqLength);
            if (cp < 0) {
                throw new IllegalArgumentException("Trailing high surrogate at end of input");
            }
            char[] escaped = escapeCodePoint(cp, out, unsafe);
            // A supplementary code point spans two chars, so the scan resumes after both.
            int nextIndex = index + (Character.isSupplementaryCodePoint(cp) ? 2 : 1);
            if (escaped != null) {
                int charsSkipped = index - unescapedChunkStart;
                int sizeNeeded = destIndex + charsSkipped + escaped.length;
                if (dest.length < sizeNeeded) {
                    // Grows the buffer to fit this escape plus every remaining input char, plus 32
                    // spare, so that later escapes rarely force another copy.
                    int destLength = sizeNeeded + seqLength - index;
                    dest = growBuffer(dest, destIndex, destLength + 32);
                }
                if (charsSkipped > 0) {
                    seq.getChars(unescapedChunkStart, index, dest, destIndex);
                    destIndex += charsSkipped;
                    out.charCount += charsSkipped;
                }
                if (escaped.length > 0) {
                    System.arraycopy(escaped, 0, dest, destIndex, escaped.length);
                    destIndex += escaped.length;
                }
                // Safe chars from here up to the next stop are copied in one piece at the next
                // escape or at the end.
                unescapedChunkStart = nextIndex;
            }
            index = nextEscapeIndex(seq, nextIndex, seqLength, unsafe);
        }
        int endIndex = seqLength - unescapedChunkStart;
        if (endIndex > 0) {
            int endIndexNeeded = destIndex + endIndex;
            if (dest.length < endIndexNeeded) {
                dest = growBuffer(dest, destIndex, endIndexNeeded);
            }
            seq.getChars(unescapedChunkStart, seqLength, dest, destIndex);
            destIndex = endIndexNeeded;
        }
        out.charCount += endIndex;
        out.escaped = new String(dest, 0, destIndex);
        return out;
    }

    private boolean isUnsafe(char c, boolean[] unsafe) {
        return c > '~' || c <= ' ' || (c < unsafe.length && unsafe[c]);
    }

    /**
     * Fast path: if no char is unsafe, the input itself is returned with charCount equal to its
     * length; otherwise escapeSlow takes over at the first unsafe index.
     */
    public EscapeResult escape(String s, boolean[] unsafe) {
        int slen = s.length();
        for (int index = 0; index < slen; index++) {
            if (isUnsafe(s.charAt(index), unsafe)) {
                return escapeSlow(s, index, unsafe);
            }
        }
        return new EscapeResult(s, slen);
    }

    public EscapeResult escapePath(String s) {
        return escape(s, PATH_UNSAFE);
    }

    public EscapeResult escapeQuery(String s) {
        return escape(s, QUERY_UNSAFE);
    }
}
