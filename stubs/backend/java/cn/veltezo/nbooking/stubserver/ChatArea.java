/*
 * Loads rooms, tickets, ask orders and common questions from a seed object, turning each room's
 * history into record beans. It serves them through the routes set up in register. Rooms live in a
 * concurrent map that the handlers share with the ChatRecorder, which appends what is said in a
 * room through keep. Creating a room or reading its history makes the recorder join that room.
 * Room and ticket lists show only the caller's own rooms, with the highest room id first, and are
 * cut into pages by page.
 */
package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chat rooms of the backend (seed-chat.json): online consultations (mucRoomType 6, guests' ones
 * too), business asks (type 2) and complaint/consult tickets bound to rooms; their records, which
 * {@link ChatRecorder} fills with what is said over the XMPP server; uploaded chat images; the
 * common questions.
 */
public class ChatArea {

    /**
     * One room; its records are MucMessageBean objects, oldest first.
     */
    public static class Room {
        public final int id;
        public final int type;
        /**
         * The XMPP user the room belongs to (the agency's login name, or the guest account).
         */
        final String owner;
        final JSONObject info;
        public final List<JSONObject> records = new CopyOnWriteArrayList<>();
        public volatile boolean closed;

        Room(int id, int type, String owner, JSONObject info) {
            this.id = id;
            this.type = type;
            this.owner = owner;
            this.info = info;
        }

        public String name() {
            return "nbmucroom_" + id;
        }

        /**
         * Type 6: 3 ended, 2 handled (the agency spoke last), 1 waiting for the agency.
         */
        int appStatus() {
            return closed ? 3 : !records.isEmpty() && records.get(records.size() - 1).getIntValue("userType") == 0 ? 2 : 1;
        }
    }

    public final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    private final JSONObject tickets;
    private final JSONObject askOrders;
    private final JSONArray questions;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final ChatRecorder recorder = new ChatRecorder(this);
    private int nextRoomId;

    ChatArea(JSONObject seed) {
        for (Object o : seed.getJSONArray("rooms")) {
            JSONObject r = (JSONObject) o;
            Room room = new Room(r.getIntValue("roomID"), r.getIntValue("mucRoomType"), r.getString("owner"), r);
            room.closed = r.getBooleanValue("closed");
            for (Object line : r.getJSONArray("history")) {
                JSONArray l = (JSONArray) line;
                JSONObject content = new JSONObject();
                content.put("text", l.getString(3));
                add(room, l.getString(1), l.getIntValue(2), 0, content, l.getString(0));
            }
            rooms.put(room.id, room);
            nextRoomId = Math.max(nextRoomId, room.id + 1);
        }
        tickets = seed.getJSONObject("tickets");
        askOrders = seed.getJSONObject("askOrders");
        questions = seed.getJSONArray("commonQuestions");
    }

    void register(Routes routes) {
        routes.session("/im/queryMucRoomList", this::roomList);
        routes.session("/im/createConsultRoom", c -> createRoom(c.param("loginName"), false));
        routes.open("/im/createConsultRoomNoLogin", c -> createRoom(c.param("loginName"), true));
        routes.session("/plugins/nbooking/queryhistorybypage", c -> history(c, false));
        routes.open("/plugins/nbooking/queryhistorybypagenologin", c -> history(c, true));
        routes.session("/plugins/nbooking/file-upload", this::upload);
        routes.open("/plugins/nbooking/file", c -> files.containsKey(c.param("name"))
                ? Reply.bytes("image/jpeg", files.get(c.param("name"))) : Reply.fail(1, "no such file", new JSONObject()));
        routes.session("/plugins/nbooking/querycomplaintlist", this::ticketList);
        routes.session("/order/query-complaint-detail", this::ticketDetail);
        routes.session("/order/queryAskOrderdetail", this::askOrderDetail);
        routes.session("/notice/common-questions-list", this::questionList);
        routes.session("/notice/common-question-detail", this::questionDetail);
    }

    void stop() {
        recorder.stop();
    }

    /**
     * Closes a room as the platform does: the XMPP room is destroyed, its members see it closed.
     */
    public void close(int roomId) {
        Room room = rooms.get(roomId);
        room.closed = true;
        recorder.destroy(room);
    }

    /**
     * Waits until the recorder is in the room, so that what is said from now on is kept.
     */
    public void awaitRecording(int roomId) {
        recorder.await(rooms.get(roomId));
    }

