package Templet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * How-to page shown inside MainMenuCanvas. It scrolls like DisclaimerScreen and holds the wrapText
 * helper that both pages use.
 */
public final class HowToScreen {

    private MainMenuCanvas canvas;
    
    int height;
   
    private int width;
  
    private int lineIndex;
  
    private int yPos;
  
    private int scrollOffset = 0;
  
    /**
     * A '!' right after a space marks a forced line break for wrapText. The marker itself is never
     * drawn.
     */
    private String text = "How to use application : !1. Click start to begi"
			+ " n. ! 2. Click new to launch new gam"
			+ " e. ! 3. Click resume to continu"
			+ " e. ! 4. Hit the bubbles of the same color to win";
  
    private String[] lines;
   
    private Font font = Font.getFont(Font.FACE_MONOSPACE,
		    Font.STYLE_PLAIN, Font.SIZE_SMALL);

   
    public HowToScreen(MainMenuCanvas canvas) {
	this.canvas = canvas;
	height = canvas.getHeight();
	width = canvas.getWidth();
    }

    
    final void paint(Graphics g) {
	height = canvas.getHeight();
	width = canvas.getWidth();
	// set the text color
	g.setColor(0x00DDFF);
	// The text is wrapped again on every paint, so a width change is picked up at once.
	lines = wrapText(text, font, width);
	// on small screens scroll the text inside a clipped area between the links
	if (height < 240) {
	    // start below the top link, shifted by the scroll offset
	    yPos = MainMenuCanvas.topBanner.getHeight() + 5 - scrollOffset;
	    lineIndex = 0;
	    g.setFont(font);
	    // This uses the same clip band and scroll rule as DisclaimerScreen: the text moves 5 px
	    // per paint and restarts from the bottom once fully shown.
	    g.setClip(0, MainMenuCanvas.topBanner.getHeight() + 5, width, height
		    - 2 * MainMenuCanvas.topBanner.getHeight() - 10);
	    // loop drawing each line
	    for (; lineIndex < lines.length; lineIndex++) {
		g.drawString(lines[lineIndex], 2, yPos, 0);
		yPos += font.getHeight();
	    }
	    if (yPos + font.getHeight() > height
		    - MainMenuCanvas.topBanner.getHeight()) {
		scrollOffset += 5;
	    }
	    if (yPos + font.getHeight() < height
		    - MainMenuCanvas.topBanner.getHeight()) {
		scrollOffset = -height + 2
				* (MainMenuCanvas.topBanner.getHeight() + 5);
	    }
	    g.setClip(0, 0, width, height);
	} else {
	    yPos = MainMenuCanvas.topBanner.getHeight() + 5;
	    lineIndex = 0;
	    // loop drawing each line
	    g.setFont(font);
	    for (; lineIndex < lines.length; lineIndex++) {
		g.drawString(lines[lineIndex], 2, yPos, 0);
		yPos += font.getHeight();
	    }
	}
	g.drawImage(AnimatedCanvas.backImage, width
			- AnimatedCanvas.backImage.getWidth(), height
			- AnimatedCanvas.backImage.getHeight(), Graphics.TOP
			| Graphics.LEFT);
	// draw the indicator lines of the top and bottom links
	try {
	    if (MainMenuCanvas.topBanner != null) {

		g.setColor(246, 234, 46);
		g.fillRect(0, MainMenuCanvas.topBanner.getHeight()
					- MainMenuCanvas.bannerOffset, width, 2);
	    }
	    if (MainMenuCanvas.bottomBanner != null) {
		g.setColor(246, 234, 46);
		// Here the bottom line is placed by the bottom banner's own height.
		g.fillRect(0, height - MainMenuCanvas.bottomBanner.getHeight() - 2
				+ MainMenuCanvas.bannerOffset, width, 2);
	    }
	} catch (Exception e) {
	}
    }

    
    protected final void handleKey(int keyCode) {
	switch (keyCode) {
	// back
	case -7: {
	    canvas.state = canvas.MENU_STATE;
	}
	break;
	case -6: {
	}
	break;
	// select
	case -5: {
	    try {
		// Select always opens the bottom link.
		canvas.midlet.platformRequest(MainMenuCanvas.moreAppsUrl);
	    } catch (Exception e) {
		System.out.println("Add");
	    }
	}
	break;
	case -2: {
	}
	break;
	case -1: {
	}
	break;
	}
    }

   
    protected final void handlePointer(int x, int y) {
	// verify whether point is in bottom link area
	if ((x > 0 && x < width && y > height
				- MainMenuCanvas.topBanner.getHeight() && y < height
				- AnimatedCanvas.backImage.getHeight())
			|| (x > 0
					&& x < width - AnimatedCanvas.backImage.getWidth() && y > height
					- MainMenuCanvas.topBanner.getHeight() && y < height)) {
	    handleKey(-5);
	}
	// verify whether point is in top link area
	else if (x > 0 && x < width && y > 0
			&& y < MainMenuCanvas.topBanner.getHeight()) {
	    // open link
	    canvas.midlet.iOpenUrl(MainMenuCanvas.moreGamesUrl);
	}
	// check for back area
	else if (x > width - AnimatedCanvas.backImage.getWidth()
			&& y > height - AnimatedCanvas.backImage.getHeight()) {
	    // select back soft command
	    canvas.state = canvas.MENU_STATE;
	}
    }

