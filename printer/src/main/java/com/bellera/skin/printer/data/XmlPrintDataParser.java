/*
 * Turns a tag-marked receipt string into an ordered list of LineItem records, then renders that
 * list either as PrintElement objects or as a JSON object whose "body" array holds text and image
 * entries, each with a format array. parseLineItems drops text before the first '<', removes
 * whitespace and '?' between tags and shortens break runs. A single left-to-right scan then keeps
 * bold, large, condensed and inverted flags that opening and closing tags switch. It emits an item
 * for each break, image and L, C, R or T content tag. Both renderers look one item ahead, so an L
 * item followed directly by an R item is marked as an incomplete column. No state is kept between
 * calls.
 */
package com.bellera.skin.printer.data;

import com.bellera.skin.printer.domain.Alignment;
import com.bellera.skin.printer.domain.PrintElement;
import com.bellera.skin.printer.domain.PrintStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts XML receipt payloads into either print elements or a JSON print body.
 */
public class XmlPrintDataParser {

    /**
     * Null or blank input gives an empty list; otherwise each parsed item maps to exactly one
     * element, in document order.
     */
    public List<PrintElement> parseToElements(String printData) {
        return toElements(parseLineItems(printData));
    }

    /**
     * Any exception while building the array is rethrown as IllegalArgumentException, so callers
     * only see one unchecked type.
     */
    public JSONObject parseToJson(String printData) {
        List<LineItem> items = parseLineItems(printData);
        JSONObject printObj = new JSONObject();
        try {
            printObj.put("body", buildPrintArray(items));
            return printObj;
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to build print JSON body", e);
        }
    }

    List<LineItem> parseLineItems(String printData) {
        // Whitespace-only input returns a new, mutable empty list without scanning.
        if (printData == null || printData.trim().isEmpty()) {
            return new ArrayList<>();
        }
        String data = printData;
        // Leading non-tag text is discarded, e.g. "abc<C>x</C>" becomes "<C>x</C>"; with no '<' at
        // all, the string is kept but the scan finds no tag and returns nothing.
        int lt = data.indexOf('<');
        if (lt >= 0) data = data.substring(lt);

        // normalize: remove whitespace and '?' between tags
        data = data.replaceAll(">[?\\s]*<", "><");
        // collapseBreaks matches the exact self-closing form literally and case-sensitively, hence
        // separate passes for upper and lower case; mixed forms such as "<Br/>" or "<BR />" are
        // left alone.
        data = collapseBreaks(data, "BR");
        data = collapseBreaks(data, "LF");
        data = collapseBreaks(data, "br");
        data = collapseBreaks(data, "lf");

        return parseSequential(data);
    }

