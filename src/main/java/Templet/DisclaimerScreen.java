/*
 * Draws a disclaimer page between the top and bottom banners and handles its keys and taps. paint
 * rewraps the fixed text to the current width on every call. On screens under 240 px tall it draws
 * the text inside a clipped band and advances a scroll offset on each paint, so the text crawls
 * upward and restarts from the bottom. Select and taps on the bottom banner open the apps link, a
 * tap on the top banner opens the games link, and back returns the canvas to the menu state.
 */
package Templet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DisclaimerScreen {

    private MainMenuCanvas canvas;
 
    int height;
  
    private int width;
   
    private int lineIndex;
   
    private int yPos;
  
    private String text =
	    "This game is for fun and entertainment purpose only. The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
    private String[] lines;
  
    private int scrollOffset = 0;
   
    private Font font = Font.getFont(Font.FACE_MONOSPACE,
	    Font.STYLE_PLAIN, Font.SIZE_SMALL);

  
    public DisclaimerScreen(MainMenuCanvas canvas) {
	this.canvas = canvas;
	height = canvas.getHeight();
	width = canvas.getWidth();
	// The scroll starts from the shared banner offset rather than from zero.
	scrollOffset = MainMenuCanvas.bannerOffset;
    }

    
    
    final void paint(Graphics g) {
	height = canvas.getHeight();
	width = canvas.getWidth();

	// set the text color
	g.setColor(0x00DDFF);

	g.drawImage(AnimatedCanvas.backImage, width
			- AnimatedCanvas.backImage.getWidth(), height
			- AnimatedCanvas.backImage.getHeight(), Graphics.TOP
			| Graphics.LEFT);

	// wrap text
	lines = HowToScreen.wrapText(text, font, width);
	// on small screens scroll the text inside a clipped area between the links
	if (height < 240) {
	    // start below the top link, shifted by the scroll offset
	    yPos = MainMenuCanvas.topBanner.getHeight() + 5 - scrollOffset;
	    lineIndex = 0;
	    g.setFont(font);
	    // The clip band runs from 5 px below the top banner to 5 px above the bottom one. With a
	    // height of 220 and a 30 px banner, that is y 35 to 185.
	    g.setClip(0, MainMenuCanvas.topBanner.getHeight() + 5, width, height
		    - 2 * MainMenuCanvas.topBanner.getHeight() - 10);
	    // loop drawing each line
	    for (; lineIndex < lines.length; lineIndex++) {
		g.drawString(lines[lineIndex], 2, yPos, 0);
		yPos += font.getHeight();
	    }
	    if (yPos + font.getHeight() > height
		    - MainMenuCanvas.topBanner.getHeight()) {
		// While the text still reaches past the band's bottom edge, the next paint starts it 5 px
		// higher.
		scrollOffset += 5;
	    }
	    if (yPos + font.getHeight() < height
		    - MainMenuCanvas.topBanner.getHeight()) {
		// Once the last line clears the band, the offset turns negative, so the next starting y is
		// height - banner - 5, the band's bottom edge. In the example above that gives 35 - (-220
		// + 70) = 185.
		scrollOffset = -height + 2
				* (MainMenuCanvas.topBanner.getHeight() + 5);
	    }
	    // Restoring the full clip lets the indicator lines below draw outside the band.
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

	// draw the indicator lines of the top and bottom links
	try {
	    if (MainMenuCanvas.topBanner != null) {
	    	g.setColor(246, 234, 46);
			g.fillRect(0, MainMenuCanvas.topBanner.getHeight()
						- MainMenuCanvas.bannerOffset, width, 2);
	    }
	    if (MainMenuCanvas.bottomBanner != null) {
	    	g.setColor(246, 234, 46);
			g.fillRect(0, height - MainMenuCanvas.topBanner.getHeight() - 2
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
		// Select always opens the apps link, while up and down do nothing on this page.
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
	    // The bottom strip test leaves out the back image's corner, so taps there fall through to
	    // the back check.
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
}
