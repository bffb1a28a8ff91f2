/*
 * Takes a game to task 3, where entering the city needs the first payment, and follows each answer
 * to the payment form.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.Player;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

public class PaymentTest {
	int sent = 0;

	/**
	 * Three purchases make task 3, and 1 then meets the FPaid check.
	 */
	static GameView atTask3() {
		GameView view = Phone.start();
		Phone.fire();
		for (int i = 0; i < 3; i++)
			Phone.buyAndKeep(view);
		Phone.press(Canvas.KEY_NUM1);
		return view;
	}

	@Test
	public void unpaidEndsOnRetryForm() {
		GameView view = atTask3();
		SmsConfirmForm form = (SmsConfirmForm) Phone.current();
		assertEquals(1, view.payStage);
		assertSame(view.confirmImage, ((ImageItem) form.get(0)).getImage());
		assertNotNull(view.confirmImage);
		Phone.command("是");
		Phone.waitFor(() -> Phone.current() instanceof SmsRetryForm);
		assertFalse(GameView.isPaid("FPaid"));
		// From the retry form, going back must show the same confirm form again.
		Phone.command("返回");
		assertSame(form, Phone.current());
	}

	@Test
	public void paidWithTwoMessagesGoesOnToTheCity() {
		Object sms = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {ConnectorDelegate.class, MessageConnection.class, TextMessage.class}, (self, method, args) -> {
					if (method.getName().equals("send"))
						sent++;
					return method.getName().matches("open|newMessage") ? self : null;
				});
		ImplFactory.registerGCF("sms", sms);
		try {
			GameView view = atTask3();
			Phone.command("是");
			Phone.waitFor(() -> GameView.isPaid("FPaid"));
			assertEquals(2, sent);
			Phone.waitFor(() -> Phone.current() == view);
			Phone.press(Canvas.KEY_NUM1);
			assertEquals(GameView.CITY, view.screen);
		} finally {
			// Unregistered in finally so the other tests get no sms connection.
			ImplFactory.unregistedGCF("sms", sms);
		}
	}

	@Test
	public void refusingRestartsAtTheMenu() {
		GameView view = atTask3();
		Phone.command("否");
		// Refusing must build a fresh GameView at the menu and stop the old one's loop and player.
		assertNotSame(view, Phone.midlet.gameView);
		assertEquals(GameView.MENU, Phone.midlet.gameView.screen);
		Phone.waitFor(() -> view.sound.player.getState() == Player.CLOSED);
		assertFalse(view.running);
	}
}
