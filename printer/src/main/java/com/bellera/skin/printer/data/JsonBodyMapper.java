/*
 * Parses a JSON print payload into a flat list of print elements, one per entry of the root "body"
 * array, kept in order. An entry with an "image" key becomes an image element. Any other entry
 * becomes a text element styled from its optional "format" array, or a blank element when it has
 * no text and ends up centered. Every parse failure is reported as IllegalArgumentException.
 */
package com.bellera.skin.printer.data;

import com.bellera.skin.printer.domain.Alignment;
import com.bellera.skin.printer.domain.PrintElement;
import com.bellera.skin.printer.domain.PrintStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBodyMapper {
    public List<PrintElement> toElements(String jsonPayload) {
        try {
            JSONObject root = new JSONObject(jsonPayload);
            // A root without "body" is rejected outright instead of yielding an empty list.
            if (!root.has("body")) {
                throw new IllegalArgumentException("Missing body");
            }

            JSONArray body = root.getJSONArray("body");
            List<PrintElement> elements = new ArrayList<>();
            for (int i = 0; i < body.length(); i++) {
                JSONObject item = body.getJSONObject(i);
                // The key's presence alone decides; a missing value becomes an empty string, and
                // any data or format on the same entry is ignored.
                if (item.has("image")) {
                    elements.add(PrintElement.image(item.optString("image", "")));
                } else {
                    String data = item.optString("data", "");
                    JSONArray format = item.optJSONArray("format");
                    Alignment alignment = Alignment.CENTER;
                    boolean bold = false;
                    boolean inverted = false;
                    // These defaults stand when format is absent or too short: centered, not bold,
                    // not inverted, size 24, column complete.
                    int fontSize = 24;
                    boolean columnComplete = true;

                    // format: [0] font size, [5] alignment code, [6] "B" for bold,
                    // [7] inverted flag, [8] column-complete flag
                    if (format != null) {
                        if (format.length() > 0) {
                            fontSize = format.optInt(0, 24);
                        }
                        if (format.length() > 5) {
                            // Any JSON value at index 5 is turned into text before lookup, so the
                            // number 1 and the string "1" are treated alike.
                            alignment = Alignment.fromCode(String.valueOf(format.get(5)));
                        }
                        if (format.length() > 6) {
                            bold = "B".equalsIgnoreCase(String.valueOf(format.get(6)));
                        }
                        if (format.length() > 7) {
                            // Only the integer 1 sets the flag; a non-numeric value falls back to
                            // 0 here, and to 1 for the column flag below.
                            inverted = format.optInt(7, 0) == 1;
                        }
                        if (format.length() > 8) {
                            columnComplete = format.optInt(8, 1) == 1;
                        }
                    }
                    // Empty data that resolved to CENTER becomes a blank, dropping size and flags:
                    // {"data":""} and formats shorter than six items both land here. Empty data
                    // with another alignment still yields a text element.
                    if (data.isEmpty() && alignment == Alignment.CENTER) {
                        elements.add(PrintElement.blank());
                    } else {
                        PrintStyle style = new PrintStyle(bold, false, false, inverted, fontSize);
                        elements.add(PrintElement.text(data, alignment, style, columnComplete));
                    }
                }
            }
            return elements;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid print JSON", e);
        }
    }
}
