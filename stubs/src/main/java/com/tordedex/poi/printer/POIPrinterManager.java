package com.tordedex.poi.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's receipt printer, which comes with the device and is not on this
 * machine. It places each row it is given on a paper roll of fixed width, writes the roll to
 * standard output and keeps it until the host tears it off. The device has one printer, so every
 * manager shares the roll and the paper state.
 */
public class POIPrinterManager {

    /** Characters on one row of the roll. */
    public static final int PAPER_WIDTH = 32;
    public static final int SUCCESS = 0;
    /** The code the printer answers while its paper is out; PrinterErrorCodes.NO_PAPER. */
    public static final int ERR_NO_PAPER = -4;

    private static final List<String> roll = new ArrayList<>();
    private static boolean paperOut;

    public POIPrinterManager(Context context) {
    }

    /**
     * Prints one row with left, centre and right cells. Bold text is marked *like this* and large
     * text takes two columns a character. Cells that do not fit beside each other go on rows of
     * their own.
     */
    public int printText(String left, String center, String right, boolean bold, boolean large) {
        synchronized (roll) {
            if (paperOut) {
                return ERR_NO_PAPER;
            }
            String[] cells = {mark(left, bold, large), mark(center, bold, large), mark(right, bold, large)};
            char[] row = emptyRow();
            int end = -1;
            boolean fits = true;
            for (int i = 0; i < cells.length && fits; i++) {
                if (cells[i].isEmpty()) {
                    continue;
                }
                int start = startOf(i, cells[i].length());
                fits = cells[i].length() <= PAPER_WIDTH && start > end;
                if (fits) {
                    cells[i].getChars(0, cells[i].length(), row, start);
                    end = start + cells[i].length();
                }
            }
            if (fits) {
                feed(new String(row));
                return SUCCESS;
            }
            for (int i = 0; i < cells.length; i++) {
                for (int from = 0; from < cells[i].length(); from += PAPER_WIDTH) {
                    String piece = cells[i].substring(from, Math.min(cells[i].length(), from + PAPER_WIDTH));
                    row = emptyRow();
                    piece.getChars(0, piece.length(), row, startOf(i, piece.length()));
                    feed(new String(row));
                }
            }
            return SUCCESS;
        }
    }

    /** Prints an image as a row of its own, centred. */
    public int printImage(String source) {
        return printText("", "[image: " + source + "]", "", false, false);
    }

    /** Feeds one empty row. */
    public int printBlank() {
        return printText("", "", "", false, false);
    }

    /** Takes the paper out or puts a roll back in: a host's or a test's call, not the app's. */
    public static void setPaperOut(boolean out) {
        synchronized (roll) {
            paperOut = out;
        }
    }

    /** Tears off what has been printed so far and returns its rows, trailing spaces dropped. */
    public static List<String> tearOff() {
        synchronized (roll) {
            List<String> printed = new ArrayList<>(roll);
            roll.clear();
            return printed;
        }
    }

    private static String mark(String text, boolean bold, boolean large) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (large) {
            StringBuilder wide = new StringBuilder();
            for (char c : text.toCharArray()) {
                wide.append(wide.length() == 0 ? "" : " ").append(c);
            }
            text = wide.toString();
        }
        return bold ? "*" + text + "*" : text;
    }

    /** Cell 0 starts at the left edge, cell 1 is centred, cell 2 ends at the right edge. */
    private static int startOf(int cell, int length) {
        return cell == 0 ? 0 : cell == 1 ? (PAPER_WIDTH - length) / 2 : PAPER_WIDTH - length;
    }

    private static char[] emptyRow() {
        char[] row = new char[PAPER_WIDTH];
        Arrays.fill(row, ' ');
        return row;
    }

    private static void feed(String row) {
        String printed = row.replaceAll("\\s+$", "");
        roll.add(printed);
        System.out.println("|" + String.format("%-" + PAPER_WIDTH + "s", printed) + "|");
    }
}
