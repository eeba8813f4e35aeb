package recorder;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResultCamStatus;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDiscoveryResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDiscoveryResultNet;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceEventListResultEventLog;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktArmCtrl;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktEnums;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktPushControl;

import java.net.InterfaceAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/*
 * Stands in for one DVR/NVR that the app reaches through the native SDK. Its settings come from
 * recorders.properties (address and port, P2P ID, DVRNS ID, accounts, MAC, cameras, recorded days
 * and minutes, event log, arm state); its state lives here for one test: arm state, push
 * registrations per mobile id, the PTZ/zoom/focus/iris/preset/smart-focus commands it received and
 * where its PTZ cameras point. Every answer the stand-in gives is computed from these.
 */
public class Recorder {

    public static final int CAMERA_NORMAL  = 0;
    public static final int CAMERA_FISHEYE = 1;
    public static final int CAMERA_PTZ     = 2;

    public static final int ARM_NOT_AVAILABLE = 0;
    public static final int ARM_ARMED         = 1;
    public static final int ARM_DISARMED      = 2;

    /** One camera input; channel is 0-based as the SDK counts. */
    public static final class Camera {
        final int     channel;
        final String  name;
        final boolean assigned;
        final int     type;
        final int     lens;
        final boolean audio;

        Camera(int channel, String name, boolean assigned, int type, int lens, boolean audio) {
            this.channel  = channel;
            this.name     = name;
            this.assigned = assigned;
            this.type     = type;
            this.lens     = lens;
            this.audio    = audio;
        }

        public int getChannel()     { return channel; }
        public String getName()     { return name; }
        public boolean isAssigned() { return assigned; }
        public int getType()        { return type; }
        public int getLens()        { return lens; }
        public boolean hasAudio()   { return audio; }
    }

    /** A recorded span [start, end) in device seconds; untilNow spans end at the present. */
    static final class Span {
        final int     start;
        final int     end;
        final boolean untilNow;

        Span(int start, int end, boolean untilNow) {
            this.start    = start;
            this.end      = end;
            this.untilNow = untilNow;
        }
    }

    /** One entry of the event log; channel 0-based, type a PktEnums API_EVENT_TYPE_* bit. */
    public static final class Event {
        final int time;
        final int channel;
        final int type;

        Event(int time, int channel, int type) {
            this.time    = time;
            this.channel = channel;
            this.type    = type;
        }

        public int getTime()    { return time; }
        public int getChannel() { return channel; }
        public int getType()    { return type; }
    }

    /** A control command as received: kind PT, ZOOM, FOCUS, IRIS, PRESET or SMART_FOCUS. */
    public static final class Command {
        final String kind;
        final int    channel;
        final int    command;
        final int    value;

        Command(String kind, int channel, int command, int value) {
            this.kind    = kind;
            this.channel = channel;
            this.command = command;
            this.value   = value;
        }

        public String getKind()  { return kind; }
        public int getChannel()  { return channel; }
        public int getCommand()  { return command; }
        /** The speed, or the preset number for PRESET, or 0 for SMART_FOCUS. */
        public int getValue()    { return value; }

        @Override
        public String toString() {
            return kind + "(ch " + channel + ", cmd " + command + ", " + value + ")";
        }
    }

    /** What one phone (mobile id) registered for push. */
    public static final class PushClient {
        final String mobileId;
        String  platform    = "";
        String  pushServer  = "";
        String  serverKey   = "";
        String  token       = "";
        boolean registered  = false;
        int     clearCount  = 0;

        PushClient(String mobileId) {
            this.mobileId = mobileId;
        }

        public String getMobileId()   { return mobileId; }
        public String getPlatform()   { return platform; }
        public String getPushServer() { return pushServer; }
        public String getServerKey()  { return serverKey; }
        public String getToken()      { return token; }
        public boolean isRegistered() { return registered; }
        /** How many NOTI_CLEAR requests this mobile id sent. */
        public int getClearCount()    { return clearCount; }
    }

