import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Applet showing a date-and-time banner that a worker thread redraws every second; hovering swaps
 * it for a fixed promotional message, and pressing the mouse opens a web page.
 */
public class datetime extends Applet implements Runnable, MouseListener {
	
	/**
	 * The run loop keeps going only while this field names its own thread; it is volatile so that
	 * worker sees stop() clearing it.
	 */
	volatile Thread thread;
	GregorianCalendar cal = new GregorianCalendar();
	Image fbImage;
	Font titleFont = new Font("TimesRoman", Font.PLAIN, 16);
	Font smallFont = new Font("TimesRoman", Font.PLAIN, 12);
	Date dat;

	Color fc = Color.black;
	Color bc = Color.white;

	/**
	 * Assumed pixel width per character, used only to centre the banner text.
	 */
	int fw = 7;
	int height = 40;
	int width = 326;
	boolean showClock = true;
	/**
	 * Indexed by Calendar.MONTH, which counts from 0 for January.
	 */
	String[] months = { "January ", "February ", "March ", "April ", "May ", "June ",	"July ", "August ", 
		"September ", "October ", "November ", "December " };
	// Calendar.DAY_OF_WEEK starts at 1, so index 0 is unused
	String[] days = { "", "Sunday ", "Monday ", "Tuesday ", "Wednesday ", "Thursday ", "Friday ", "Saturday " };
	String today, am_pm, second, minute, hour;
	int sec, min, hou, mon, day, dom, yea;

	public void init() {
		try {
			// The parameter is read as hex RGB, so "FF0000" gives red; a missing parameter or a
			// bad value throws and the default colour stays.
			bc = new Color(Integer.parseInt(getParameter("bgcolor"), 16));
		} catch (Exception e) {
		}
		try {
			fc = new Color(Integer.parseInt(getParameter("fgcolor"), 16));
		} catch (Exception e) {
		}
		resize(width, height);
		addMouseListener(this);
	}

	public void mouseEntered(MouseEvent e) {
		showClock = false;
		repaint();
		getAppletContext().showStatus("Get Today's Date & Time at www.clockface.example");
	}
	public void mouseExited(MouseEvent e) {
		showClock = true;
		repaint();
	}

	/**
	 * Opens the page in a new window; a malformed URL is silently ignored.
	 */
	public void mousePressed(MouseEvent e) {
		try {
			getAppletContext().showDocument(new URL("http://www.clockface.example/"), "_blank");
		} catch (MalformedURLException erk) {
		}
	}
	public void mouseReleased(MouseEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Each frame is drawn to a fresh offscreen image and then copied to the screen in one step,
	 * which avoids flicker.
	 */
	public void paint(Graphics g) {
		fbImage = createImage(width, height);
		Graphics fbg = fbImage.getGraphics();
		if (showClock) {
			dat = new Date();
			cal.setTime(dat);
			sec = cal.get(Calendar.SECOND);
			min = cal.get(Calendar.MINUTE);
			hou = cal.get(Calendar.HOUR_OF_DAY);
			mon = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_WEEK);
			dom = cal.get(Calendar.DAY_OF_MONTH);
			yea = cal.get(Calendar.YEAR);
			// Converts to 12-hour time: 0 becomes 12 AM, 13 becomes 1 PM, and 12 becomes 0 and
			// then 12 PM.
			if (hou < 12) {
				am_pm = " AM";
			}
			else {
				hou = hou - 12;
				am_pm = " PM";
			}
			if (hou == 0) {
				hou = 12;
			}
			// Pads to two digits, so 7 becomes "07"; the hour is not padded.
			if (sec < 10) {
				second = new StringBuffer("0").append(sec).toString();
			}
			else {
				second = String.valueOf(sec);
			}
			if (min < 10) {
				minute = new StringBuffer("0").append(min).toString();
			}
			else {
				minute = String.valueOf(min);
			}
			today = new StringBuffer().append(days[day]).append(" ").
				append(months[mon]).append(dom).append(", ").append(yea).
				append("   ").append(hou).append(":").append(minute).
				append(":").append(second).append(am_pm).toString();
			fbg.setFont(titleFont);
			fbg.setColor(bc);
			fbg.fillRect(0, 0, width, height);
			fbg.setColor(fc);
			// Centres by estimated width: a 40-character string gives x = (326 - 7*40)/2 = 23.
			fbg.drawString(today, ((width - (fw * (today.length()))) / 2), 32);
			fbg.setFont(smallFont);
			fbg.drawString("www.clockface.example", 112, 15);
		} else {
			fbg.setFont(smallFont);
			fbg.setColor(Color.white);
			fbg.fillRect(0, 0, width, height);
			fbg.setColor(Color.black);
			fbg.drawString("Get todays Date & Time for your website", 60, 20);
			fbg.drawString("      www.clockface.example -- click here!", 60, 33);
		}
		g.drawImage(fbImage, 0, 0, null);
		fbg.dispose();
		dat = null;
	}

	/**
	 * Starts a worker only if none is recorded, so repeated calls don't start a second ticker.
	 */
	public void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}
	/**
	 * The worker notices the cleared field after its current sleep and exits.
	 */
	public void stop() {
		thread = null;
	}
	public void run() {
		// Ticks once a second while the field names this thread; an interrupt only cuts the sleep short.
		Thread me = Thread.currentThread();
		while (thread == me) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException x) {
			}
			repaint();
		}
	}
	/**
	 * Skips the default background clear, since paint fills the whole area itself.
	 */
	public void update(Graphics g) {
		paint(g);
	}
}
