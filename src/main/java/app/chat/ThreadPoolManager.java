/*
 * Creates a lazily built process-wide singleton that owns an IO pool and a network pool, both
 * created in the constructor. Every thread comes from NamedThreadFactory, which makes non-daemon,
 * normal-priority threads with numbered names. Work submitted when a pool and its queue are both
 * full runs on the submitting thread instead of being dropped.
 */
package app.chat;

import android.content.Context;
import android.webkit.WebSettings;

import com.teldetix.aclib.foundation.utils.ACLogUtil;

import java.text.SimpleDateFormat;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager {

   /**
    * Volatile so the double-checked lock below publishes a fully constructed manager to other
    * threads.
    */
   public static volatile ThreadPoolManager instance;
   public ThreadPoolExecutor ioPool;
   public ThreadPoolExecutor networkPool;

   public ThreadPoolManager() {
      this.createPools();
   }

   /**
    * The first null check skips locking once the instance exists. The second, inside the lock,
    * stops two racing callers from each building pools.
    */
   public static ThreadPoolManager getInstance() {
      if(ThreadPoolManager.instance == null) {
         synchronized(ThreadPoolManager.class) {
            if(ThreadPoolManager.instance == null) {
               ThreadPoolManager.instance = new ThreadPoolManager();
            }

            return ThreadPoolManager.instance;
         }
      }

      return ThreadPoolManager.instance;
   }

   public final ThreadPoolExecutor getIoPool() {
      return this.ioPool;
   }

   /**
    * Sizes the pools from the processor count. With 4 processors, the IO pool keeps 4 core threads
    * and grows to 16 only after its 200-slot queue fills. Idle extra threads are reclaimed after
    * 60 seconds.
    */
   public final void createPools() {
      int v = Runtime.getRuntime().availableProcessors();
      new ThreadPoolExecutor(v, v * 2, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue(100), new NamedThreadFactory("Core-Pool"), new ThreadPoolExecutor.CallerRunsPolicy());
      this.ioPool = new ThreadPoolExecutor(v, v * 4, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue(200), new NamedThreadFactory("IO-Pool"), new ThreadPoolExecutor.CallerRunsPolicy());
      // Holds 3 to 6 threads and a 50-slot queue regardless of processor count. Overflow goes to
      // LoggingCallerRunsPolicy, which logs the rejection.
      this.networkPool = new ThreadPoolExecutor(3, 6, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue(50), new NamedThreadFactory("Network-Pool"), new LoggingCallerRunsPolicy());
      Executors.newScheduledThreadPool(2, new NamedThreadFactory("Scheduled-Pool"));
      Executors.newSingleThreadExecutor(new NamedThreadFactory("MessageProcess-Pool"));
      Executors.newSingleThreadExecutor(new NamedThreadFactory("MessageReceive-Pool"));
   }

   /**
    * Logs the rejected task and the pool state, then runs the task on the submitting thread. A
    * task rejected after shutdown is logged and not run.
    */
   public static final class LoggingCallerRunsPolicy implements RejectedExecutionHandler {

      @Override
      public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
         ACLogUtil.w("ThreadPoolManager", "任务被拒绝执行: " + r.getClass().getSimpleName() + ", 线程池状态: 活跃线程=" + e.getActiveCount() + ", 队列大小=" + e.getQueue().size());
         if(!e.isShutdown()) {
            try {
               r.run();
            } catch (Exception ex) {
               // Catching here keeps a failing task's exception from propagating to the caller
               // that submitted it.
               ACLogUtil.e("ThreadPoolManager", "降级执行任务失败", ex);
            }
         }

      }
   }

   /**
    * Names each thread "SDK-<pool>-<n>", with n counting from 1 per factory, for example
    * "SDK-IO-Pool-1".
    */
   public static final class NamedThreadFactory implements ThreadFactory {

      public final String namePrefix;
      /**
       * Atomic because pools may request threads from several threads at once.
       */
      public final AtomicInteger threadCounter = new AtomicInteger(1);


      /** Time stamps in the SDK's logs: the same format as JsonWriterKt's. */
      public static final SimpleDateFormat dateFormat = JsonWriterKt.DATE_FORMAT;

      public NamedThreadFactory(String poolName) {
         this.namePrefix = "SDK-" + poolName + "-";
      }

      /** A factory for a single scheduler thread. */
      public static NamedThreadFactory create() {
         return new NamedThreadFactory("Scheduler");
      }

      /** The system's user agent; the VM's http.agent where WebView gives none. */
      public static String getUserAgent(Context context) {
         String agent = null;
         try {
            agent = WebSettings.getDefaultUserAgent(context);
         } catch (Throwable e) {
            ACLogUtil.e("NamedThreadFactory", "no WebView user agent: " + e);
         }
         if(agent == null) {
            // The empty-string default means this never returns null.
            agent = System.getProperty("http.agent", "");
         }
         return agent;
      }

      @Override
      public final Thread newThread(Runnable r) {
         Thread thread = new Thread(r, this.namePrefix + this.threadCounter.getAndIncrement());
         // New threads inherit daemon status and priority from their creator, so both are reset.
         // Non-daemon threads keep the JVM alive, and 5 is Thread.NORM_PRIORITY.
         if(thread.isDaemon()) {
            thread.setDaemon(false);
         }

         if(thread.getPriority() != 5) {
            thread.setPriority(5);
         }

         return thread;
      }
   }
}