    /** Where a PTZ camera looks: pan/tilt in scene pixels, zoom factor, iris brightness offset. */
    static final class Ptz {
        double pan     = 0;
        double tilt    = 0;
        double zoom    = 1;
        double iris    = 0;
        int    ptDir   = 0;
        int    zoomDir = 0;
        int    irisDir = 0;
        int    speed   = NiCommon.NI_PTZFI_SPEED_DEF;
        long   last    = 0;

        void advance(long uptime) {
            double dt = Math.max(0, uptime - last) / 1000.0;
            last = uptime;
            double step = 20.0 * speed * dt;
            switch (ptDir) {
                case NiCommon.NI_PT_COMMAND_LEFT: pan -= step; break;
                case NiCommon.NI_PT_COMMAND_RIGHT: pan += step; break;
                case NiCommon.NI_PT_COMMAND_UP: tilt -= step; break;
                case NiCommon.NI_PT_COMMAND_DOWN: tilt += step; break;
                case NiCommon.NI_PT_COMMAND_UP_LEFT: pan -= step; tilt -= step; break;
                case NiCommon.NI_PT_COMMAND_UP_RIGHT: pan += step; tilt -= step; break;
                case NiCommon.NI_PT_COMMAND_DOWN_LEFT: pan -= step; tilt += step; break;
                case NiCommon.NI_PT_COMMAND_DOWN_RIGHT: pan += step; tilt += step; break;
                default: break;
            }
            zoom = clamp(zoom + zoomDir * 0.25 * speed * dt, 1, 8);
            iris = clamp(iris + irisDir * 4.0 * speed * dt, -60, 60);
        }
    }

    // settings
    private final String  key;
    private final String  name;
    private final String  model;
    private final int     deviceType;
    private final String  mac;
    private final String  address;
    private final int     port;
    private final String  p2pId;
    private final String  dvrnsId;
    private final String  userId;
    private final String  password;
    private final boolean adupRequired;
    private final String  adupId;
    private String        adupPassword;
    private final int     fileSystemType;
    private final boolean discoverable;
    private final List<Camera> cameras = new ArrayList<>();
    private final List<Span>   spans   = new ArrayList<>();
    private final List<Event>  events  = new ArrayList<>();

    // state
    private int armState;
    private boolean alarmPending = false;
    private final Map<String, PushClient> pushClients = new LinkedHashMap<>();
    private final List<Command> commands = new ArrayList<>();
    private final Map<Integer, Ptz> ptz = new LinkedHashMap<>();

    Recorder(String key, Properties p) {
        this.key            = key;
        this.name           = get(p, "name", key);
        this.model          = get(p, "model", "");
        this.deviceType     = parseInt(get(p, "type", "4"));
        this.mac            = get(p, "mac", "");
        this.address        = get(p, "address", "127.0.0.1");
        this.port           = parseInt(get(p, "port", "0"));
        this.p2pId          = get(p, "p2pId", "");
        this.dvrnsId        = get(p, "dvrnsId", "");
        this.userId         = get(p, "id", "");
        this.password       = get(p, "password", "");
        this.adupRequired   = Boolean.parseBoolean(get(p, "adupRequired", "false"));
        this.adupId         = get(p, "adupId", "");
        this.adupPassword   = get(p, "adupPassword", "");
        this.fileSystemType = parseInt(get(p, "fileSystemType", "0"));
        this.discoverable   = Boolean.parseBoolean(get(p, "discoverable", "true"));

        String arm = get(p, "arm", "none").toLowerCase(Locale.ROOT);
        this.armState = arm.equals("armed") ? ARM_ARMED : arm.equals("disarmed") ? ARM_DISARMED : ARM_NOT_AVAILABLE;

        int channels = parseInt(get(p, "channels", "1"));
        int audioChannels = parseInt(get(p, "audioChannels", "0"));
        for (int ch = 0; ch < channels; ch++) {
            cameras.add(parseCamera(ch, get(p, "camera." + (ch + 1), ""), ch < audioChannels));
        }
        parseRecordings(get(p, "recordings", ""));
        parseEvents(get(p, "events", ""));
    }

    // ---------------------------------------------------------------------------------------
    // Getters a test may read

