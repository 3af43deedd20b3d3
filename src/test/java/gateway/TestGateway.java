/*
 * start() copies everything printed to System.out into a buffer, runs GatewayServer.main on a free
 * loopback port on a daemon thread, waits for it to accept connections and sets gateway.url.
 * requests() and printedText() then read that buffer. Only the first start() call does this, so
 * its data file holds for the whole JVM.
 */
package gateway;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Runs the gateway stand-in in this JVM on a free loopback port, points gateway.url at it and
 * keeps what it prints, so a test can read the requests it got.
 */
public class TestGateway {
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static boolean started = false;

	public static synchronized void start(final String dataFile) throws Exception {
		if (started) {
			return;
		}
		started = true;
		final PrintStream out = System.out;
		System.setOut(new PrintStream(out, true) {
			@Override
			public void write(byte[] buf, int off, int len) {
				super.write(buf, off, len);
				synchronized (printed) {
					printed.write(buf, off, len);
				}
			}
		});
		final int port;
		// Port 0 lets the OS pick a free port; the probe socket is closed so that the server can
		// bind it.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		Thread server = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					GatewayServer.main(new String[] { String.valueOf(port), dataFile });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		server.setDaemon(true);
		server.start();
		// Tries to connect every 50 ms, up to 100 times; if the server never accepts, the loop
		// just ends and gateway.url is still set.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception notYet) {
				Thread.sleep(50);
			}
		}
		System.setProperty("gateway.url", "http://127.0.0.1:" + port + "/gateway.php");
	}

	/** How many requests for act the gateway has printed, waiting up to two seconds for the first. */
	public static int requests(int act) throws InterruptedException {
		int count = 0;
		for (int i = 0; i < 40 && count == 0; i++) {
			// Limit -1 keeps trailing empty pieces, so the number of pieces minus one equals the
			// number of occurrences, even when the marker ends the text.
			count = printedText().split("gateway: act=" + act + " ", -1).length - 1;
			if (count == 0) {
				Thread.sleep(50);
			}
		}
		return count;
	}

	public static String printedText() {
		synchronized (printed) {
			return printed.toString();
		}
	}
}