    /**
     * Walk the string in document order so every LG, C, R, T and BR/LF keeps its
     * position.
     */
    private List<LineItem> parseSequential(String data) {
        List<LineItem> itemList = new ArrayList<>();
        // Style flags persist across content tags until a closing tag clears them; one closing tag
        // clears the flag even after two openings of the same style.
        boolean large = false;
        boolean condensed = false;
        boolean inverted = false;
        boolean bold = false;

        int i = 0;
        while (i < data.length()) {
            int tagStart = data.indexOf('<', i);
            // Stops at the last '<', or at a '<' with no later '>'; anything after is dropped.
            if (tagStart < 0) break;
            // Text outside content tags is never emitted, because the scan jumps from tag to tag.
            int tagEnd = data.indexOf('>', tagStart);
            if (tagEnd < 0) break;

            String rawTag = data.substring(tagStart + 1, tagEnd).trim();
            // A leading '/' marks a closing tag and a trailing '/' is removed, so "< /C >" names C
            // and "<BR/>" names BR.
            boolean closing = rawTag.startsWith("/");
            if (closing) rawTag = rawTag.substring(1).trim();
            boolean selfClosing = rawTag.endsWith("/");
            if (selfClosing) rawTag = rawTag.substring(0, rawTag.length() - 1).trim();

            String[] parts = rawTag.split("\\s+", 2);
            // Locale.US keeps the upper-casing independent of the device's default locale;
            // everything after the first whitespace is treated as attribute text.
            String name = parts[0].toUpperCase(Locale.US);
            String attrPart = parts.length > 1 ? parts[1] : "";

            // Style tags only change state and emit nothing.
            if ("B".equals(name)) {
                bold = !closing;
                i = tagEnd + 1;
                continue;
            }
            if ("LG".equals(name)) {
                large = !closing;
                i = tagEnd + 1;
                continue;
            }
            if ("CD".equals(name)) {
                condensed = !closing;
                i = tagEnd + 1;
                continue;
            }
            if ("INV".equals(name)) {
                inverted = !closing;
                i = tagEnd + 1;
                continue;
            }
            if ("RCPT".equals(name)) {
                // root wrapper only — do not treat as text
                i = tagEnd + 1;
                continue;
            }

            // An opening or self-closing break or separator adds an empty centred item, which
            // toElements turns into a blank element; closing forms are ignored.
            if (!closing && ("BR".equals(name) || "LF".equals(name) || "SEP".equals(name))) {
                itemList.add(new LineItem("", "C", false, false, false, false, false));
                i = tagEnd + 1;
                continue;
            }

            // The image source comes from a quoted src attribute, or else from the body up to the
            // closing IMG tag with style tags removed. An item is added only when the source is
            // non-blank, and style flags are not applied to it.
            if (!closing && "IMG".equals(name)) {
                String src = extractAttr(attrPart, "src");
                if (!hasText(src)) {
                    CloseMatch close = findClose(data, tagEnd + 1, "IMG");
                    if (close != null) {
                        src = stripInnerTags(data.substring(tagEnd + 1, close.contentEnd)).trim();
                        i = close.tagEnd;
                    } else {
                        i = tagEnd + 1;
                    }
                } else {
                    i = tagEnd + 1;
                }
                if (hasText(src)) {
                    itemList.add(new LineItem(src, "C", false, false, false, false, true));
                }
                continue;
            }

            if (!closing && isContentTag(name)) {
                // The body runs to the first matching closing tag found case-insensitively, so a
                // nested tag of the same name ends the body early.
                CloseMatch close = findClose(data, tagEnd + 1, name);
                if (close == null) {
                    // An unclosed content tag is skipped, and its body is then scanned as ordinary
                    // tags.
                    i = tagEnd + 1;
                    continue;
                }
                String text = stripInnerTags(data.substring(tagEnd + 1, close.contentEnd));
                // A style tag anywhere inside the body styles the whole item, e.g. "<L>Total
                // <B>5</B></L>" yields one bold item "Total 5".
                boolean localBold = bold || containsTag(data.substring(tagEnd + 1, close.contentEnd), "B");
                boolean localLarge = large || containsTag(data.substring(tagEnd + 1, close.contentEnd), "LG");
                boolean localCd = condensed || containsTag(data.substring(tagEnd + 1, close.contentEnd), "CD");
                boolean localInv = inverted || containsTag(data.substring(tagEnd + 1, close.contentEnd), "INV");

                text = text.trim();
                // Blank R and T bodies are dropped, while L and C bodies are kept even when empty;
                // T is stored as centred text.
                if ("R".equals(name)) {
                    if (hasText(text)) {
                        itemList.add(new LineItem(text, "R", localLarge, localInv, localCd, localBold, false));
                    }
                } else if ("L".equals(name)) {
                    itemList.add(new LineItem(hasText(text) ? text : "", "L", localLarge, localInv, localCd, localBold, false));
                } else if ("C".equals(name) || "T".equals(name)) {
                    if ("T".equals(name)) {
                        if (hasText(text)) {
                            itemList.add(new LineItem(text, "C", localLarge, localInv, localCd, localBold, false));
                        }
                    } else {
                        itemList.add(new LineItem(text, "C", localLarge, localInv, localCd, localBold, false));
                    }
                }
                // Resumes after the closing tag, so style tags inside the body are not read again
                // as state changes.
                i = close.tagEnd;
                continue;
            }

            // Unknown tags and stray closing tags are skipped.
            i = tagEnd + 1;
        }
        return itemList;
    }

    private boolean containsTag(String fragment, String tag) {
        // The name must be followed by whitespace, '>' or '/', so "<BR>" does not count as B and
        // closing tags never match; the pattern is compiled on every call.
        return Pattern.compile("<" + tag + "(\\s|>|/)", Pattern.CASE_INSENSITIVE)
                .matcher(fragment).find();
    }

    /**
     * contentEnd is where the closing tag begins (the exclusive end of the body); tagEnd is just
     * past it, where the scan resumes.
     */
    private static class CloseMatch {
        final int contentEnd;
        final int tagEnd;

        CloseMatch(int contentEnd, int tagEnd) {
            this.contentEnd = contentEnd;
            this.tagEnd = tagEnd;
        }
    }

    private CloseMatch findClose(String data, int from, String name) {
        // Allows spaces before '>' and ignores case; returns null when no closing tag follows the
        // start index.
        Pattern close = Pattern.compile(
                "</" + name + "\\s*>", Pattern.CASE_INSENSITIVE);
        Matcher m = close.matcher(data);
        if (m.find(from)) {
            return new CloseMatch(m.start(), m.end());
        }
        return null;
    }

    private String stripInnerTags(String inner) {
        // Removes only B, LG, CD and INV tags, opening or closing, with optional attributes; any
        // other markup stays in the text.
        return inner.replaceAll("(?i)</?(B|LG|CD|INV)(\\s[^>]*)?>", "");
    }

    private String extractAttr(String attrs, String key) {
        // Double-quoted values are tried before single-quoted; an empty value such as src="" comes
        // back as "" and hasText treats it as absent.
        Matcher m = Pattern
                .compile("(?i)" + key + "\\s*=\\s*\"([^\"]*)\"")
                .matcher(attrs);
        if (m.find()) return m.group(1);
        m = Pattern
                .compile("(?i)" + key + "\\s*=\\s*'([^']*)'")
                .matcher(attrs);
        if (m.find()) return m.group(1);
        return null;
    }

