import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stages run 3, then 4, then -1. The logo shows for about two seconds, then a "please wait" image,
 * then the loop ends and the game starts.
 */
final class LogoCanvas extends Canvas implements Runnable {
		ImageLoader imageLoader = null;
		crazyShopping midlet;
		int stage;
		Image logoImage ;
		//是否能运行
		 boolean running = true;
		
		public LogoCanvas(crazyShopping midlet) {
			this.setFullScreenMode (true);
			this.stage = 3;
			this.midlet = midlet; 
			this.imageLoader = new ImageLoader();	
			Thread t = new Thread(this); 
			t.start();
		}
		
		
		protected final void paint(Graphics graphics) {
			graphics.setColor(0xffffff); 
			// Drawn for a fixed 176x208 area, with a black 12-pixel strip below it.
			graphics.fillRect(0,0,176,208); 
			// the logo may not be loaded yet when the first paint arrives
			if (logoImage != null)
				graphics.drawImage(logoImage, 88,102, Graphics.VCENTER | Graphics.HCENTER); 
			graphics.setColor(0x000000);
			graphics.fillRect(0, 208, 176, 12); 
		}
		
		public final void run() {
			long nextStageTime = 0;
			while (this.running) {
			try {
				// Because the thread sleeps 500 ms, a stage advances on the first wake after
				// nextStageTime.
				if(nextStageTime < System.currentTimeMillis()){
					if (this.stage == 3) {
						logoImage = null;
						logoImage = imageLoader.loadImage("logo.bin", 0);
						stage=4;
						nextStageTime = System.currentTimeMillis() + 2000;
					}
					else if(this.stage == 4){
						logoImage = null;
						logoImage = Image.createImage(176, 208);
						logoImage.getGraphics().drawString("请等待...",88,104,Graphics.TOP | Graphics.HCENTER);
						this.stage = -1;
						nextStageTime = System.currentTimeMillis() + 10;
					}
					else if(this.stage == -1){
						 running = false;				
					}
				}

				repaint();
				Thread.sleep(500);
				} catch (Exception err) {
					err.printStackTrace();
				}

				
			}
			// startGame runs on this thread only after the loop ends, so the logo thread never
			// overlaps with game setup. It does not run when destroyApp stopped the stages first.
			logoImage = null;
			if (stage == -1)
				midlet.startGame();
			System.out.println("logo end");	
		}
	}
