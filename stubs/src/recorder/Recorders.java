package recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

/*
 * Stands in for the network between the SDK and the recorders. It loads the simulated recorders
 * listed in recorders.properties (a test resource, /recorders.properties on the classpath) and
 * finds the one a connection parameter names: by an address of this machine and a port, by P2P ID
 * or by DVRNS ID. Nothing is ever sent: "this machine" is 127.0.0.1, localhost and the IPv4
 * addresses of the local interfaces as java.net.NetworkInterface lists them.
 *
 * It also keeps the app's time convention: device seconds are local wall-clock seconds counted as
 * if they were UTC, computed exactly as Util.calendarToUnixTimestamp / unixTimestampToCalendar do.
 */
final class Recorders {

    static final String RESOURCE = "/recorders.properties";

    private static List<Recorder> recorders = null;

    private Recorders() {
    }

    /** The recorders of the settings file, loaded on first use after each reset. */
    static synchronized List<Recorder> all() {
        if (recorders == null) {
            recorders = Collections.unmodifiableList(load());
        }
        return recorders;
    }

    /** Drops every recorder and its state; the next use reloads the settings file. */
    static synchronized void reset() {
        recorders = null;
    }

    // ---------------------------------------------------------------------------------------
    // Lookup

    /** The recorder listening on this machine at the given port, or null. */
    static Recorder byAddress(String host, String port) {
        if (!isThisMachine(host)) {
            return null;
        }
        int portNo;
        try {
            portNo = Integer.parseInt(port == null ? "" : port.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (Recorder r : all()) {
            if (r.getPort() == portNo) {
                return r;
            }
        }
        return null;
    }

    static Recorder byP2pId(String p2pId) {
        String id = p2pId == null ? "" : p2pId.trim();
        for (Recorder r : all()) {
            if (!id.isEmpty() && id.equals(r.getP2pId())) {
                return r;
            }
        }
        return null;
    }

    static Recorder byDvrnsId(String dvrnsId) {
        String id = dvrnsId == null ? "" : dvrnsId.trim();
        for (Recorder r : all()) {
            if (!id.isEmpty() && id.equalsIgnoreCase(r.getDvrnsId())) {
                return r;
            }
        }
        return null;
    }

    /** A recorder by its key in the settings file, its MAC or its name. */
    static Recorder find(String key) {
        if (key == null) {
            return null;
        }
        for (Recorder r : all()) {
            if (key.equals(r.getKey()) || key.equalsIgnoreCase(r.getMac()) || key.equals(r.getName())) {
                return r;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // This machine

    static boolean isThisMachine(String host) {
        if (host == null) {
            return false;
        }
        String h = host.trim();
        if (h.equalsIgnoreCase("localhost") || h.startsWith("127.")) {
            return true;
        }
        for (InterfaceAddress a : lanAddresses()) {
            if (a.getAddress().getHostAddress().equals(h)) {
                return true;
            }
        }
        return false;
    }

    /**
     * IPv4 addresses of the interfaces that are up and neither loopback nor point-to-point: the
     * ones the app's discovery screen accepts as its own subnet.
     */
    static List<InterfaceAddress> lanAddresses() {
        List<InterfaceAddress> list = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
            while (e != null && e.hasMoreElements()) {
                NetworkInterface nif = e.nextElement();
                if (nif.isLoopback() || !nif.isUp() || nif.isPointToPoint()) {
                    continue;
                }
                for (InterfaceAddress a : nif.getInterfaceAddresses()) {
                    InetAddress inet = a.getAddress();
                    if (inet instanceof Inet4Address) {
                        list.add(a);
                    }
                }
            }
        } catch (SocketException e) {
            // no interfaces to offer
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Time: device seconds = local wall clock as if UTC, exactly as the app's Util computes them

    /** Now, in device seconds. */
    static int deviceNow() {
        return toDevice(Calendar.getInstance());
    }

    /** Now, in device milliseconds. */
    static long deviceNowMillis() {
        Calendar c = Calendar.getInstance();
        return (long) toDevice(c) * 1000L + c.get(Calendar.MILLISECOND);
    }

    static int toDevice(Calendar calendar) {
        long millis = calendar.getTimeInMillis();
        TimeZone tz = TimeZone.getDefault();
        millis += tz.getRawOffset();
        if (tz.useDaylightTime() && tz.inDaylightTime(new Date())) {
            millis += tz.getDSTSavings();
        }
        return (int) (millis / 1000);
    }

    static Calendar toCalendar(int deviceSeconds) {
        TimeZone tz = TimeZone.getDefault();
        long millis = (long) deviceSeconds * 1000L - tz.getRawOffset();
        if (tz.useDaylightTime() && tz.inDaylightTime(new Date())) {
            millis -= tz.getDSTSavings();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /** Device seconds of a local wall-clock date and time (month 1..12). */
    static int deviceSeconds(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return toDevice(c);
    }

    /** Device seconds of 00:00 of today plus offsetDays. */
    static int startOfDay(int offsetDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offsetDays);
        return deviceSeconds(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    }

    // ---------------------------------------------------------------------------------------
    // Loading

    private static List<Recorder> load() {
        Properties p = new Properties();
        try (InputStream in = open()) {
            if (in == null) {
                throw new IllegalStateException("recorder stand-in: " + RESOURCE + " not found on the classpath");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                p.load(reader);
            }
        } catch (IOException e) {
            throw new IllegalStateException("recorder stand-in: cannot read " + RESOURCE, e);
        }

        List<Recorder> list = new ArrayList<>();
        String keys = p.getProperty("recorders", "");
        for (String key : keys.split(",")) {
            key = key.trim();
            if (!key.isEmpty()) {
                list.add(new Recorder(key, p));
            }
        }
        return list;
    }

    private static InputStream open() throws IOException {
        InputStream in = Recorders.class.getResourceAsStream(RESOURCE);
        if (in != null) {
            return in;
        }
        // Run outside Maven's test classpath (e.g. from the project directory): the source file.
        File file = new File("stubs/recorders.properties");
        return file.isFile() ? new FileInputStream(file) : null;
    }
}
