/*
 * Full-screen main menu that draws a background, a logo, five text items and a banner image at the
 * top and bottom, and sends key and pointer input either to the menu or to one of three
 * sub-screens, chosen by state. selectedMenu runs from 0 (top banner) through 1 to 5 (the items)
 * to 6 (bottom banner); a pointer press picks a value and the release activates it through
 * keyPressed. The constructor starts the ad loader, whose callbacks replace both banners and their
 * URLs, with the default image as fallback. The constructor and sizeChanged both choose the font,
 * spacing and banner offset from the screen height, then recompute menuStartY, which reads
 * gameLogo and topBanner.
 */
package Templet;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdLoader;
import unnamed.LoadListener;

public final class MainMenuCanvas extends Canvas implements LoadListener {

    private SplashScreen splashScreen;
    /**
     * The values compared against state in paint, keyPressed, pointerPressed and pointerReleased;
     * any other value draws only the background and banners and ignores input.
     */
    int MENU_STATE = 1;
    private int HOW_TO_STATE = 2;
    private int ABOUT_STATE = 3;
    private int DISCLAIMER_STATE = 4;

    /*
     * Timer that triggers periodic repaints.
     */
    private Timer timer;
    /*
     * Current screen state.
     */
    int state = MENU_STATE;

    /*
     * Menu layout metrics.
     */
    private int height = getHeight();
    private int width = getWidth();
    private int itemHeight = 30;
    private int itemSpacing = 0;
    private int menuCount = 5;
    /**
     * Centres the item block vertically, e.g. height 320 gives 160 - (30*5 + 4*0)/2 = 85; the
     * constructor replaces this before the first paint.
     */
    private int menuStartY = (height / 2) - (itemHeight * menuCount + (menuCount - 1) * itemSpacing) / 2;

    public static String moreGamesUrl = "";
    public static String moreAppsUrl = "";
    private int selectedMenu = 1;
    /**
     * Decides whether up/down selection wraps through the banner slots 0 and menuCount+1 or stops
     * at the text items.
     */
    private boolean[] enabledItems = {true, true}; // 0 top banner, 1 bottom banner
    private int minSelection;
    private int maxSelection;
    private static Image background;
    private static Image gameLogo;
    public static Image topBanner = null;
    public static Image bottomBanner = null;
    ApplicationMidlet midlet;

    /**
     * Static pixel shift that moves the top banner up and the bottom banner down on small screens;
     * the logo, menu start and touch bands subtract or add it to match.
     */
    static int bannerOffset = 0;
    private AdLoader adManager = null;
    private final HowToScreen howToScreen;
    private final AboutScreen aboutScreen;
    private final DisclaimerScreen disclaimerScreen;
    
    /**
     * Labels are indexed by selectedMenu - 1, so their order must match the branches in
     * keyPressed: "Help" is slot 3, which opens HOW_TO_STATE.
     */
    private String[][] menuItems = {
        {"Start", "Disclaimer", "Help", "About", "Exit"}
    };
    /*
     * Font for drawing the menu items.
     */
    private Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private Image pointerImage;

