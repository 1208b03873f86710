/*
 * Pins down the rules beneath DefaultSkinPrinter. XmlPrintDataParser turns tagged text into
 * PrintElements or a JSON body, JsonBodyMapper turns a JSON body into elements, and LayoutEngine
 * groups elements into PrintLines. describe and describeLines flatten the results into one string,
 * so each case is a single equality check.
 */
package com.bellera.skin.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellera.skin.printer.data.JsonBodyMapper;
import com.bellera.skin.printer.data.LayoutEngine;
import com.bellera.skin.printer.data.XmlPrintDataParser;
import com.bellera.skin.printer.domain.Alignment;
import com.bellera.skin.printer.domain.PrintElement;
import com.bellera.skin.printer.domain.PrintLine;
import com.bellera.skin.printer.domain.PrintStyle;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that printing rests on: the XML tags and styles, the JSON format slots, the column pairing. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptRulesTest {

    private final XmlPrintDataParser parser = new XmlPrintDataParser();
    private final LayoutEngine layout = new LayoutEngine();

    /**
     * Writes each element as TYPE:alignment:data, followed by +B, +LG, +CD and +INV for each style
     * flag set; for example, a bold left text 'Total 5' gives TEXT:L:Total 5+B.
     */
    private static String describe(List<PrintElement> elements) {
        List<String> out = new ArrayList<>();
        for (PrintElement e : elements) {
            PrintStyle s = e.getStyle();
            out.add(e.getType() + ":" + e.getAlignment().getCode() + ":" + e.getData()
                    + (s.isBold() ? "+B" : "") + (s.isLarge() ? "+LG" : "")
                    + (s.isCondensed() ? "+CD" : "") + (s.isInverted() ? "+INV" : ""));
        }
        return String.join(" ", out);
    }

    /**
     * Text rows become left|center|right with empty strings for unused columns; other lines become
     * their type name, such as IMAGE or BLANK.
     */
    private static String describeLines(List<PrintLine> lines) {
        List<String> out = new ArrayList<>();
        for (PrintLine l : lines) {
            out.add(l.getLineType() == PrintLine.LineType.TEXT_ROW
                    ? l.getLeft() + "|" + l.getCenter() + "|" + l.getRight() : l.getLineType().name());
        }
        return String.join(" ", out);
    }

    @Test
    public void xmlTagsAndStyles() {
        // A B inside an L merges into one LEFT element with text 'Total 5', and the bold flag
        // applies to the whole element.
        assertEquals("TEXT:L:Total 5+B", describe(parser.parseToElements("<L>Total <B>5</B></L>")));
        assertEquals("TEXT:C:A+INV TEXT:C:B", describe(parser.parseToElements("<INV><C>A</C></INV><C>B</C>")));
        // The XML declaration is skipped, and lowercase lg and c are read as LG and C.
        assertEquals("TEXT:R:r+CD TEXT:C:big+LG",
                describe(parser.parseToElements("<?xml version=\"1.0\"?><CD><R>r</R></CD><lg><c>big</c></lg>")));
        // Runs of three breaks collapse to one, so four give two; SEP is a blank too.
        assertEquals("BLANK:C: BLANK:C: BLANK:C:",
                describe(parser.parseToElements("<BR/>\n<BR/>\n<BR/>\n<BR/><SEP/>")));
        // Empty R and T lines are dropped, an empty L stays; text outside tags and an unclosed tag are skipped.
        assertEquals("TEXT:L:", describe(parser.parseToElements("junk<R> </R><T></T><L></L><C>lost")));
        // An image name can come from the element text or from a src attribute, and images are
        // always centered here.
        assertEquals("IMAGE:C:pic.png IMAGE:C:b.png",
                describe(parser.parseToElements("<IMG>pic.png</IMG><IMG src='b.png'/>")));
        // A null input yields an empty list rather than an exception.
        assertTrue(parser.parseToElements(null).isEmpty());
    }

    @Test
    public void jsonBodySlots() throws Exception {
        // A 17-character RIGHT text is split after 15 characters: '1234567890ABCDE' and then 'FG'.
        JSONArray split = parser.parseToJson("<R>1234567890ABCDEFG</R>").getJSONArray("body");
        assertEquals(2, split.length());
        assertEquals("1234567890ABCDE", split.getJSONObject(0).getString("data"));
        assertEquals("FG", split.getJSONObject(1).getString("data"));

        // The first entry's format gives font size 30, alignment 'r' and style 'b', and the
        // element comes out RIGHT, bold and inverted. It counts as column-complete although the
        // format has no ninth slot.
        List<PrintElement> elements = new JsonBodyMapper().toElements("{\"body\":["
                + "{\"data\":\"x\",\"format\":[30,0,0,0,0,\"r\",\"b\",1]},"
                + "{\"data\":\"\"},"
                + "{\"data\":\"\",\"format\":[24,0,0,0,0,\"L\"]},"
                + "{\"data\":\"t\",\"image\":\"i.png\"}]}");
        // An empty entry without a format becomes a blank, but with a format it stays an empty
        // LEFT text. An entry with an image becomes an image and its data is dropped.
        assertEquals("TEXT:R:x+B+INV BLANK:C: TEXT:L: IMAGE:C:i.png", describe(elements));
        assertEquals(30, elements.get(0).getStyle().getFontSize());
        assertTrue(elements.get(0).isColumnComplete());
    }

    @Test
    public void layoutPairsColumns() {
        PrintStyle bold = PrintStyle.defaults().withBold(true);
        // The false marks this LEFT as not column-complete, so layout keeps it waiting for later
        // columns.
        PrintElement waitingLeft = PrintElement.text("a", Alignment.LEFT, bold, false);
        // Three columns join into one row that takes the LEFT element's style, so the row is bold
        // although b and c have no style.
        List<PrintLine> three = layout.layout(Arrays.asList(waitingLeft,
                PrintElement.text("b", Alignment.CENTER, null, true),
                PrintElement.text("c", Alignment.RIGHT, null, true)));
        assertEquals("a|b|c", describeLines(three));
        assertTrue(three.get(0).getStyle().isBold());

        // A LEFT that is already column-complete still pairs with a RIGHT that follows it, leaving
        // the center empty.
        assertEquals("a||c", describeLines(layout.layout(Arrays.asList(
                PrintElement.text("a", Alignment.LEFT, null, true),
                PrintElement.text("c", Alignment.RIGHT, null, true)))));
        // A waiting LEFT is printed alone when an image, a blank or a CENTER comes first.
        assertEquals("a|| IMAGE a|| BLANK a|| |m|", describeLines(layout.layout(Arrays.asList(
                waitingLeft, PrintElement.image("i"), waitingLeft, PrintElement.blank(),
                waitingLeft, PrintElement.text("m", Alignment.CENTER, null, true)))));
        // Two waiting LEFTs in a row both print, and a RIGHT alone keeps its side.
        assertEquals("a|| d|| ||r", describeLines(layout.layout(Arrays.asList(waitingLeft,
                PrintElement.text("d", Alignment.LEFT, null, false), PrintElement.blank(),
                PrintElement.text("r", Alignment.RIGHT, null, true))).subList(0, 2))
                + " " + describeLines(layout.layout(Arrays.asList(PrintElement.text("r", Alignment.RIGHT, null, true)))));
    }
}
