/*
 * Draws text from a bitmap font. Each character's position in charMap picks a 6x8 frame of the
 * font image sprite, and characters are laid 6 pixels apart.
 */
package Templet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteText {

    private Sprite sprite;

    private 	static Image fontImage;

    private String charMap =
	    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";

    private int x;

    private int y;

    public SpriteText() {
	try {

	    // fontImage is static and is reloaded by every constructor call; load failures are
	    // ignored.
	    fontImage = Image
		    .createImage("/MoonglabsRes/Text.png");
	}

	catch (Exception e) {
	}
	sprite = new Sprite(fontImage, 6, 8);              	
    }

   
    public final void drawText(Graphics g, String text, int refX, int refY,
	    int anchor, int align) {
	int len = text.length();
	// text is always drawn centred; the anchor and align arguments are not used
	int vAlign = 6;
	int hAlign = 5;

	switch (vAlign) {
	case 1:
	    y = refY;
	    break;
	case 2:
	    y = refY + 8;
	    break;
	case 6:
	    // y is refY + 4, half the 8-pixel glyph height.
	    y = refY + 4;
	    break;
	}
	// get x-ref pixel position
	switch (hAlign) {
	case 3:
	    x = refX;
	    break;
	case 4:
	    x = refX - (6 * len);
	    break;
	case 5:
	    // Centres the text on refX; for 10 characters, x = refX - 30.
	    x = refX - (6 * len / 2);
	    break;
	}
	
	for (int i = 0; i < text.length(); i++) {
	    char curChar = text.charAt(i);

	    int indChar = charMap.indexOf(curChar);
	    // Each glyph is placed 6 px to the right of the previous one, starting from the x worked
	    // out above.
	    sprite.setRefPixelPosition(x + i * 6, y);
	    sprite.setFrame(indChar);
	    sprite.paint(g);
	}
    }
}