    /*
     * update dimentions when layout changes
     */
    protected final void sizeChanged(int w, int h) {

        // Reads getHeight/getWidth rather than w and h.
        height = getHeight();
        width = getWidth();

        // Runs first because menuStartY below uses the rescaled gameLogo.
        loadImages();
        // Height 240 or less gives offset 15, spacing 20 and a small font; a height of 320 gives
        // offset 0, spacing 30 and a large font. For the larger case the constructor uses a
        // spacing of 35.
        if (height <= 240) {

            bannerOffset = 15;
            itemSpacing = 20;
            menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        } else {
            bannerOffset = 0;
            itemSpacing = 30;
            menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }

        // Item centres start one font line below the logo, which is drawn from topBanner height
        // minus bannerOffset; e.g. logo 80, banner 50, offset 0 and a font 20 high give 150.
        menuStartY=gameLogo.getHeight()+topBanner.getHeight()-bannerOffset + menuFont.getHeight();
        try {
            // Rescales the back image to about a fifth of the width and 7.5% of the height (about
            // 50 by 24 on 240x320) and the default banner to full width by 50; banners already
            // holding the old default image keep it.
            AnimatedCanvas.backImage = AnimatedCanvas.scaleImage(Image.createImage("/MoonglabsRes/back.png"), (int) (width * 0.20833333333333337D), (int) (height * 0.075D));
            AnimatedCanvas.defaultImage = AnimatedCanvas.scaleImage(Image.createImage("/MoonglabsRes/add.png"), width, 50);


        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Redraws at once so the new layout shows without waiting for input.
        refresh();
    }

    public MainMenuCanvas(ApplicationMidlet m) {
        super();
        // Set before the size is read, so width and height below are taken in full-screen mode.
        setFullScreenMode(true);

        midlet = m;
        splashScreen = new SplashScreen();
        height = getHeight();
        width = getWidth();

        // Gives paint and menuStartY a banner image before the ad loader calls back.
        topBanner = AnimatedCanvas.defaultImage;
        bottomBanner = AnimatedCanvas.defaultImage;
        moreAppsUrl = "http://www.games-studio.example/";
        moreGamesUrl = "http://www.games-studio.example/";


        // This canvas is the listener, so the loader later calls onDataLoaded or onLoadError.
        adManager = new AdLoader(midlet, "YOUR_APP_ID", getWidth(), getHeight(), this, "others", "false");
        adManager.load();



        howToScreen = new HowToScreen(this);
        aboutScreen = new AboutScreen(this);
        disclaimerScreen = new DisclaimerScreen(this);

        loadImages();
        if (height <= 240) {
            bannerOffset = 15;
            itemSpacing = 20;
            menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        } else {
            bannerOffset = 0;
            itemSpacing = 35;
            menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);

        }
        menuStartY=gameLogo.getHeight()+topBanner.getHeight()-bannerOffset + menuFont.getHeight();

        if (timer == null) {
            timer = new Timer();
            // RefreshTask first runs after 10 ms, then every 500 ms, for as long as the timer
            // lives.
            timer.schedule(new RefreshTask(this), 10, 500);
        }
        // With both entries true the range is 0..6: the top banner, five items, then the bottom
        // banner at menuCount + 1.
        if (enabledItems[0] == true) {
            minSelection = 0;
        } else {
            minSelection = 1;
        }
        if (enabledItems[1] == true) {
            maxSelection = menuCount + 1;
        } else {
            maxSelection = menuCount;
        }
    }

    public final void startAds() {
        adManager.load();
    }