    /**
     * Keeps a message said in a room; body is the JSON the app sends (MucSendContent).
     */
    void keep(int roomId, String username, String body) {
        Room room = rooms.get(roomId);
        JSONObject sent;
        try {
            sent = JSON.parseObject(body);
        } catch (RuntimeException e) {
            return;
        }
        if (room == null || sent == null) {
            return;
        }
        JSONObject bean = add(room, username, sent.getIntValue("userType"), sent.getIntValue("contentType"),
                sent.getJSONObject("content"), sent.getString("sendTime"));
        bean.put("nbLoginName", sent.getString("nbLoginName"));
        bean.put("nickName", sent.getString("nickName"));
    }

    private JSONObject add(Room room, String username, int userType, int contentType, JSONObject content, String time) {
        JSONObject bean = new JSONObject(true);
        bean.put("id", room.records.size() + 1);
        bean.put("username", username);
        bean.put("nickName", username);
        bean.put("userType", userType);
        bean.put("contentType", contentType);
        bean.put("status", 0);
        bean.put("roomID", room.id);
        bean.put("roomName", room.name());
        bean.put("mucRoomType", room.type);
        bean.put("creationDate", time != null ? time : now());
        bean.put("content", content);
        room.records.add(bean);
        return bean;
    }

    private Reply roomList(Call call) {
        int type = Integer.parseInt(call.param("mucRoomType"));
        String status = call.param("appStatus");
        List<JSONObject> rows = new ArrayList<>();
        for (Room room : sorted()) {
            if (room.type == type && room.owner.equals(call.user.loginName)
                    && (status == null || Integer.parseInt(status) == room.appStatus())) {
                rows.add(roomRow(room));
            }
        }
        int limit = Integer.parseInt(call.param("pagelimit"));
        int from = call.param("index") != null ? Integer.parseInt(call.param("index"))
                : (Integer.parseInt(call.param("pageindex")) - 1) * limit;
        return Reply.ok(page(rows, from, limit));
    }

    private JSONObject roomRow(Room room) {
        JSONObject row = new JSONObject(true);
        row.put("roomID", room.id);
        row.put("roomName", room.name());
        row.put("mucRoomType", room.type);
        for (String key : room.info.keySet()) {
            if (key.startsWith("int_") || key.startsWith("str_")) {
                row.put(key, room.info.get(key));
            }
        }
        JSONObject last = room.records.isEmpty() ? null : room.records.get(room.records.size() - 1);
        row.put("isRead", last == null || last.getIntValue("userType") == 0);
        row.put("int_1", last == null || last.getIntValue("userType") == 0 ? "2" : "1");
        JSONObject latest = new JSONObject(true);
        latest.put("id", last == null ? "0" : last.getString("id"));
        if (last != null) {
            latest.put("msgContent", last.get("content"));
            latest.put("msgContentType", last.get("contentType"));
            latest.put("msgSender", last.get("username"));
            latest.put("msgSenderType", last.get("userType"));
            latest.put("msgSendTime", last.get("creationDate"));
            latest.put("msgSendName", last.get("nickName"));
        }
        row.put("latestMsg", latest);
        return row;
    }

    /**
     * Finds the owner's open consultation room or opens one (a guest always gets a new one).
     */
    private synchronized Reply createRoom(String owner, boolean guest) {
        if (owner == null || owner.isEmpty()) {
            return Reply.fail(1, "loginName missing", new JSONObject());
        }
        Room room = null;
        for (Room r : rooms.values()) {
            if (!guest && r.type == 6 && r.owner.equals(owner) && !r.closed && !r.info.getBooleanValue("guest")) {
                room = r;
            }
        }
        boolean isNew = room == null;
        if (isNew) {
            JSONObject info = new JSONObject();
            info.put("guest", guest);
            info.put("str_7", guest ? "合作咨询" : "在线咨询");
            room = new Room(nextRoomId++, 6, owner, info);
            rooms.put(room.id, room);
        }
        recorder.join(room);
        JSONObject data = new JSONObject(true);
        data.put("roomID", room.id);
        data.put("isNew", isNew);
        return Reply.ok(data);
    }

    /**
     * Page 1 is the newest block of pagelimit records; each page newest first (the chat adapter
     * holds its list newest first and appends older pages at its end).
     */
    private Reply history(Call call, boolean guest) {
        Room room = rooms.get(Integer.parseInt(call.param("roomID")));
        if (room == null || (guest ? !room.info.getBooleanValue("guest") : !canSee(call.user, room))) {
            return Reply.fail(1, "没有该会话", new JSONObject());
        }
        recorder.join(room);
        int page = Integer.parseInt(call.param("pageindex"));
        int limit = Integer.parseInt(call.param("pagelimit"));
        List<JSONObject> all = new ArrayList<>(room.records);
        int end = Math.max(0, all.size() - (page - 1) * limit);
        JSONObject data = new JSONObject(true);
        data.put("total", all.size());
        data.put("pagecount", (all.size() + limit - 1) / limit);
        List<JSONObject> list = new ArrayList<>(all.subList(Math.max(0, end - limit), end));
        java.util.Collections.reverse(list);
        data.put("list", list);
        return Reply.ok(data);
    }

