/*
 * Splits a string into fixed-width lines and draws one page at a time in gray with the small
 * system font. The splitting state (lines, lineCount, nextTextIndex) persists across drawText
 * calls, so text is split once and later calls only redraw the current page. nextPage and prevPage
 * move within pageCount.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPager {
	public Font font;
	public Vector lines;
	private int charWidth;
	private int lineHeight;
	private int lineCount;
	private int nextTextIndex;
	private int lineLength;
	private int lineCountPerPage;
	private int pageCount;
	private int boxHeight;
	private int currentPage;

	public TextPager() {
		lineCount = 0;
		nextTextIndex = 0;
		lineLength = 0;
		font = Font.getDefaultFont();

		initFont();
		layout();
	}

	private void initFont() {
		font = Font.getDefaultFont();
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		currentPage = 0;
	}

	public final void layout() {
		lines = new Vector();
		lineHeight = font.getHeight();

		// The width of this single character is used as every character's width.
		final char character = 0x5BEC;
		charWidth = font.charWidth(character);

		currentPage = 0;
		// boxHeight is never assigned, so this gives 0 until drawText sets the real value.
		lineCountPerPage = boxHeight / lineHeight;
	}

	public final void nextPage() {
		if (currentPage < pageCount - 1)
			currentPage++;
	}

	public final void prevPage() {
		if (currentPage > 0)
			currentPage--;
	}

	public final boolean isLastPage() {
		if (currentPage >= pageCount - 1)
			return true;
		else
			return false;
	}

	public final void drawText(Graphics graphics, String text, int x, int y,
			int horizontalMargin, int width) {
		graphics.setColor(127, 127, 127);
		// The width argument is divided by lineHeight to give lines per page.
		lineCountPerPage = width / lineHeight;
		graphics.setFont(font);

		// splits the remaining text into lines of fixed character count
		while (nextTextIndex + lineLength < text.length()) {
			// Characters per line is horizontalMargin / charWidth; at 10 per line, a 25 character
			// text becomes lines of 10, 10 and 5, the last added when the end is reached.
			if (lineLength >= horizontalMargin / charWidth) {
				lines.addElement(text.substring(nextTextIndex, nextTextIndex + lineLength));
				nextTextIndex += lineLength;
				lineLength = 0;
				lineCount++;
				continue;
			}
			lineLength++;
			if (nextTextIndex + lineLength == text.length()) {
				lines.addElement(text.substring(nextTextIndex, nextTextIndex + lineLength));
				lineCount++;
				break;
			}
		}

		// Pages round up once a full page exists: 7 lines at 3 per page give 3 pages, but 2 lines
		// give 0, which leaves isLastPage true.
		if (lineCount % lineCountPerPage != 0 && lineCount >= lineCountPerPage)
			pageCount = lineCount / lineCountPerPage + 1;
		else
			pageCount = lineCount / lineCountPerPage;
		// A full page draws lineCountPerPage lines, and a shorter final page stops at lineCount.
		if (lineCountPerPage * (currentPage + 1) <= lineCount) {
			for (int i = currentPage * lineCountPerPage; i < lineCountPerPage * (currentPage + 1); i++)
				graphics.drawString((String) lines.elementAt(i), x, y
						+ (i - currentPage * lineCountPerPage) * lineHeight, Graphics.TOP | Graphics.LEFT);

		} else if (lineCountPerPage * (currentPage + 1) > lineCount) {
			for (int i = lineCountPerPage * currentPage; i < lineCount; i++)
				graphics.drawString((String) lines.elementAt(i), x, y
						+ (i - currentPage * lineCountPerPage) * lineHeight, Graphics.TOP | Graphics.LEFT);

		}
	}
}
