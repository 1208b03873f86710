/*
 * Turns the parsed element list into print lines, grouping text elements by alignment into single,
 * two-column and three-column lines. layout walks the elements once and keeps a small pending
 * state: column, col1, col2 and pendingStyle. That state holds a LEFT text waiting for a RIGHT
 * partner. An image, blank, centered text or unpaired text first calls flushPending, so the
 * waiting text is printed on its own line and input order is kept. The pending state lives in
 * local variables, so one engine can be reused across calls.
 */
package com.bellera.skin.printer.data;

import com.bellera.skin.printer.domain.Alignment;
import com.bellera.skin.printer.domain.PrintElement;
import com.bellera.skin.printer.domain.PrintLine;
import com.bellera.skin.printer.domain.PrintStyle;

import java.util.ArrayList;
import java.util.List;

public class LayoutEngine {
    // Merges consecutive LEFT/CENTER/RIGHT text elements into two- or three-column lines.
    public List<PrintLine> layout(List<PrintElement> elements) {
        List<PrintLine> lines = new ArrayList<>();
        // Null and empty input both give an empty list.
        if (elements == null || elements.isEmpty()) {
            return lines;
        }

        String col1 = null, col2 = null;
        PrintStyle pendingStyle = PrintStyle.defaults();
        // Column 1 means nothing is waiting; column 2 means col1 holds a LEFT text, with
        // pendingStyle as its style.
        int column = 1;

        for (int i = 0; i < elements.size(); i++) {
            PrintElement el = elements.get(i);

            // Images and blanks end any pending group: the waiting LEFT is printed alone before
            // them, then the state is reset.
            if (el.getType() == PrintElement.Type.IMAGE) {
                flushPending(lines, column, col1, col2, pendingStyle);
                column = 1; col1 = null; col2 = null;
                lines.add(PrintLine.image(el.getData()));
                continue;
            }

            if (el.getType() == PrintElement.Type.BLANK) {
                flushPending(lines, column, col1, col2, pendingStyle);
                column = 1; col1 = null; col2 = null;
                lines.add(PrintLine.blank());
                continue;
            }

            Alignment a = el.getAlignment();
            PrintStyle style = el.getStyle();

            if (a == Alignment.LEFT) {
                PrintElement next = (i + 1 < elements.size()) ? elements.get(i + 1) : null;
                PrintElement next2 = (i + 2 < elements.size()) ? elements.get(i + 2) : null;

                // LEFT, CENTER, RIGHT in a row become one three-column line in the LEFT's style.
                // For example, "Item", "x2", "5.00" give one line, and the two following elements
                // are consumed.
                if (next != null && next.getType() == PrintElement.Type.TEXT
                        && next.getAlignment() == Alignment.CENTER
                        && next2 != null && next2.getType() == PrintElement.Type.TEXT
                        && next2.getAlignment() == Alignment.RIGHT) {
                    flushPending(lines, column, col1, col2, pendingStyle);
                    lines.add(PrintLine.threeColumn(el.getData(), next.getData(), next2.getData(), style));
                    // Together with the loop's own increment, this moves past both consumed
                    // elements.
                    i += 2;
                    column = 1; col1 = null; col2 = null;
                } else if (next != null && next.getType() == PrintElement.Type.TEXT
                        && next.getAlignment() == Alignment.RIGHT) {
                    // This is checked only after the three-column case fails. A LEFT directly
                    // followed by a RIGHT is paired whatever the LEFT's columnComplete flag is.
                    flushPending(lines, column, col1, col2, pendingStyle);
                    lines.add(PrintLine.twoColumn(el.getData(), next.getData(), style));
                    i++;
                    column = 1; col1 = null; col2 = null;
                } else if (!el.isColumnComplete()) {
                    // An incomplete LEFT with no adjacent RIGHT waits, so a RIGHT later in the
                    // input can still pair with it. A LEFT already waiting is emitted first.
                    flushPending(lines, column, col1, col2, pendingStyle);
                    col1 = el.getData();
                    pendingStyle = style;
                    column = 2;
                } else {
                    // A complete LEFT with no adjacent partner always prints alone in its own
                    // style.
                    flushPending(lines, column, col1, col2, pendingStyle);
                    lines.add(PrintLine.single(Alignment.LEFT, el.getData(), style));
                    column = 1; col1 = null; col2 = null;
                }
            } else if (a == Alignment.CENTER) {
                // A centered text never joins a group, so a waiting LEFT is printed first and the
                // state cleared.
                if (column == 2 && col1 != null) {
                    flushPending(lines, column, col1, col2, pendingStyle);
                    column = 1; col1 = null; col2 = null;
                }
                lines.add(PrintLine.single(Alignment.CENTER, el.getData(), style));
            } else if (a == Alignment.RIGHT) {
                if (column == 2 && col1 != null) {
                    // Pairs with the waiting LEFT; the whole line takes the LEFT's pendingStyle,
                    // not the RIGHT's own style.
                    lines.add(PrintLine.twoColumn(col1, el.getData(), pendingStyle));
                    column = 1; col1 = null; col2 = null;
                } else if (column == 3 && col1 != null && col2 != null) {
                    lines.add(PrintLine.threeColumn(col1, col2, el.getData(), pendingStyle));
                    column = 1; col1 = null; col2 = null;
                } else {
                    // With nothing to pair, a RIGHT prints alone in its own style.
                    flushPending(lines, column, col1, col2, pendingStyle);
                    lines.add(PrintLine.single(Alignment.RIGHT, el.getData(), style));
                    column = 1; col1 = null; col2 = null;
                }
            }
        }

        // A LEFT still waiting at the end is printed on its own line, so no text is lost.
        flushPending(lines, column, col1, col2, pendingStyle);
        return lines;
    }

    /**
     * Emits whatever is waiting but leaves the caller's state untouched. Each caller must reset or
     * overwrite column, col1 and col2 afterwards, or the same text would be printed again. It adds
     * nothing when column is 1 or col1 is null.
     */
    private void flushPending(List<PrintLine> lines, int column, String col1, String col2, PrintStyle style) {
        if (column == 2 && col1 != null) {
            lines.add(PrintLine.single(Alignment.LEFT, col1, style));
        } else if (column == 3 && col1 != null) {
            if (col2 != null) {
                lines.add(PrintLine.twoColumn(col1, col2, style));
            } else {
                lines.add(PrintLine.single(Alignment.LEFT, col1, style));
            }
        }
    }
}