    public String getKey()            { return key; }
    public String getName()           { return name; }
    public String getModel()          { return model; }
    public int getDeviceType()        { return deviceType; }
    public String getMac()            { return mac; }
    public String getAddress()        { return address; }
    public int getPort()              { return port; }
    public String getP2pId()          { return p2pId; }
    public String getDvrnsId()        { return dvrnsId; }
    public String getUserId()         { return userId; }
    public String getPassword()       { return password; }
    public boolean isAdupRequired()   { return adupRequired; }
    public String getAdupId()         { return adupId; }
    public String getAdupPassword()   { return adupPassword; }
    /** The recorder's administrator changes the ADUP password. */
    public void setAdupPassword(String adupPassword) { this.adupPassword = adupPassword; }
    public int getFileSystemType()    { return fileSystemType; }
    public int getChannelCount()      { return cameras.size(); }
    public List<Camera> getCameras()  { return Collections.unmodifiableList(cameras); }

    public synchronized int getArmState()          { return armState; }
    public synchronized boolean isAlarmPending()   { return alarmPending; }
    public synchronized List<Event> getEvents()    { return new ArrayList<>(events); }
    public synchronized List<Command> getCommands() { return new ArrayList<>(commands); }

    /** The last PTZ, zoom, focus, iris, preset or smart-focus command, or null. */
    public synchronized Command getLastCommand() {
        return commands.isEmpty() ? null : commands.get(commands.size() - 1);
    }

    public synchronized PushClient getPushClient(String mobileId) {
        return pushClients.get(mobileId);
    }

    /** Mobile ids that currently hold a push registration. */
    public synchronized List<String> getRegisteredMobileIds() {
        List<String> ids = new ArrayList<>();
        for (PushClient c : pushClients.values()) {
            if (c.registered) {
                ids.add(c.mobileId);
            }
        }
        return ids;
    }

    public synchronized boolean hasPushRegistration() {
        return !getRegisteredMobileIds().isEmpty();
    }

    /** Device seconds of the first and last recorded second (end exclusive); {0, 0} if none. */
    public int[] getRecordRange() {
        List<Span> list = resolvedSpans();
        if (list.isEmpty()) {
            return new int[] {0, 0};
        }
        return new int[] {list.get(0).start, list.get(list.size() - 1).end};
    }

    // ---------------------------------------------------------------------------------------
    // Answers

    /** PktLogin code for these credentials. */
    int checkLogin(String id, String pw) {
        if (userId.equals(id) && password.equals(pw)) {
            return PktLogin.API_LOGIN_OK;
        }
        return PktLogin.API_LOGIN_PWD_FAIL;
    }

    int checkAdupLogin(String id, String pw) {
        if (!adupId.isEmpty() && adupId.equals(id) && adupPassword.equals(pw)) {
            return PktLogin.API_LOGIN_OK;
        }
        return PktLogin.API_LOGIN_PWD_FAIL;
    }

    Camera camera(int channel) {
        return (channel >= 0 && channel < cameras.size()) ? cameras.get(channel) : null;
    }

    int audioChannelCount() {
        int n = 0;
        for (Camera c : cameras) {
            if (c.audio) {
                n++;
            }
        }
        return n;
    }

    NiDeviceDeviceInfoResult deviceInfo() {
        NiDeviceDeviceInfoResult r = new NiDeviceDeviceInfoResult();
        int[] range = getRecordRange();
        r.m_device_deviceName     = name;
        r.m_device_devType        = deviceType;
        r.m_network_mac           = mac;
        r.m_record_recordStartTime = range[0];
        r.m_record_recordEndTime  = range[1];
        r.m_record_fileSystemType = fileSystemType;
        r.m_equip_countVideo      = cameras.size();
        r.m_equip_countAudio      = audioChannelCount();
        return r;
    }

