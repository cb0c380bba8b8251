/*
 * MIDlet entry point that builds the splash, animated and menu screens once and switches the
 * display between them. startApp starts the splash loader and shows it; later calls move to the
 * animated canvas, the menu or a new game screen. The static instance is set in the constructor,
 * so getVersion and the splash start rely on the constructor having run.
 */
package Templet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

public class ApplicationMidlet
	extends MIDlet
{
	private SplashScreen splashScreen;
	private AnimatedCanvas animatedCanvas;
	private MainMenuCanvas mainMenu;
	public static ApplicationMidlet instance;	
	private GameScreen gameScreen;

	public ApplicationMidlet()
	{
		//MIDlet instance
		instance = this;
		 // initialize splashScreen
        splashScreen = new SplashScreen();
        animatedCanvas = new AnimatedCanvas(this);
        mainMenu = new MainMenuCanvas(this);
	}
	public static String getVersion()
	{
		return instance.getAppProperty("MIDlet-Version");
	}
	protected void destroyApp(boolean unconditional)
	{
	}
	public void StartMenuScreen() 
	{
	Display.getDisplay(this).setCurrent(mainMenu);
	}
	public void StartGameScreen(){
		// A fresh GameScreen is created on every call and replaces the one held in the field.
		gameScreen=new GameScreen(instance);
		Display.getDisplay(this).setCurrent(gameScreen);
	}
	public void iOpenUrl(String url) {
		System.out.println("oepn URL" + url);
		try {
			// Request failures are swallowed, so a URL that cannot be opened just leaves the
			// current screen showing.
			platformRequest(url);
		} catch (Exception e) {
		}
	}
	public void midpStop() {
		destroyApp(true);
		// destroyApp does nothing here, so stopping ends the MIDlet straight after
		// notifyDestroyed.
		notifyDestroyed();
	}
	protected void pauseApp()
	{
	}
	protected final void showAnimatedCanvas() {
		
        // show animated canvas
        Display.getDisplay(this).setCurrent(animatedCanvas);
    }
	public void constructorMainApp()
	{
		
	}
	public void startApp() 
	{
		splashScreen.start(instance, true);
		// show splash screen
        Display.getDisplay(this).setCurrent(splashScreen);
        
	}
}
