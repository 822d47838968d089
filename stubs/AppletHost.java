// A stand-in for the browser's applet host (its Java plug-in or an applet viewer), which does not
// run on JDK 17. It does what a browser does for an <applet> tag and no more. After the build:
// java -cp target/classes stubs/AppletHost.java bgcolor=ffffcc fgcolor=000080
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletHost {
	public static void main(String[] args) {
		// Each name=value argument is one <param> of the tag.
		Map<String, String> params = new HashMap<>();
		for (String arg : args) {
			String[] pair = arg.split("=", 2);
			params.put(pair[0], pair[1]);
		}
		datetime applet = new datetime();
		Frame frame = new Frame("datetime");
		// The stub and the context in one; the status bar and a new window print to standard output.
		applet.setStub((AppletStub) Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
				new Class<?>[] { AppletStub.class, AppletContext.class }, (host, method, a) -> {
					switch (method.getName()) {
					case "getParameter":
						return params.get(a[0]);
					case "getAppletContext":
						return host;
					case "appletResize":
						applet.setPreferredSize(new Dimension((Integer) a[0], (Integer) a[1]));
						frame.pack();
						break;
					case "showStatus":
						System.out.println("status: " + a[0]);
						break;
					case "showDocument":
						// A one-argument showDocument prints nothing here, unlike a browser, which
						// opens the URL in the current window.
						if (a.length == 2)
							System.out.println("showDocument: " + a[0] + " " + a[1]);
					}
					return null;
				}));
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		applet.init();
		frame.setVisible(true);
		applet.start();
	}
}
