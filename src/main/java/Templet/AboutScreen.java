/*
 * Draws the About page on the menu canvas and handles its keys and taps. The menu canvas calls
 * paint, which draws the centred title, version and developer lines, the privacy policy link and
 * the back image. It then draws an indicator under whichever of three items is selected: top
 * banner (0), privacy link (1) or bottom banner (2). handleKey moves that selection or opens the
 * matching URL, and handlePointer maps taps onto the same select action or onto back.
 */
package Templet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen {

    private MainMenuCanvas canvas;
   
    int height;
   
    private int width;
   
    Font font = Font.getFont(Font.FACE_MONOSPACE,
	    Font.STYLE_PLAIN, Font.SIZE_SMALL);
   
    /**
     * Starts on the privacy link; with both items enabled the selection cycles from 0 to 2.
     */
    int selected=1;
   
    private int baseIndex=1;
  
    private int firstIndex;
   
    private int lastIndex;
  
    private boolean[] itemEnabled = { true, true };

   
    /**
     * With both flags true, firstIndex becomes 0 and lastIndex becomes baseIndex + 1 = 2, the
     * bounds that the up and down keys wrap between.
     */
    public AboutScreen(MainMenuCanvas canvas) {
	this.canvas = canvas;
	height = canvas.getHeight();
	width = canvas.getWidth();
	if (itemEnabled[0]) {
	    firstIndex = 0;
	} else {
	    firstIndex = 1;
	}
	if (itemEnabled[1]) {
	    lastIndex = baseIndex + 1;
	} else {
	    lastIndex = baseIndex;
	}

    }

   
    final void paint(Graphics g) {
	height = canvas.getHeight();
	width = canvas.getWidth();
	// set the text color
	g.setColor(0x00DDFF);
	// set font
	g.setFont(font);
	// draw about text
	g.drawString("Bubbly", width / 2, MainMenuCanvas.topBanner.getHeight() + 5,
		Graphics.HCENTER | Graphics.TOP);
	// Each line sits one font height plus 5 px below the one before it. With a 40 px banner and a
	// 12 px font, the five lines start at y = 45, 62, 79, 96 and 113.
	g
		.drawString("Bubbles", width / 2,
			MainMenuCanvas.topBanner.getHeight() + 5
					+ font.getHeight() + 5, Graphics.HCENTER
					| Graphics.TOP);
	g.drawString("Version: 1.0.0", width / 2, MainMenuCanvas.topBanner
			.getHeight()
			+ 5 + 2 * (font.getHeight() + 5), Graphics.HCENTER
			| Graphics.TOP);
	g.drawString("Developed By:", width / 2,
		MainMenuCanvas.topBanner.getHeight() + 5 + 3
				* (font.getHeight() + 5), Graphics.HCENTER
				| Graphics.TOP);
	g.drawString("Example Studio", width / 2,
		MainMenuCanvas.topBanner.getHeight() + 5 + 4
				* (font.getHeight() + 5), Graphics.HCENTER
				| Graphics.TOP);
	g.setColor(0, 0, 255);
	// Placed one text row above the bottom banner, for example at 320 - 40 - 17 = 263 on a 320 px
	// tall screen.
	g.drawString("Read Privacy policy", width / 2, height
			- MainMenuCanvas.topBanner.getHeight()
			- (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);

	g.drawImage(AnimatedCanvas.backImage, width
			- AnimatedCanvas.backImage.getWidth(), height
			- AnimatedCanvas.backImage.getHeight(), Graphics.TOP
			| Graphics.LEFT);

	// draw the indicator line of the selected item
	try {
	    // Any exception thrown while drawing the indicator is caught below, so the rest of the
	    // frame stays drawn.
	    if (MainMenuCanvas.topBanner != null && selected == 0) {
	    	g.setColor(246, 234, 46);
			g.fillRect(0, MainMenuCanvas.topBanner.getHeight()
						- MainMenuCanvas.bannerOffset, width, 2);
	    } else if (MainMenuCanvas.bottomBanner != null
				&& selected == baseIndex + 1) {
	    	g.setColor(246, 234, 46);
			g.fillRect(0, height
					- MainMenuCanvas.topBanner.getHeight() - 2
					+ MainMenuCanvas.bannerOffset, width, 2);
	    } else {
		// This branch keeps the blue colour set for the privacy link and draws a 2 px underline,
		// as wide as that text, just above the bottom banner.
		g
			.fillRect(width / 2 - font.stringWidth("Read Privacy policy")
					/ 2, height - MainMenuCanvas.topBanner.getHeight() - 5,
					font.stringWidth("Read Privacy policy"), 2);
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
	    // open top link
	    if (selected == 0) {
		try {
		    // A failed platformRequest only prints to the console, and the screen stays as it is.
		    canvas.midlet.platformRequest(MainMenuCanvas.moreGamesUrl);
		} catch (Exception e) {
		    System.out.println("Add");
		}
	    }
	    // open privacy policy
	    else if (selected == 1) {
		try {
			canvas.midlet.platformRequest(
				"http://studio.example/privacy-policy.html");
		} catch (Exception e) {
		    System.out.println("Add");
		}
	    }
	    // open bottom link
	    else if (selected == baseIndex + 1) {
		try {
		    canvas.midlet.platformRequest(MainMenuCanvas.moreAppsUrl);
		} catch (Exception e) {
		    System.out.println("Add");
		}
	    }
	}
	break;
	// move selection down
	case -2: {
	    // Moving down past lastIndex wraps to firstIndex, so 2 goes to 0.
	    selected++;
		if (selected > lastIndex)
		{
	    	selected = firstIndex;
		}
	}
	break;
	// move selection up
	case -1: {
	    // Moving up past firstIndex wraps to lastIndex, so 0 goes to 2.
	    selected--;
		if (selected < firstIndex)
		{
	    	selected = lastIndex;
		}
	}
	break;
	}
    }

    // handle pointer presses
    
    protected final void handlePointer(int x, int y) {
	// verify whether point is in bottom link area
	if ((x > 0 && x < width && y > height
				- MainMenuCanvas.topBanner.getHeight() && y < height
				- AnimatedCanvas.backImage.getHeight())
			|| (x > 0
					&& x < width - AnimatedCanvas.backImage.getWidth() && y > height
					- MainMenuCanvas.topBanner.getHeight() && y < height)) {
	    // Taps on the bottom banner strip, the privacy row and the top banner all go through the
	    // select key. That key acts on the current selection, not on the area that was tapped.
	    handleKey(-5);
	}
	// privacy policy area
	else if (y >= height - MainMenuCanvas.topBanner.getHeight()
			- (font.getHeight() + 5)
			&& y < height - MainMenuCanvas.topBanner.getHeight()) {
	    handleKey(-5);
	} else if (x > 0 && x < width && y > 0
			&& y < MainMenuCanvas.topBanner.getHeight()) {
	    // activate the current selection
	    handleKey(-5);
	}
	// check for back area
	else if (x > width - AnimatedCanvas.backImage.getWidth()
			&& y > height - AnimatedCanvas.backImage.getHeight()) {
	    // select back soft command
	    canvas.state = canvas.MENU_STATE;
	}
    }
}
