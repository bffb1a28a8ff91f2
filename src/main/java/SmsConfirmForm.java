/*
 * Asks the player to confirm a payment by text message, showing gameView's confirm image with yes
 * and no commands. Yes starts a thread that sends the same text twice over one SMS connection and
 * counts each sent message in smsNums. When both have gone out, it calls GameView.markPaid with a
 * tag chosen by gameView.payStage. A failed send hands over to SmsRetryForm, which continues from
 * smsNums, and No replaces gameView with a new one and shows a notice before it.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsConfirmForm extends Form implements CommandListener,Runnable
{
	private Command yesCommand;
	private Command noCommand;
	MessageConnection smsConnection;
	crazyShopping midlet=null;
	/**
	 * Messages sent so far, from 0 to 2; SmsRetryForm reads and raises it so a retry sends only
	 * the rest.
	 */
	int smsNums = 0;
	public SmsConfirmForm(crazyShopping midlet)
	{
		super("");
		this.midlet = midlet;
	
		
		// Reads confirmImage from the current gameView, so that view must exist before this form
		// is built.
		this.append(midlet.gameView.confirmImage);
		
		
		
		this.yesCommand = new Command("是", Command.OK, 1);
		this.noCommand = new Command("否", Command.CANCEL, 1);

		this.addCommand(yesCommand);
		this.addCommand(noCommand);	
		
		this.setCommandListener(this);
	}
		
	public final void run() 
	{
		try {
			
		this.smsConnection = (MessageConnection) Connector.open("sms://00000000");
		final String totalMsg = "YOUR_SERVICE_CODE";

			TextMessage textMessage = (TextMessage) this.smsConnection.newMessage(MessageConnection.TEXT_MESSAGE);

			
			
			textMessage.setPayloadText(totalMsg);
			this.smsConnection.send(textMessage);
			// Counted after each send, so a failure on the second send leaves the count at 1 for
			// the retry.
			smsNums++;
			this.smsConnection.send(textMessage);
			this.smsNums++;
			   this.smsConnection.close();
			// markPaid runs only when both messages went out, and only for payStage 1 or 2.
			if(midlet.gameView.payStage == 1 && this.smsNums == 2 )
				GameView.markPaid("FPaid");
			if(midlet.gameView.payStage == 2  && this.smsNums == 2 )
				GameView.markPaid("SPaid");
			
		
		} 
		 catch (Exception err) 
		{
			System.out.println("the exception is:  "+err);
			SmsRetryForm smsRetryForm=new SmsRetryForm(this);			
			midlet.display.setCurrent(smsRetryForm);
			// The finally block still closes the connection after this return.
			return;

		}finally{
			try{
				if( this.smsConnection!=null) this.smsConnection.close();
			}catch(Exception err){}	
		}
	}
	
	/**
	 * Clears the old view's running flag, then builds a new GameView on its own thread;
	 * gameStarted stays true, so startApp does not show the logo again.
	 */
	private void restartGame(){
		this.midlet.gameView.running =false;
		midlet.gameView=null;
		System.gc();
		this.midlet.gameStarted=true;
		this.midlet.gameView = new GameView(this.midlet);
		Thread t = new Thread(this.midlet.gameView); 
		t.start();
	}

	
	public final void commandAction(Command comd, Displayable disp)
	{
		if(comd == this.yesCommand)
		{
			// Sending runs off the UI thread. The alert shows for five seconds, then gameView
			// takes its place. The thread starts once the alert is set, so the retry form of a
			// failed send comes after the alert instead of being hidden by it.
			Thread t = new Thread(this); 
			Alert alert = new Alert("Sending...", null,null,AlertType.INFO);
			alert.setString("短信发送中 ......");

			alert.setTimeout(5000);
			this.midlet.display.setCurrent(alert,this.midlet.gameView);
			t.start();
		}
		else if(comd == this.noCommand)
		{
			restartGame();
			Alert alert = new Alert("提示", null,null,AlertType.INFO);
			alert.setString("很抱歉！您选择了放弃，您不能继续游戏！");
			alert.setTimeout(4000);
			this.midlet.display.setCurrent(alert,this.midlet.gameView);
		}
	}
}