    private void loadImages() {
        try {

            // Pointer is 6.25% of the width by 4.6875% of the height, 15x15 on 240x320; the logo
            // is scaled to half the width and a quarter of the height. On failure the error is
            // printed and earlier images, possibly null, stay.
            pointerImage = AnimatedCanvas.scaleImage(Image.createImage("/MoonglabsRes/menu/ptr.png"), (int) (width * 0.0625D), (int) (height * 0.046875D));
            background = AnimatedCanvas.scaleImage(Image.createImage("/MoonglabsRes/background.png"), width, height);
            gameLogo = AnimatedCanvas.scaleImage(Image.createImage("/MoonglabsRes/GameLogo.png"), width/2, height/4);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Clears the canvas and paints the menu.
     */
    public final void paint(Graphics g) {
        // Erase previous stuff.
        g.setColor(255, 255, 255);
        // White fill first, so areas the background image leaves uncovered are cleared.
        g.fillRect(0, 0, width, height);

        g.drawImage(background, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

        try { // Draw the banners, highlighting a selected one.
            // A yellow rectangle behind the selected banner shows the highlight; it is drawn
            // before the banner, so only the extra 2 px stays visible.
            if (selectedMenu == 0) {
                g.setColor(246, 234, 46);
                g.fillRect(0, -bannerOffset, topBanner.getWidth(), topBanner.getHeight() + 2);
            }
            if (selectedMenu == menuCount + 1) {
                g.setColor(246, 234, 46);
                g.fillRect(0, (height - bottomBanner.getHeight()) - 2 + bannerOffset, bottomBanner.getWidth(), bottomBanner.getHeight());

            }

            // An anchor of 0 means top-left in MIDP, so this puts the bottom banner's lower edge
            // bannerOffset pixels below the screen.
            g.drawImage(bottomBanner, 0, (height - bottomBanner.getHeight()) + bannerOffset, 0);
            g.drawImage(topBanner, 0, -bannerOffset, 0);
        } catch (Exception e) {
        }

        if (state == MENU_STATE) { //Drawing Custom Menu
            int startPosYMenuItem = menuStartY;
            System.out.println("StartPosYMenuItem drawMEnuItem :" + menuStartY);


            // The logo's top sits at the visible bottom edge of the top banner.
            g.drawImage(gameLogo, width / 2, topBanner.getHeight() - bannerOffset, Graphics.HCENTER | Graphics.TOP);
            
            // Item j is centred at menuStartY + j*itemSpacing, e.g. 150, 185, 220, 255 and 290
            // with spacing 35; the text top is half a font height above that.
            for (int j = 0; j < menuCount; j++) {

                if (selectedMenu == j + 1) {
                    g.setFont(menuFont);
                    g.setColor(0, 221, 255);
                   
                    // Two pointers flank the label at width/2 ± (2*label length + 3*pointer
                    // width); "Start" with a 15 px pointer gives ±55. The text's pixel width is
                    // not used.
                    g.drawImage(pointerImage, (width / 2) - 2 * menuItems[0][j].length() - 3 * pointerImage.getWidth(), startPosYMenuItem - (menuFont.getHeight() / 2), Graphics.HCENTER | Graphics.TOP);
                    g.drawString(menuItems[0][j], width / 2, startPosYMenuItem - menuFont.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);

                    g.drawImage(pointerImage, (width / 2) + 2 * menuItems[0][j].length() + 3 * pointerImage.getWidth(), startPosYMenuItem - (menuFont.getHeight() / 2), Graphics.HCENTER | Graphics.TOP);

                } else {
                    g.setFont(menuFont);
                    g.setColor(0, 221, 255);
                   
                    g.drawString(menuItems[0][j], width / 2, startPosYMenuItem - menuFont.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                }
                startPosYMenuItem += itemSpacing;
            }
        } else if (state == HOW_TO_STATE) {
            howToScreen.paint(g);
        } else if (state == ABOUT_STATE) {
            aboutScreen.paint(g);
        } else if (state == DISCLAIMER_STATE) {
            disclaimerScreen.paint(g);
        }
    }

    public final void refresh() {
        // serviceRepaints blocks until the queued paint has run, so callers return with the screen
        // already updated.
        repaint();
        serviceRepaints();
    }

    /**
     * Handles key strokes.
     */
    protected final void keyPressed(int keyCode) {
        if (state == MENU_STATE) {
            switch (keyCode) {
                // Activate the selected menu item.

                case -5:

                    // Slot 0 and slot 6 open the banner URLs through platformRequest; a failed
                    // request only prints.
                    if (selectedMenu == 0) {
                        try {
                            midlet.platformRequest(moreGamesUrl);
                        } catch (Exception e) {
                            System.out.println("Add");
                        }
                    } else if (selectedMenu == 1) {
                        midlet.StartGameScreen();
                    } else if (selectedMenu == 2) {
                        state = DISCLAIMER_STATE;
                    } else if (selectedMenu == 3) {
                        state = HOW_TO_STATE;
                    } else if (selectedMenu == 4) {
                        state = ABOUT_STATE;
                    } else if (selectedMenu == 5) {
                        // Exit shows the splash screen, started with false, instead of closing the
                        // menu here.
                        splashScreen.start(midlet, false);
                        //exit
                        Display.getDisplay(midlet).setCurrent(splashScreen);
                    } else if (selectedMenu == 6) {
                        try {
                            midlet.platformRequest(moreAppsUrl);
                        } catch (Exception e) {
                            System.out.println("Add");
                        }
                    }
                    break;
                case -1:
                    System.out.println("selectedMenu =" + selectedMenu);
                    // Wraps upward: from 0 the value becomes -1, which is below minSelection, so
                    // it jumps to 6.
                    selectedMenu--;
                    if (selectedMenu < minSelection) {
                        selectedMenu = maxSelection;
                    }
                    break;
                case -2:
                    System.out.println("selectedMenu =" + selectedMenu);
                    // Wraps downward: 6 becomes 7, which is above maxSelection, so it returns to
                    // 0.
                    selectedMenu++;
                    if (selectedMenu > maxSelection) {
                        selectedMenu = minSelection;
                    }
                    break;
            }
        } else if (state == HOW_TO_STATE) {
            howToScreen.handleKey(keyCode);
        } else if (state == ABOUT_STATE) {
            aboutScreen.handleKey(keyCode);
        } else if (state == DISCLAIMER_STATE) {
            disclaimerScreen.handleKey(keyCode);
        }

        // Runs after every key in every state, so changes made by sub-screens are drawn.
        refresh();
    }

    protected final void pointerPressed(int x, int y) {
        System.out.println("menu X = " + x + " y = " + y);
        if (state == MENU_STATE) {
            // The top of the first label; taps are bucketed from here in steps of itemSpacing.
            int startYPositionOfMenuItem = menuStartY - (menuFont.getHeight() / 2);
            if (y < topBanner.getHeight() - bannerOffset) {
                System.out.println("Top ADS");
                selectedMenu = 0;
            } else if (y >= height - topBanner.getHeight() + bannerOffset) {
                System.out.println("Bottum ADS");
                selectedMenu = menuCount + 1;
            } else if (y - startYPositionOfMenuItem > 0) {
                // For example, a start of 150 - 10 = 140, spacing 35 and y = 200 give 60/35 + 1 =
                // 2, the Disclaimer item. Taps far enough below the last label give values above
                // 6, which no branch in keyPressed handles.
                selectedMenu = ((y - startYPositionOfMenuItem) / (itemSpacing)) + 1;
            } else {
                // 10 matches no activation branch, so a tap above the first label does nothing on
                // release.
                selectedMenu = 10;
            }
        } else if (state == HOW_TO_STATE) {
            if (y < topBanner.getHeight()) {
                System.out.println("Top ADS");
            } else if (y >= howToScreen.height - topBanner.getHeight()) {
                System.out.println("Bottum ADS");
            }
        } else if (state == ABOUT_STATE) {
            if (y < topBanner.getHeight()) {
                System.out.println("Top ADS");
                // Only the About screen gets a selection from the press: 0 for the top band, 2 for
                // the bottom band, and 1 for the band one font line plus 5 px above the bottom
                // band.
                aboutScreen.selected = 0;
            } else if (y >= aboutScreen.height - topBanner.getHeight()) {
                System.out.println("Bottum ADS");
                aboutScreen.selected = 2;
            } else if (y >= aboutScreen.height - topBanner.getHeight() - (aboutScreen.font.getHeight() + 5)
                    && y < aboutScreen.height - topBanner.getHeight()) {
                System.out.println("HyperLink");
                aboutScreen.selected = 1;
            }
        } else if (state == DISCLAIMER_STATE) {
            if (y < topBanner.getHeight()) {
                System.out.println("Top ADS");
            } else if (y >= disclaimerScreen.height - topBanner.getHeight()) {
                System.out.println("Bottum ADS");
            }
        }
        refresh();
    }

    protected final void pointerReleased(int x, int y) {
        if (state == MENU_STATE) {
            // A release in the menu activates whatever pointerPressed just selected, as the select
            // key would.
            keyPressed(-5);
        } else if (state == HOW_TO_STATE) {
            howToScreen.handlePointer(x, y);
        } else if (state == ABOUT_STATE) {
            aboutScreen.handlePointer(x, y);
        } else if (state == DISCLAIMER_STATE) {
            disclaimerScreen.handlePointer(x, y);
        }
        refresh();
    }

    protected final void pointerDragged(int x, int y) {
    }

    /**
     * Expects at least two elements: an image at index 0 and a URL at index 1. The same pair feeds
     * both banners, and a null image falls back to the default image and URL.
     */
    public final void onDataLoaded(Vector data) {
        topBanner = (Image) data.elementAt(0);
        moreGamesUrl = (String) data.elementAt(1);

        bottomBanner = (Image) data.elementAt(0);
        moreAppsUrl = (String) data.elementAt(1);

        if (topBanner == null) {
            topBanner = AnimatedCanvas.defaultImage;
            moreGamesUrl = "http://www.games-studio.example/";
        }
        if (bottomBanner == null) {
            bottomBanner = AnimatedCanvas.defaultImage;
            moreAppsUrl = "http://www.games-studio.example/";
        }

        refresh();
    }

    public final void onLoadError() {
        // Nothing is repainted here; the defaults appear on the next paint.
        topBanner = bottomBanner = AnimatedCanvas.defaultImage;
        moreGamesUrl = moreAppsUrl = "http://www.games-studio.example/";
    }
}
