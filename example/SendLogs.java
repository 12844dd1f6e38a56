import com.lanrerix.playersapplog.AppLogger;
import com.lanrerix.playersapplog.GlobalAppLogger;
import com.lanrerix.playersapplog.http.DefaultHttpClient;
import com.lanrerix.playersapplog.log.SimpleLog;
import com.lanrerix.playersapplog.log.StackTraceLog;
import com.lanrerix.playersapplog.sender.Sender;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Sends one SimpleLog and one StackTraceLog. Run: java -cp target/classes example/SendLogs.java [baseUrl]
 */
public class SendLogs {
    public static void main(String[] args) throws InterruptedException {
        // Port 8080 matches the default port of stubs/LogServer.java.
        String baseUrl = args.length > 0 ? args[0] : "http://localhost:8080/";
        // The example owns the sending thread, so it can wait for both sends and then end.
        ExecutorService sendingThread = Executors.newSingleThreadExecutor();
        GlobalAppLogger.set(new AppLogger.Builder(baseUrl, new Sender("example-sender", "example-token"))
                .setHttpClient(new DefaultHttpClient(sendingThread))
                .build());

        GlobalAppLogger.get().sendLog(new SimpleLog("info", "The example has started"));
        try {
            // This always throws NumberFormatException, which gives a real stack trace for the
            // StackTraceLog.
            Integer.parseInt("not a number");
        } catch (NumberFormatException e) {
            GlobalAppLogger.get().sendLog(new StackTraceLog("crash", e));
        }

        // The executor accepts no new work but still runs the queued sends; main then waits at
        // most one minute for them.
        sendingThread.shutdown();
        sendingThread.awaitTermination(1, TimeUnit.MINUTES);
    }
}
