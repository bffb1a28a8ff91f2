/*
 * Offers to retry a failed payment text. Retry sends on a new thread, and only the messages the
 * parent SmsConfirmForm has not yet counted in smsNums go out; with smsNums at 1, a single message
 * is sent. Once both are counted, the same payStage check as the parent calls GameView.markPaid.
 * Another failure replaces this form with a fresh retry form, and back returns to the parent's
 * question.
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

public final class SmsRetryForm extends Form implements CommandListener,Runnable
{
	private Command retryCommand;
	private Command backCommand;
	MessageConnection smsConnection;
	SmsConfirmForm myparent=null;
	public SmsRetryForm(SmsConfirmForm parent)
	{
		super("");
		this.myparent = parent;
	
		this.append("发送短信失败，是否重试?");		
		
		this.retryCommand = new Command("重试", Command.OK, 1);
		this.backCommand = new Command("返回", Command.BACK, 1);

		this.addCommand(retryCommand);
		this.addCommand(backCommand);		
		this.setCommandListener(this);
	}
		
	public final void run() 
	{
		try {			
			this.smsConnection = (MessageConnection) Connector.open("sms://00000000");
			final String totalMsg = "YOUR_SERVICE_CODE";
			TextMessage textMessage = (TextMessage) this.smsConnection.newMessage(MessageConnection.TEXT_MESSAGE);
			textMessage.setPayloadText(totalMsg);
			// only send the messages that have not gone out yet
			if(this.myparent.smsNums<2)
			{
				this.smsConnection.send(textMessage);
				this.myparent.smsNums++;
			}
			// Checked a second time so that a count of 0 sends two messages, 1 sends one, and 2
			// sends none.
			if(this.myparent.smsNums<2)
			{
				this.smsConnection.send(textMessage);
				this.myparent.smsNums++;
			}
			this.smsConnection.close();
			// The tag is chosen only after the count reaches 2, as in the parent form.
			if(this.myparent.midlet.gameView.payStage == 1 && this.myparent.smsNums == 2 )
				GameView.markPaid("FPaid");
			if(this.myparent.midlet.gameView.payStage == 2  && this.myparent.smsNums == 2 )
				GameView.markPaid("SPaid");
		} 
		 catch (Exception err) 
		{
			// Closed here and again in finally, and each close sits in its own try so a second
			// close cannot throw out.
			try{
					if( this.smsConnection!=null) this.smsConnection.close();
				}catch(Exception e){}	
				SmsRetryForm smsRetryForm=new SmsRetryForm(this.myparent);			
				this.myparent.midlet.display.setCurrent(smsRetryForm);
				return;
		}finally{
			try{
				if( this.smsConnection!=null) this.smsConnection.close();
			}catch(Exception err){}	
		}
	}	
	
	public final void commandAction(Command comd, Displayable disp)
	{
		if(comd == this.retryCommand)
		{
			Thread t = new Thread(this); 
			Alert alert = new Alert("Sending...", null,null,AlertType.INFO);
			alert.setString("短信发送中 ......");
			alert.setTimeout(5000);
			
			// The alert shows for five seconds, then the parent MIDlet's gameView. Sending starts
			// once it is set, so a new retry form comes after it.
			this.myparent.midlet.display.setCurrent(alert,this.myparent.midlet.gameView);
			t.start();
		}
		else if(comd == this.backCommand)
		{
		this.myparent.midlet.display.setCurrent(this.myparent);
		
		}
	}
	
	
}
