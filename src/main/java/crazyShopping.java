import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class crazyShopping extends MIDlet {
	Display display = null;
	GameView gameView = null;
	LogoCanvas logoCanvas = null;
	boolean gameStarted = false;

	public crazyShopping(){
		display = Display.getDisplay(this);
		logoCanvas = new LogoCanvas(this); 
	}

	/**
	 * startApp is called again on resume; once startGame has run, the logo screen is not shown
	 * again.
	 */
	protected void startApp() throws MIDletStateChangeException {
		if(!gameStarted){
			if(logoCanvas==null)
				logoCanvas = new LogoCanvas(this);
			display.setCurrent(logoCanvas);
		}
	}

	protected void pauseApp() {
	
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// the platform may destroy the MIDlet while the logo still shows: stop the logo before it
		// starts a game, and there is no game view yet
		logoCanvas.stage = 0;
		logoCanvas.running = false;
		if (gameView != null)
			gameView.running=false;
		gameView = null;
		System.gc();
	}

	/**
	 * LogoCanvas calls this when its sequence ends. The game loop runs on its own thread. Setting
	 * gameStarted first keeps startApp from bringing the logo back.
	 */
	public final void startGame() 
	{
		System.out.println("MSG:  新游戏");
		gameStarted = true;
		gameView = new GameView(this);
		Thread t = new Thread(gameView);
		t.start();
		display.setCurrent(gameView);
		
	}

	public final void exitGame() {
		try {
			System.out.println("MSG:退出游戏");
			destroyApp(true);
			this.notifyDestroyed();
		} catch (MIDletStateChangeException error) {
			error.printStackTrace();
		}
	}
}