    /**
     * <p>
     * Convenience method to return a String array of lines of text which fit into
     * the width passed into it.
     * </p>
     * 
     * @param text
     *            A text string to fit to width
     * @param font
     *            Font to use
     * @param width
     *            Max width of line
     * @return Array of strings to be used one per line
     */
    public static String[] wrapText(String text, Font font, int width) {

    	String nextChar = "";
	    String newLineFlag = "!";

	    // Split up the input string into words (delimiter is a space)
	    Vector lines = new Vector();
	    StringBuffer line = new StringBuffer();
	    int start = 0;
	    int end = 0;
	    // With no space, the whole text is one word. From here on end is never -1, so the loop
	    // ends only at the break once end reaches the text length.
	    if ((end = text.indexOf(' ')) == -1)
		end = text.length();
	    int lineWidth = 0;
	    int spaceWidth = font.stringWidth(" ");
	    // Empty text yields one empty word. It is never added, so the result is an empty array.
	    while (end != -1) {
		// Get a word from input text
		String word = text.substring(start, end);
		// character after the space; keeps its last value near the end of text
		if (end < text.length() - 3) {
		    nextChar = text.substring(end + 1, end + 2);
		}
		nextChar.trim();
		// A word wider than width is never split; it gets a line of its own.
		int wordWidth = font.stringWidth(word);

		// Add the width of the word to the line being built
		lineWidth += wordWidth;

		// Check if we need a space
		if (line.length() > 0)
		    lineWidth += spaceWidth;

		// If we won't fit on the line or a new line is marked then
		if (line.length() > 0 && lineWidth > width
				|| newLineFlag.equalsIgnoreCase(nextChar)) {
		    // add the line to our vector
		    if (newLineFlag.equalsIgnoreCase(nextChar)) {
			// On a marker, the word closes the current line and the next line starts empty.
			line.append(word);
		    }
		    lines.addElement(line.toString());
		    // start another line
		    line.setLength(0);
		    // On overflow, the word moves down to start the new line. For example, with width 50,
		    // a 5 px space and three 20 px words, 20 + 5 + 20 = 45 fits, but the third word makes
		    // 70, so the lines are "aa bb" and "cc".
		    if (!newLineFlag.equalsIgnoreCase(nextChar)) {
			line.append(word);
		    }
		    lineWidth = wordWidth;
		} else {
		    // add the word to the line with a space
		    if (line.length() > 0)
			line.append(' ');
		    line.append(word);
		}

		// if reached the end of text then break out
		if (end == text.length())
		    break;

		// Skip the space, and the new line marker if present
		if (newLineFlag.equalsIgnoreCase(nextChar)) {
		    // Both the space and the '!' are skipped, so the marker never reaches the next word.
		    start = end + 2;
		} else {

		    start = end + 1;
		}
		if ((end = text.indexOf(' ', start)) == -1)
		    end = text.length();
	    }

	    // Add any remaining text as the last line
	    if (line.length() > 0)
		lines.addElement(line.toString());

	    // Convert vector of strings back to an array to return
	    String result[] = new String[lines.size()];
	    lines.copyInto(result);

	    return result;

    }
}