    NiDeviceCamStatusResult camStatus(int seqId) {
        NiDeviceCamStatusResult r = new NiDeviceCamStatusResult();
        r.seqId          = seqId;
        r.streamNum      = 2;
        r.countCamStatus = cameras.size();
        r.camStatuses    = new NiDeviceCamStatusResultCamStatus[cameras.size()];
        for (Camera c : cameras) {
            NiDeviceCamStatusResultCamStatus s = new NiDeviceCamStatusResultCamStatus();
            s.channel  = c.channel;
            s.assigned = c.assigned ? 1 : 0;
            s.name     = c.name;
            r.camStatuses[c.channel] = s;
        }
        return r;
    }

    /** Discovery answer: this recorder on each LAN address of this machine, then on 127.0.0.1. */
    NiDeviceDiscoveryResult discovery() {
        NiDeviceDiscoveryResult r = new NiDeviceDiscoveryResult();
        r.devType         = deviceType;
        r.modelName       = model;
        r.customModelName = model;
        r.deviceName      = name;
        r.tcpPort         = port;

        List<NiDeviceDiscoveryResultNet> nets = new ArrayList<>();
        for (InterfaceAddress a : Recorders.lanAddresses()) {
            nets.add(net(a.getAddress().getAddress(), a.getNetworkPrefixLength()));
        }
        nets.add(net(new byte[] {127, 0, 0, 1}, 8));
        r.netCount = Math.min(nets.size(), r.nets.length);
        for (int i = 0; i < r.netCount; i++) {
            r.nets[i] = nets.get(i);
        }
        return r;
    }

    private NiDeviceDiscoveryResultNet net(byte[] ip, int prefix) {
        NiDeviceDiscoveryResultNet n = new NiDeviceDiscoveryResultNet();
        int mask = prefix <= 0 ? 0 : (int) (0xFFFFFFFFL << (32 - prefix));
        for (int i = 0; i < 4; i++) {
            n.ip[i]     = ip[i] & 0xFF;
            n.subnet[i] = (mask >>> (24 - 8 * i)) & 0xFF;
        }
        String[] macParts = mac.split("[:-]");
        for (int i = 0; i < 6 && i < macParts.length; i++) {
            try {
                n.macAddress[i] = Integer.parseInt(macParts[i], 16);
            } catch (NumberFormatException e) {
                n.macAddress[i] = 0;
            }
        }
        n.ipString         = n.ip[0] + "." + n.ip[1] + "." + n.ip[2] + "." + n.ip[3];
        n.subnetString     = n.subnet[0] + "." + n.subnet[1] + "." + n.subnet[2] + "." + n.subnet[3];
        n.macAddressString = mac;
        return n;
    }

    boolean isDiscoverable() {
        return discoverable;
    }

    /** Timeline of [start, end) in slots of interval seconds, echoing the request. */
    NiDeviceTimelineResult timeline(int seqId, int start, int end, int interval) {
        NiDeviceTimelineResult r = new NiDeviceTimelineResult();
        int channels = cameras.size();
        int items = 0;
        if (interval > 0 && end > start) {
            items = (int) Math.min(200000, ((long) end - start + interval - 1) / interval);
        }
        r.m_seqId         = seqId;
        r.m_timeInterval  = interval;
        r.m_startTime     = start;
        r.m_endTime       = end;
        r.m_itemCount     = items;
        r.m_channelCount  = channels;
        r.m_timeline      = new short[channels * items];
        r.m_timelineIndex = new short[channels * items];
        r.m_timelineMerge = new short[items];
        if (items == 0) {
            return r;
        }

        for (Span s : resolvedSpans()) {
            if (s.end <= start || s.start >= end) {
                continue;
            }
            int first = (int) Math.max(0, Math.floorDiv((long) s.start - start, interval));
            int last  = (int) Math.min(items - 1, Math.floorDiv((long) s.end - 1 - start, interval));
            for (Camera c : cameras) {
                if (!c.assigned) {
                    continue;
                }
                for (int i = first; i <= last; i++) {
                    r.m_timeline[c.channel * items + i] |= PktEnums.API_RECORD_MODE_CONTINOUS;
                }
            }
        }
        for (Event e : eventsCopy()) {
            if (e.time < start || e.time >= end || !isRecorded(e.channel, e.time)) {
                continue;
            }
            int i = (int) (((long) e.time - start) / interval);
            r.m_timeline[e.channel * items + i] |= recordModeOf(e.type);
        }
        for (int ch = 0; ch < channels; ch++) {
            for (int i = 0; i < items; i++) {
                r.m_timelineMerge[i] |= r.m_timeline[ch * items + i];
            }
        }
        return r;
    }

