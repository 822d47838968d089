/*
 * Checks the clock applet through the same calls a browser host makes. Each test builds a fresh
 * applet in a Frame under a proxy stub and calls init, then drives the applet by painting, by
 * mouse events or by start and stop. It then inspects the applet's fields and the calls the applet
 * sent to the context. The params map is read while init runs, so a test that changes it must do
 * so before init.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.SimpleTimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Joins the applet as its host does: in a Frame, with a stub that answers the <param>s and a
// context that records what the applet asks of the browser.
public class DatetimeTest {
	/**
	 * Looked up on each getParameter call; host() seeds the two colours, which a test may
	 * overwrite or remove before init.
	 */
	final Map<String, String> params = new HashMap<>();
	/**
	 * Collects showStatus and showDocument calls in order, each as the method name followed by its
	 * argument array.
	 */
	final List<String> asked = new ArrayList<>();
	final datetime applet = new datetime();
	final Frame frame = new Frame();

	@Before
	public void host() {
		params.put("bgcolor", "ffffcc");
		params.put("fgcolor", "000080");
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						return params.get(args[0]);
					case "getAppletContext":
						return proxy;
					case "showStatus":
					case "showDocument":
						asked.add(method.getName() + " " + Arrays.toString(args));
					}
					return null;
				});
		applet.setStub((AppletStub) host);
		frame.add(applet);
		frame.pack();
	}

	@After
	public void close() {
		// Runs after every test, including those that never called start.
		applet.stop();
		frame.dispose();
	}

	// Paints into an image on the event thread, as the host does, so it takes turns with the
	// applet's repaints, and answers the colour of its top left corner.
	int paintBackground() throws Exception {
		BufferedImage image = new BufferedImage(326, 40, BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> applet.paint(image.getGraphics()));
		// The mask drops the top byte so results compare against plain 0xRRGGBB values.
		return image.getRGB(0, 0) & 0xffffff;
	}

	void mouse(int id) {
		// The point 10,10 with a click count of 1, dispatched directly to the applet, so asked is
		// already filled when this returns.
		applet.dispatchEvent(new MouseEvent(applet, id, 0, 0, 10, 10, 1, false));
	}

	@Test
	public void clockPaintsNowInTheGivenColours() throws Exception {
		applet.init();
		SimpleDateFormat format = new SimpleDateFormat("EEEE  MMMM d, yyyy   h:mm:ss a", Locale.US);
		// Sampling the time before and after the paint lets the check pass even if a second
		// boundary falls during painting.
		String before = format.format(new Date());
		int background = paintBackground();
		String after = format.format(new Date());
		assertEquals(0xffffcc, background);
		assertEquals(new Color(0x000080), applet.fc);
		assertTrue(applet.today, applet.today.equals(before) || applet.today.equals(after));
	}

	@Test
	public void hoverShowsThePromptAndAsksForTheStatus() throws Exception {
		applet.init();
		mouse(MouseEvent.MOUSE_ENTERED);
		assertEquals("[showStatus [Get Today's Date & Time at www.clockface.example]]", asked.toString());
		// The hover background is white until the exit event restores the bgcolor.
		assertEquals(0xffffff, paintBackground());
		mouse(MouseEvent.MOUSE_EXITED);
		assertEquals(0xffffcc, paintBackground());
	}

	@Test
	public void clickOpensTheSiteInANewWindow() {
		applet.init();
		mouse(MouseEvent.MOUSE_PRESSED);
		assertEquals("[showDocument [http://www.clockface.example/, _blank]]", asked.toString());
	}

	@Test
	public void startRepaintsEachSecondAndStopEndsTheThread() throws Exception {
		applet.init();
		applet.start();
		Thread ticker = applet.thread;
		String first = applet.today;
		// Waits at most 25 × 100 ms = 2.5 s for a tick to change the text.
		for (int i = 0; i < 25 && Objects.equals(first, applet.today); i++)
			Thread.sleep(100);
		assertNotEquals(first, applet.today);
		applet.stop();
		// A timed join makes a thread that never ends fail the assertion instead of hanging the
		// test.
		ticker.join(2000);
		assertFalse(ticker.isAlive());
	}

	@Test
	public void aNonHexOrMissingColourKeepsWhiteAndBlack() {
		params.put("bgcolor", "zz");
		params.remove("fgcolor");
		applet.init();
		assertEquals(Color.white, applet.bc);
		assertEquals(Color.black, applet.fc);
	}

	// Gives the applet's calendar a zone in which it is now hour:00:07, so the line ends in
	// its 12-hour time with padded minutes and seconds.
	String timeAt(int hour) throws Exception {
		long day = 86400000L;
		// For example, at 37800000 ms into the UTC day with hour 12, offset = (43200000 + 7000 −
		// 37800000) % day = 5407000, so local time is 12:00:07. For hour 0 the offset is
		// −37793000, which gives 00:00:07.
		long offset = (hour * 3600000L + 7000 - System.currentTimeMillis() % day) % day;
		applet.cal.setTimeZone(new SimpleTimeZone((int) offset, "test"));
		paintBackground();
		// The time part takes 11 characters, as in 12:00:07 PM.
		return applet.today.substring(applet.today.length() - 11);
	}

	@Test
	public void noonAndMidnightShowAsTwelveWithTwoDigitMinutesAndSeconds() throws Exception {
		applet.init();
		assertEquals("12:00:07 PM", timeAt(12));
		assertEquals("12:00:07 AM", timeAt(0));
	}
}
