package com.jc.english;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowPausedLooper;

// Starts stubs/api/server.py when it is not already running, and waits for the app's background calls.
public final class StubServer
{
	/**
	 * Folder the server's files are read from, relative to the working directory; read() and the
	 * truststore check use it.
	 */
	public static final File RUN = new File("stubs/api/run");

	/**
	 * Starts at zero, so the countDown in ensureRunning does nothing until holdTasks has replaced
	 * it.
	 */
	private static CountDownLatch held = new CountDownLatch(0);

	private StubServer()
	{
	}

	public static synchronized void ensureRunning() throws Exception
	{
		// The previous test's AsyncTasks finish here (held ones too), and their results are dropped, not delivered to this test.
		// (AsyncTask.execute runs them one at a time: once a task queued behind them has run, they all have.)
		held.countDown();
		CountDownLatch drained = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		// A timeout here is ignored and the setup goes on.
		drained.await(10, TimeUnit.SECONDS);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// At most 500 × 20 ms = 10 s.
		for (int i = 0; i < 500 && pool.getActiveCount() > 0; i++)
		{
			Thread.sleep(20);
		}
		ShadowPausedLooper.resetLoopers();
		// The server counts as running only when both ports answer and the truststore file exists.
		if (listening(80) && listening(443) && new File(RUN, "truststore.jks").isFile())
		{
			return;
		}
		new ProcessBuilder("python3", "stubs/api/server.py").redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		// Up to 200 × 100 ms = 20 s; returns without error if the ports stay closed.
		for (int i = 0; i < 200 && !(listening(80) && listening(443)); i++)
		{
			Thread.sleep(100);
		}
	}

	private static boolean listening(int port)
	{
		try (Socket socket = new Socket())
		{
			socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	// Runs the main looper until the condition holds (the app's AsyncTasks post their results there).
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Gives up after 500 × 20 ms = 10 s without failing; the last idle still delivers results
		// posted after the final check.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Holds the app's AsyncTasks (they run one at a time) until the latch is counted down, so that a test
	// can leave a screen before its request ends.
	public static CountDownLatch holdTasks()
	{
		// Replaces held, so ensureRunning releases only the latest latch.
		CountDownLatch latch = held = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try
			{
				latch.await();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		});
		return latch;
	}

	// Makes every connection fail, as when the network is down, until the returned one is closed: each
	// goes through a proxy that is not there.
	public static AutoCloseable networkDown() throws IOException
	{
		int closed;
		// A port the system just handed out, closed again, so nothing listens there.
		try (ServerSocket socket = new ServerSocket(0))
		{
			closed = socket.getLocalPort();
		}
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector()
		{
			@Override
			public List<Proxy> select(URI uri)
			{
				return List.of(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", closed)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e)
			{
			}
		});
		return () -> ProxySelector.setDefault(proxies);
	}

	public static String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(RUN, name).toPath()), StandardCharsets.UTF_8);
	}
}