    /** Event log entries in [start, end] matching the type mask and channel count, oldest first. */
    NiDeviceEventListResultEventLog[] eventList(int start, int end, int maxCount, int channelCount, int typeMask) {
        List<Event> all = eventsCopy();
        List<NiDeviceEventListResultEventLog> found = new ArrayList<>();
        for (int i = 0; i < all.size() && found.size() < Math.max(0, maxCount); i++) {
            Event e = all.get(i);
            boolean typeOk = typeMask == PktEnums.API_EVENT_TYPE_ALL || (e.type & typeMask) != 0;
            if (e.time < start || e.time > end || !typeOk || e.channel >= channelCount) {
                continue;
            }
            NiDeviceEventListResultEventLog log = new NiDeviceEventListResultEventLog();
            log.channel     = e.channel;
            log.time        = e.time;
            log.eventType   = e.type;
            log.evtId       = i + 1;
            log.timeIndex   = 0;
            log.vaEventType = e.type == PktEnums.API_EVENT_TYPE_VA ? 1 : 0;
            found.add(log);
        }
        return found.toArray(new NiDeviceEventListResultEventLog[0]);
    }

    // ---------------------------------------------------------------------------------------
    // Recordings

    /** Recorded spans with "now" resolved, sorted and merged. */
    List<Span> resolvedSpans() {
        int now = Recorders.deviceNow();
        List<Span> list = new ArrayList<>();
        for (Span s : spans) {
            int end = s.untilNow ? now + 1 : s.end;     // the present second is being recorded
            if (end > s.start) {
                list.add(new Span(s.start, end, false));
            }
        }
        list.sort(Comparator.comparingInt(s -> s.start));
        List<Span> merged = new ArrayList<>();
        for (Span s : list) {
            Span lastSpan = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            if (lastSpan != null && s.start <= lastSpan.end) {
                merged.set(merged.size() - 1, new Span(lastSpan.start, Math.max(lastSpan.end, s.end), false));
            } else {
                merged.add(s);
            }
        }
        return merged;
    }

    /** The span holding second t, or null. */
    Span spanAt(double t) {
        for (Span s : resolvedSpans()) {
            if (t >= s.start && t < s.end) {
                return s;
            }
        }
        return null;
    }

    boolean isRecorded(int channel, double t) {
        Camera c = camera(channel);
        return c != null && c.assigned && spanAt(t) != null;
    }

