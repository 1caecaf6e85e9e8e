// Stand-in for the Bukkit/Spigot 1.8.8 server API (no registry serves it): only what the plugin calls, run by the console in org.bukkit.craftbukkit.Main.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/** The server's main thread, whose ticks last 50 ms, and async tasks on threads of their own. */
public class BukkitScheduler {
	/** The server's threads, and those the plugin starts from them, print what they throw. */
	private static final ThreadGroup GROUP = new ThreadGroup("Server") {
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			System.out.println("Exception in thread \"" + t.getName() + "\"");
			e.printStackTrace(System.out);
		}
	};
	private volatile Thread thread;
	private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(r -> thread = new Thread(GROUP, r, "Server thread"));

	private static Runnable guard(Runnable task) {
		return () -> {
			try {
				task.run();
			}
			catch(Throwable t) {
				System.out.println("A task raised an exception");
				t.printStackTrace(System.out);
			}
		};
	}

	public void runTask(JavaPlugin plugin, Runnable task) {
		runTaskLater(plugin, task, 0);
	}

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		main.schedule(guard(task), delay * 50, TimeUnit.MILLISECONDS);
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		Thread t = new Thread(GROUP, guard(task), "Async task");
		t.setDaemon(true);
		t.start();
	}

	/** Runs the task on the main thread and waits for it. */
	public void runOnMainThread(Runnable task) throws InterruptedException, ExecutionException {
		main.submit(guard(task)).get();
	}

	public boolean isPrimaryThread() {
		return Thread.currentThread() == thread;
	}

	public void shutdown() {
		main.shutdownNow();
	}
}
