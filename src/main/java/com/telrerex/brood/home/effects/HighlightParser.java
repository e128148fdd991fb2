/*
 * Turns a title plus byte ranges into coloured text in two steps. parseSegments cuts the title's
 * UTF-8 bytes into alternating plain and highlighted pieces. applyHighlights joins those pieces
 * into a SpannableStringBuilder with a colour span on each highlighted piece, and keeps the styled
 * text only if it has the title's length.
 */
package com.telrerex.brood.home.effects;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HighlightParser {
    static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Segments flagged true get the colour 0xFF469DFF, using SPAN_EXCLUSIVE_EXCLUSIVE. A
     * null title or null segment list returns null.
     */
    public static CharSequence applyHighlights(String title, ArrayList<Pair<String, Boolean>> segments) {
        CharSequence result = title;
        if (title != null && segments != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (Pair<String, Boolean> segPair : segments) {
                // segLen is the builder length before appending, so the span covers exactly the
                // appended piece; for ("a", false), ("bc", true), the span runs from 1 to 3.
                int segLen = builder.length();
                builder.append(segPair.first);
                if (segPair.second) {
                    builder.setSpan(new ForegroundColorSpan(0xFF469DFF), segLen, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // fall back to the plain title when the segments don't cover it exactly
            if (builder.length() == title.length()) {
                result = builder;
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Ranges are [start, end) byte offsets into the UTF-8 encoding, and gaps between them become
     * plain pieces. For title "abcdef" and ranges [[1, 3]], the result is ("a", false), ("bc",
     * true), ("def", false). A null title, null or empty ranges, or any exception (such as end
     * before start) gives null.
     */
    public static ArrayList<Pair<String, Boolean>> parseSegments(String title, List<List<Integer>> ranges) {
        try {
            byte[] titleBytes = null;
            if (title != null && UTF8_CHARSET != null && ranges != null && !ranges.isEmpty()) {
                titleBytes = title.getBytes(UTF8_CHARSET);

            }
            if (titleBytes != null) {
                ArrayList<Pair<String, Boolean>> result = new ArrayList<>();
                List<Integer> seg = null;
                int lastEnd = 0;
                Iterator<List<Integer>> segmentItr = ranges.iterator();
                while (segmentItr.hasNext()) {
                    seg = segmentItr.next();
                    int start = 0;
                    int end = 0;
                    // A range with fewer than two entries counts as 0 to 0.
                    if (seg.size() >= 2) {
                        start = seg.get(0).intValue();
                        end = seg.get(1).intValue();
                    }

                    if (start > lastEnd && end <= titleBytes.length) {
                        result.add(Pair.create(new String(titleBytes, lastEnd, start - lastEnd, UTF8_CHARSET), Boolean.valueOf(false)));
                    }

                    // The first range ending past the byte length stops the loop; the bytes after
                    // the last accepted end then become one plain piece below.
                    if (end > titleBytes.length) {
                        break;
                    } else {
                        result.add(Pair.create(new String(titleBytes, start, end - start, UTF8_CHARSET), Boolean.valueOf(true)));
                        lastEnd = end;
                    }
                }

                if (lastEnd < titleBytes.length) {
                    result.add(Pair.create(new String(titleBytes, lastEnd, titleBytes.length - lastEnd, UTF8_CHARSET), Boolean.valueOf(false)));
                }

                return result;
            }
        } catch (Exception e) {
            Log.d("HighLightAss", "can't generate seg info");
        }

        return null;
    }
}