    /**
     * t itself when recorded; otherwise the start of the next recording (forward) or the last
     * second of the previous one (backward); NaN when there is none.
     */
    double playable(double t, boolean forward) {
        List<Span> list = resolvedSpans();
        for (Span s : list) {
            if (t >= s.start && t < s.end) {
                return t;
            }
        }
        if (forward) {
            for (Span s : list) {
                if (s.start > t) {
                    return s.start;
                }
            }
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).end <= t) {
                    return list.get(i).end - 0.001;
                }
            }
        }
        return Double.NaN;
    }

    /** Record mode bits of channel at second t: continuous plus the mode of an event in progress. */
    int recordModeAt(int channel, int t) {
        if (!isRecorded(channel, t)) {
            return PktEnums.API_RECORD_MODE_NONE;
        }
        Event e = eventAt(channel, t);
        return PktEnums.API_RECORD_MODE_CONTINOUS | (e == null ? 0 : recordModeOf(e.type));
    }

    /** The event of channel whose first minute holds second t, or null. */
    Event eventAt(int channel, int t) {
        for (Event e : eventsCopy()) {
            if (e.channel == channel && t >= e.time && t < e.time + 60) {
                return e;
            }
        }
        return null;
    }

    static int recordModeOf(int eventType) {
        switch (eventType) {
            case PktEnums.API_EVENT_TYPE_MOTION:     return PktEnums.API_RECORD_MODE_MOTION;
            case PktEnums.API_EVENT_TYPE_ALARM:      return PktEnums.API_RECORD_MODE_ALARM;
            case PktEnums.API_EVENT_TYPE_TEXT_POS:   return PktEnums.API_RECORD_MODE_TEXT_POS;
            case PktEnums.API_EVENT_TYPE_VIDEO_LOSS: return PktEnums.API_RECORD_MODE_VIDEO_LOSS;
            case PktEnums.API_EVENT_TYPE_PANIC:      return PktEnums.API_RECORD_MODE_PANIC;
            case PktEnums.API_EVENT_TYPE_VA:         return PktEnums.API_RECORD_MODE_MOTION;
            default:                                 return PktEnums.API_RECORD_MODE_NONE;
        }
    }

    // ---------------------------------------------------------------------------------------
    // State changes

    synchronized void addEvent(int time, int channel, int type) {
        events.add(new Event(time, channel, type));
        events.sort(Comparator.comparingInt(e -> e.time));
    }

    synchronized List<Event> eventsCopy() {
        return new ArrayList<>(events);
    }

    synchronized void setAlarmPending(boolean pending) {
        alarmPending = pending;
    }

    /** Arm control: 0 done, 1 refused (a recorder without arming). */
    synchronized int armControl(int type) {
        if (armState == ARM_NOT_AVAILABLE) {
            return PktEnums.API_RESULT_FAIL;
        }
        if (type == PktArmCtrl.API_ARM_CTRL_CMD_ARM) {
            armState = ARM_ARMED;
            return PktEnums.API_RESULT_OK;
        }
        if (type == PktArmCtrl.API_ARM_CTRL_CMD_DISARM) {
            armState = ARM_DISARMED;
            return PktEnums.API_RESULT_OK;
        }
        return PktEnums.API_RESULT_FAIL;
    }

    /** Applies a push command and builds the answer the recorder sends back. */
    synchronized NiDevicePushResult push(NiDevicePushParam p) {
        NiDevicePushResult r = new NiDevicePushResult();
        r.cmd        = p.cmd;
        r.mobileId   = p.mobileId;
        r.macAddress = mac;
        r.result     = "fail";

        if (p.mobileId == null || p.mobileId.isEmpty()) {
            r.errorStr = "empty mobile id";
            return r;
        }
        PushClient c = pushClients.get(p.mobileId);
        switch (p.cmd) {
            case PktPushControl.API_PUSH_CMD_REGISTER:     // register
                if (p.registrationToken == null || p.registrationToken.isEmpty()) {
                    r.errorStr = "empty registration token";
                    break;
                }
                if (c == null) {
                    c = new PushClient(p.mobileId);
                    pushClients.put(p.mobileId, c);
                }
                c.platform   = nz(p.mobilePlatform);
                c.pushServer = nz(p.mobilePushServer);
                c.serverKey  = nz(p.fcmServerKey);
                c.token      = p.registrationToken;
                c.registered = true;
                r.result = "ok";
                break;
            case PktPushControl.API_PUSH_CMD_DEREGISTER:     // deregister
            case PktPushControl.API_PUSH_CMD_CHECKED_REGISTERED:     // check registered
            case PktPushControl.API_PUSH_CMD_TEST_MESSAGE:     // test message
            case PktPushControl.API_PUSH_CMD_NOTI_CLEAR:     // clear the pending notification
                if (c == null || !c.registered) {
                    r.errorStr = "not registered";
                    break;
                }
                if (p.cmd == PktPushControl.API_PUSH_CMD_DEREGISTER) {
                    c.registered = false;
                } else if (p.cmd == PktPushControl.API_PUSH_CMD_NOTI_CLEAR) {
                    c.clearCount++;
                    alarmPending = false;
                }
                r.result = "ok";
                break;
            default:
                r.errorStr = "unknown command " + p.cmd;
                break;
        }
        return r;
    }

    synchronized List<PushClient> registeredClients() {
        List<PushClient> list = new ArrayList<>();
        for (PushClient c : pushClients.values()) {
            if (c.registered) {
                list.add(c);
            }
        }
        return list;
    }

    /** Records a control command and moves the camera of a PTZ channel accordingly. */
    synchronized void control(String kind, int channel, int command, int value, long uptime) {
        commands.add(new Command(kind, channel, command, value));
        Camera cam = camera(channel);
        if (cam == null || cam.type != CAMERA_PTZ) {
            return;
        }
        Ptz s = ptz(channel, uptime);
        switch (kind) {
            case "PT":
                s.ptDir = command < 0 ? NiCommon.NI_PT_COMMAND_STOP : command;
                s.speed = value <= 0 ? NiCommon.NI_PTZFI_SPEED_DEF : value;
                break;
            case "ZOOM":
                s.zoomDir = command == NiCommon.NI_ZOOM_COMMAND_TELE ? 1 : command == NiCommon.NI_ZOOM_COMMAND_WIDE ? -1 : 0;
                s.speed = value <= 0 ? NiCommon.NI_PTZFI_SPEED_DEF : value;
                break;
            case "IRIS":
                s.irisDir = command == NiCommon.NI_IRIS_COMMAND_OPEN ? 1 : command == NiCommon.NI_IRIS_COMMAND_CLOSE ? -1 : 0;
                s.speed = value <= 0 ? NiCommon.NI_PTZFI_SPEED_DEF : value;
                break;
            case "PRESET":
                if (command == NiCommon.NI_PRESET_COMMAND_START && value > 0) {
                    s.ptDir = NiCommon.NI_PT_COMMAND_STOP;
                    s.zoomDir = 0;
                    s.pan  = (value * 97) % 720 - 360;
                    s.tilt = (value * 53) % 240 - 120;
                    s.zoom = 1 + (value % 4) * 0.5;
                }
                break;
            default:
                break;
        }
    }

    /** Pan, tilt, zoom and iris of channel at this uptime (a still camera stays at 0, 0, 1, 0). */
    synchronized double[] view(int channel, long uptime) {
        Ptz s = ptz.get(channel);
        if (s == null) {
            return new double[] {0, 0, 1, 0};
        }
        s.advance(uptime);
        return new double[] {s.pan, s.tilt, s.zoom, s.iris};
    }

    private Ptz ptz(int channel, long uptime) {
        Ptz s = ptz.get(channel);
        if (s == null) {
            s = new Ptz();
            s.last = uptime;
            ptz.put(channel, s);
        }
        s.advance(uptime);
        return s;
    }

    // ---------------------------------------------------------------------------------------
    // Settings parsing

    private String get(Properties p, String name, String def) {
        String v = p.getProperty(key + "." + name);
        return v == null ? def : v.trim();
    }

    /** "Name, normal|ptz|fisheye[:lens]" or "empty"; missing gives "CH n", normal. */
    private static Camera parseCamera(int channel, String value, boolean audio) {
        if (value.isEmpty()) {
            return new Camera(channel, "CH " + (channel + 1), true, CAMERA_NORMAL, 0, audio);
        }
        if (value.equalsIgnoreCase("empty")) {
            return new Camera(channel, "", false, CAMERA_NORMAL, 0, false);
        }
        int comma = value.lastIndexOf(',');
        String camName = comma < 0 ? value : value.substring(0, comma).trim();
        String type = comma < 0 ? "normal" : value.substring(comma + 1).trim().toLowerCase(Locale.ROOT);
        int lens = 0;
        int colon = type.indexOf(':');
        if (colon >= 0) {
            lens = parseInt(type.substring(colon + 1));
            type = type.substring(0, colon);
        }
        int camType = type.equals("fisheye") ? CAMERA_FISHEYE : type.equals("ptz") ? CAMERA_PTZ : CAMERA_NORMAL;
        return new Camera(channel, camName, true, camType, lens, audio);
    }

    /** "DAY HH:mm-HH:mm [HH:mm-HH:mm ...]; DAY ..." with DAY yyyy-MM-dd, today or today-N. */
    private void parseRecordings(String value) {
        for (String day : value.split(";")) {
            String[] t = day.trim().split("\\s+");
            if (t.length < 2) {
                continue;
            }
            int dayStart = parseDay(t[0]);
            for (int i = 1; i < t.length; i++) {
                String[] range = t[i].split("-");
                int start = dayStart + parseMinutes(range[0]) * 60;
                if (range[1].equalsIgnoreCase("now")) {
                    spans.add(new Span(start, 0, true));
                } else {
                    spans.add(new Span(start, dayStart + parseMinutes(range[1]) * 60, false));
                }
            }
        }
    }

    /** "WHEN CH TYPE; ..." with WHEN "yyyy-MM-dd HH:mm:ss", "today-N HH:mm:ss" or "now-90m". */
    private void parseEvents(String value) {
        int now = Recorders.deviceNow();
        for (String entry : value.split(";")) {
            String[] t = entry.trim().split("\\s+");
            if (t.length < 3) {
                continue;
            }
            int time;
            int next;
            if (t[0].toLowerCase(Locale.ROOT).startsWith("now")) {
                time = now - parseAgo(t[0].substring(3));
                next = 1;
            } else {
                String[] hms = t[1].split(":");
                time = parseDay(t[0]) + parseInt(hms[0]) * 3600 + parseInt(hms[1]) * 60
                        + (hms.length > 2 ? parseInt(hms[2]) : 0);
                next = 2;
            }
            if (t.length < next + 2) {
                continue;
            }
            int channel = parseInt(t[next]) - 1;
            int type = eventTypeOf(t[next + 1]);
            events.add(new Event(time, channel, type));
        }
        events.sort(Comparator.comparingInt(e -> e.time));
    }

    private static int parseDay(String day) {
        String d = day.toLowerCase(Locale.ROOT);
        if (d.startsWith("today")) {
            return Recorders.startOfDay(d.length() > 5 ? parseInt(d.substring(5)) : 0);
        }
        String[] ymd = d.split("-");
        return Recorders.deviceSeconds(parseInt(ymd[0]), parseInt(ymd[1]), parseInt(ymd[2]), 0, 0, 0);
    }

    private static int parseMinutes(String hhmm) {
        String[] hm = hhmm.split(":");
        return parseInt(hm[0]) * 60 + (hm.length > 1 ? parseInt(hm[1]) : 0);
    }

    /** "-90m", "-2h", "-30s" → seconds ago. */
    private static int parseAgo(String s) {
        String v = s.startsWith("-") ? s.substring(1) : s;
        if (v.isEmpty()) {
            return 0;
        }
        char unit = Character.toLowerCase(v.charAt(v.length() - 1));
        int n = parseInt(Character.isDigit(unit) ? v : v.substring(0, v.length() - 1));
        return unit == 'h' ? n * 3600 : unit == 'm' ? n * 60 : n;
    }

    static int eventTypeOf(String name) {
        switch (name.toUpperCase(Locale.ROOT)) {
            case "MOTION":     return PktEnums.API_EVENT_TYPE_MOTION;
            case "ALARM":
            case "SENSOR":     return PktEnums.API_EVENT_TYPE_ALARM;
            case "TEXT_POS":   return PktEnums.API_EVENT_TYPE_TEXT_POS;
            case "VIDEO_LOSS":
            case "VLOSS":      return PktEnums.API_EVENT_TYPE_VIDEO_LOSS;
            case "PANIC":      return PktEnums.API_EVENT_TYPE_PANIC;
            case "BOOKMARK":   return PktEnums.API_EVENT_TYPE_BOOKMARK;
            case "VA":         return PktEnums.API_EVENT_TYPE_VA;
            default:           return parseInt(name);
        }
    }

    private static int parseInt(String s) {
        String v = s.trim();
        if (v.startsWith("+")) {
            v = v.substring(1);
        }
        if (v.startsWith("0x") || v.startsWith("0X")) {
            return Integer.parseInt(v.substring(2), 16);
        }
        return Integer.parseInt(v);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    public String toString() {
        return key + " (" + name + ", " + address + ":" + port + ", " + mac + ")";
    }
}