    private boolean isContentTag(String name) {
        return "L".equals(name) || "C".equals(name) || "R".equals(name) || "T".equals(name);
    }

    private String collapseBreaks(String data, String tag) {
        // Each pass replaces non-overlapping triples with one tag, so a run of five becomes three,
        // not one.
        String open = "<" + tag + "/>";
        return data.replace(open + open + open, open);
    }

    private List<PrintElement> toElements(List<LineItem> items) {
        List<PrintElement> elements = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            LineItem line = items.get(i);
            // Every element gets font size 24 and the item's four style flags.
            PrintStyle style = new PrintStyle(
                    line.bold,
                    line.large,
                    line.condensed,
                    line.inverted,
                    24);

            if (line.isImage) {
                elements.add(PrintElement.image(line.text));
            } else if (!hasText(line.text) && "C".equalsIgnoreCase(line.alignment)) {
                elements.add(PrintElement.blank());
            } else {
                Alignment alignment = Alignment.fromCode(line.alignment);
                boolean columnComplete = true;
                // The left half of an L-then-R pair gets columnComplete false; all other text is
                // complete.
                if (alignment == Alignment.LEFT && i + 1 < items.size()
                        && "R".equalsIgnoreCase(items.get(i + 1).alignment)) {
                    columnComplete = false;
                }
                elements.add(PrintElement.text(line.text, alignment, style, columnComplete));
            }
        }
        return elements;
    }

    /**
     * Images, left halves of L-then-R pairs (complete flag 0) and all other text (flag 1) each
     * take a separate path.
     */
    private JSONArray buildPrintArray(List<LineItem> itemList) throws Exception {
        JSONArray printDataArr = new JSONArray();

        // <L>label</L><R>value</R> on one device line, in document order.
        for (int i = 0; i < itemList.size(); i++) {
            LineItem line = itemList.get(i);
            if (line.isImage) {
                addImage(line, printDataArr);
            } else if ("L".equalsIgnoreCase(line.alignment)
                    && i + 1 < itemList.size()
                    && "R".equalsIgnoreCase(itemList.get(i + 1).alignment)) {
                addLeftColumnText(line, printDataArr);
            } else {
                addAlignedText(line, printDataArr);
            }
        }
        return printDataArr;
    }

    private void addImage(LineItem item, JSONArray objArr) throws Exception {
        JSONObject imageObj = new JSONObject();
        JSONArray formatData = new JSONArray();
        // Nine slots: five zeros, two empty strings and two zeros, the same length as a text
        // format array.
        for (int i = 0; i < 5; i++) formatData.put(0);
        formatData.put("");
        formatData.put("");
        formatData.put(0);
        formatData.put(0);

        imageObj.put("image", item.text);
        imageObj.put("format", formatData);
        objArr.put(imageObj);
    }

    private void addAlignedText(LineItem item, JSONArray objArr) throws Exception {
        JSONArray formatData = buildFormat(item, 1);
        String text = item.text;

        // Right-aligned text over 15 characters is split once, e.g. 20 characters give entries of
        // 15 and 5; both share one format array instance.
        if ("R".equalsIgnoreCase(item.alignment)
                && text.length() > 15) {
            JSONObject textObj = new JSONObject();
            textObj.put("data", text.substring(0, 15));
            textObj.put("format", formatData);
            objArr.put(textObj);

            JSONObject next = new JSONObject();
            next.put("data", text.substring(15));
            next.put("format", formatData);
            objArr.put(next);
        } else {
            JSONObject textObj = new JSONObject();
            textObj.put("data", text);
            textObj.put("format", formatData);
            objArr.put(textObj);
        }
    }

    private void addLeftColumnText(LineItem item, JSONArray objArr) throws Exception {
        JSONObject textObj = new JSONObject();
        textObj.put("data", item.text);
        textObj.put("format", buildFormat(item, 0));
        objArr.put(textObj);
    }

    /**
     * Slots are 24, four zeros, the alignment code as stored, "B" or "N", 1 or 0 for inverted,
     * then the complete flag; large and condensed are not encoded.
     */
    private JSONArray buildFormat(LineItem item, int completeFlag) {
        JSONArray formatData = new JSONArray();
        formatData.put(24);
        formatData.put(0);
        formatData.put(0);
        formatData.put(0);
        formatData.put(0);
        formatData.put(item.alignment);
        formatData.put(item.bold ? "B" : "N");
        formatData.put(item.inverted ? 1 : 0);
        formatData.put(completeFlag);
        return formatData;
    }

    private boolean hasText(String value) {
        // Null and whitespace-only values count as no text.
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Immutable parsed line: alignment is "L", "C" or "R", and for images text holds the source.
     */
    static final class LineItem {
        final String text;
        final String alignment;
        final boolean large;
        final boolean inverted;
        final boolean condensed;
        final boolean bold;
        final boolean isImage;

        LineItem(String text, String alignment, boolean large, boolean inverted, boolean condensed, boolean bold, boolean isImage) {
            this.text = text;
            this.alignment = alignment;
            this.large = large;
            this.inverted = inverted;
            this.condensed = condensed;
            this.bold = bold;
            this.isImage = isImage;
        }
    }
}
