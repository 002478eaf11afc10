/*
 * Gives each test a fresh app state and a running IPTV server. The constructor clears the
 * AccountService singleton, starts an IptvServer on the files under stubs/server/data on a free
 * port, and stores its URL in the default preferences, where the app looks for its server. logIn
 * and Answers collect the service's callback answers. await runs the main looper until a condition
 * holds, since the app's requests complete on other threads and post their results back.
 */
package de.rallerel.NovoeTV;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;

import iptvstub.IptvServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the IPTV server stand-in on a free port of this machine, and waiting for answers. */
public class StubServer {

    public final IptvServer server;

    public StubServer(Context context) throws Exception {
        // the service is a process-wide singleton: each test starts with a new one, as a new process would
        java.lang.reflect.Field instance = AccountService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting it to null drops all service state left by an earlier test in the same JVM.
        instance.set(null, null);
        server = new IptvServer(new File("stubs/server/data"));
        // Port 0 lets the system pick a free port; getUrl reports the one actually bound.
        server.start(0);
        // commit writes synchronously, so the address is in place before the first request is
        // built.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(AccountService.SERVER_URL_KEY, server.getUrl()).commit();
    }

    /** Logs in through the app's service with the given context; the returned Answers is its callback. */
    public static Answers logIn(Context context, String user, String password) {
        AccountService service = AccountService.getInstance();
        Answers answers = new Answers();
        // The context and callback are set before login so that the LOGIN answer reaches answers.
        service.setContext(context);
        service.setCallback(answers);
        service.setLogin(user);
        service.setPassword(password);
        service.login();
        // Blocks for up to ten seconds, through await, until a LOGIN answer has arrived.
        answers.awaitType(RequestType.LOGIN);
        return answers;
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the requests run on real threads). */
    public static void await(java.util.function.BooleanSupplier done) {
        // A ten-second limit; with the 10 ms sleep that is at most about a thousand rounds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no answer in time");
            // idle runs the tasks due on the main looper, which is where results posted from
            // worker threads are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A callback that keeps every ChannelData it is given. */
    public static class Answers implements ProgramCallback {
        /**
         * Keeps answers in arrival order; find returns the first answer of a type, never a later
         * one.
         */
        public final List<ChannelData> got = new ArrayList<ChannelData>();

        @Override
        public void accept(ChannelData data) {
            got.add(data);
        }

        public ChannelData awaitType(RequestType type) {
            // Waits, then looks again, and returns that first matching answer.
            await(() -> find(type) != null);
            return find(type);
        }

        public ChannelData find(RequestType type) {
            for (ChannelData d : got)
                if (d.getSourceType() == type)
                    return d;
            return null;
        }
    }
}