    private boolean canSee(Account user, Room room) {
        return room.owner.equals(user.loginName);
    }

    private Reply upload(Call call) {
        Map<String, Multipart.Part> parts = Multipart.parse(String.valueOf(call.header("Content-Type")), call.body);
        Multipart.Part file = parts.get("file");
        String name;
        try {
            name = new String(Base64.getDecoder().decode(parts.get("fileName").text().trim()), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return Reply.fail(1, "文件名错误", new JSONObject());
        }
        if (file == null || file.bytes.length == 0) {
            return Reply.fail(1, "文件为空", new JSONObject());
        }
        String stored = (files.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, file.bytes);
        String url = "http://" + call.header("Host") + BackendServer.CONTEXT + "/plugins/nbooking/file?name=" + stored;
        JSONObject data = new JSONObject(true);
        data.put("url", url);
        data.put("thumbnail", url);
        data.put("attachName", name);
        data.put("width", 800);
        data.put("height", 600);
        return Reply.ok(data);
    }

    public byte[] file(String url) {
        return files.get(url.substring(url.indexOf("name=") + 5));
    }

    private Reply ticketList(Call call) {
        List<Integer> statuses = JSON.parseArray(call.param("status"), Integer.class);
        List<JSONObject> rows = new ArrayList<>();
        for (Room room : sorted()) {
            JSONObject ticket = tickets.getJSONObject(String.valueOf(room.id));
            if (ticket == null || !room.owner.equals(call.user.loginName)
                    || !statuses.contains(room.closed ? 4 : ticket.getIntValue("status"))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.putAll(ticket);
            row.put("status", room.closed ? "4" : ticket.getString("status"));
            row.put("roomID", room.id);
            row.put("roomName", room.name());
            JSONObject latest = roomRow(room).getJSONObject("latestMsg");
            for (String key : latest.keySet()) {
                row.put(key, latest.get(key));
            }
            rows.add(row);
        }
        int limit = Integer.parseInt(call.param("pagelimit"));
        return Reply.ok(page(rows, limit < 0 ? 0 : (Integer.parseInt(call.param("pageindex")) - 1) * limit,
                limit < 0 ? Math.max(1, rows.size()) : limit));
    }

    private Reply ticketDetail(Call call) {
        Room room = rooms.get(Integer.parseInt(call.param("roomId")));
        JSONObject ticket = room == null ? null : tickets.getJSONObject(String.valueOf(room.id));
        if (ticket == null || !ticket.getString("complaintID").equals(call.param("complaintId"))) {
            return Reply.fail(1, "工单不存在", new JSONObject());
        }
        JSONObject data = new JSONObject(true);
        data.putAll(ticket.getJSONObject("detail"));
        data.put("complaintId", ticket.getIntValue("complaintID"));
        data.put("status", room.closed ? "4" : ticket.getString("status"));
        return Reply.ok(data);
    }

    private Reply askOrderDetail(Call call) {
        JSONObject order = askOrders.getJSONObject(call.param("orderId"));
        if (order == null || !order.getString("resourceId").equals(call.param("resourceId"))) {
            return Reply.fail(1, "订单不存在", new JSONObject());
        }
        return Reply.ok(order);
    }

    private Reply questionList(Call call) {
        int start = Integer.parseInt(call.param("start"));
        int limit = Integer.parseInt(call.param("limit"));
        JSONArray rows = new JSONArray();
        for (int i = start; i < Math.min(questions.size(), start + limit); i++) {
            JSONObject q = questions.getJSONObject(i);
            JSONObject row = new JSONObject(true);
            row.put("id", q.getIntValue("id"));
            row.put("title", q.getString("title"));
            rows.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("rows", rows);
        return Reply.ok(data);
    }

    private Reply questionDetail(Call call) {
        for (Object o : questions) {
            JSONObject q = (JSONObject) o;
            if (q.getString("id").equals(call.param("id"))) {
                q.put("readCount", q.getIntValue("readCount") + 1);
                return Reply.ok(q);
            }
        }
        return Reply.fail(1, "问题不存在", new JSONObject());
    }

    private List<Room> sorted() {
        List<Room> list = new ArrayList<>(rooms.values());
        list.sort((a, b) -> Integer.compare(b.id, a.id));
        return list;
    }

    private static JSONObject page(List<JSONObject> rows, int from, int limit) {
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("pagecount", (rows.size() + limit - 1) / limit);
        data.put("list", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size()))));
        return data;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
