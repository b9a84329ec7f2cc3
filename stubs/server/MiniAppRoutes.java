// Stand-in for the mini-app server's HTTP API (provider.GroupMiniAppApi: POST mp/miniapp/..., JSON in,
// a CommonResult {code, message, data, count} out, code 0 for success). It holds a catalogue of apps
// (MiniAppDetail fields), read at start from miniapps.json beside this file or from the file that the
// system property miniapps.catalogue names, and in memory each group's added apps (GroupApp fields:
// order sn, shelf status 1 on / 2 off, who added it and when). The user is the one whose token the
// Authorization header carries.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs each request under one lock, so the group maps, the issued codes and the id counter change
 * one call at a time; a group that a request names for the first time gets an empty entry (a
 * missing groupId counts as the group ""), and a path that no case covers gives null rather than
 * an error result.
 */
final class MiniAppRoutes {

    static final String PATH = "/mp/miniapp/";
    private static final int ON_SHELVES = 1;
    private static final int OFF_SHELVES = 2;

    private final Store store;
    private final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    /** groupId -> appId -> its GroupApp. */
    private final Map<String, Map<String, JSONObject>> groups = new HashMap<>();
    /** Issued authorization codes -> {userId, groupId}. */
    private final Map<String, JSONObject> codes = new HashMap<>();
    private int nextId = 1;

    MiniAppRoutes(Store store) {
        this.store = store;
        String file = System.getProperty("miniapps.catalogue", "stubs/server/miniapps.json");
        try {
            for (Object app : JSON.parseArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))) {
                catalogue.put(((JSONObject) app).getString("appId"), (JSONObject) app);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("the mini-app catalogue " + file, e);
        }
    }

    /** The answer to a POST of path (below PATH) from the header's user; null for a path it doesn't serve. */
    synchronized JSONObject answer(String path, String authorization, String body) {
        Store.Account me = store.byAuthToken(authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : authorization.trim());
        if (me == null) {
            return result(401, "sign in first", null);
        }
        JSONObject in = JSON.parseObject(body);
        String groupId = in.getString("groupId") == null ? "" : in.getString("groupId");
        String appId = in.getString("appId");
        Map<String, JSONObject> group = groups.computeIfAbsent(groupId, g -> new LinkedHashMap<>());
        JSONObject app = appId == null ? null : catalogue.get(appId);
        switch (path) {
            case "page": {
                String search = in.getString("search") == null ? "" : in.getString("search").toLowerCase(Locale.ROOT);
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject a : catalogue.values()) {
                    if (a.getString("name").toLowerCase(Locale.ROOT).contains(search)) {
                        found.add(detail(a, group.get(a.getString("appId")), groupId));
                    }
                }
                return page(found, in);
            }
            case "group/app/page": {
                String status = in.getString("status");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject groupApp : group.values()) {
                    if (status == null || status.isEmpty() || status.equals(groupApp.getString("status"))) {
                        found.add(detail(catalogue.get(groupApp.getString("appId")), groupApp, groupId));
                    }
                }
                found.sort(order(in.getJSONArray("order")));
                return page(found, in);
            }
            case "group/app/add": {
                if (app == null) {
                    return result(1, "no such mini app: " + appId, null);
                }
                if (group.containsKey(appId)) {
                    return result(1, "the group has this mini app already", null);
                }
                int sn = 0;
                for (JSONObject groupApp : group.values()) {
                    sn = Math.max(sn, groupApp.getIntValue("sn"));
                }
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                JSONObject groupApp = new JSONObject(true);
                groupApp.put("id", nextId++);
                groupApp.put("appId", appId);
                groupApp.put("groupId", groupId);
                groupApp.put("userId", String.valueOf(me.uid));
                groupApp.put("sn", sn + 1);
                groupApp.put("status", ON_SHELVES);
                groupApp.put("deleteFlag", "0");
                groupApp.put("createdTime", now);
                groupApp.put("updateTime", now);
                group.put(appId, groupApp);
                return result(0, "ok", groupApp);
            }
            case "group/app/delete":
                if (group.remove(appId) == null) {
                    return result(1, "the group has no mini app " + appId, null);
                }
                return result(0, "ok", null);
            case "group/app/sort": {
                JSONArray datas = in.getJSONArray("datas") == null ? new JSONArray() : in.getJSONArray("datas");
                for (Object d : datas) {
                    if (!group.containsKey(((JSONObject) d).getString("appId"))) {
                        return result(1, "the group has no mini app " + ((JSONObject) d).getString("appId"), null);
                    }
                }
                for (Object d : datas) {
                    group.get(((JSONObject) d).getString("appId")).put("sn", ((JSONObject) d).getIntValue("sn"));
                }
                return result(0, "ok", null);
            }
            case "group/app/status": {
                String status = in.getString("status");
                if (!group.containsKey(appId)) {
                    return result(1, "the group has no mini app " + appId, null);
                }
                if (!String.valueOf(ON_SHELVES).equals(status) && !String.valueOf(OFF_SHELVES).equals(status)) {
                    return result(1, "no such status: " + status, null);
                }
                group.get(appId).put("status", Integer.parseInt(status));
                return result(0, "ok", null);
            }
            case "group/app/info":
                if (app == null) {
                    return result(1, "no such mini app: " + appId, null);
                }
                return result(0, "ok", detail(app, group.get(appId), groupId));
            case "group/app/byName":
                for (JSONObject a : catalogue.values()) {
                    if (a.getString("name").equalsIgnoreCase(appId)) {
                        return result(0, "ok", detail(a, group.get(a.getString("appId")), groupId));
                    }
                }
                return result(1, "no mini app named " + appId, null);
            case "group/authCode": {
                String code = ServerKeys.randomText(24);
                JSONObject grant = new JSONObject();
                grant.put("userId", me.uid);
                grant.put("groupId", groupId);
                codes.put(code, grant);
                JSONObject data = new JSONObject();
                data.put("code", code);
                return result(0, "ok", data);
            }
            default:
                return null;
        }
    }

    /** The ids of the group's apps, in their order (sn, highest first). */
    synchronized List<String> appIds(String groupId) {
        List<JSONObject> apps = new ArrayList<>(groups.getOrDefault(groupId, new HashMap<>()).values());
        apps.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("sn")).reversed());
        List<String> ids = new ArrayList<>();
        for (JSONObject a : apps) {
            ids.add(a.getString("appId"));
        }
        return ids;
    }

    /** The catalogue's app as the group has it: its GroupApp (if added) and whether it is added. */
    private static JSONObject detail(JSONObject app, JSONObject groupApp, String groupId) {
        JSONObject d = new JSONObject(true);
        d.putAll(app);
        d.put("groupId", groupId);
        d.put("groupApp", groupApp);
        d.put("hasAdd", groupApp != null);
        return d;
    }

    /** Orders by the GroupApp fields of an order list such as ["sn", "desc", "status", "asc"]. */
    private static Comparator<JSONObject> order(JSONArray order) {
        Comparator<JSONObject> c = (a, b) -> 0;
        for (int i = 0; order != null && i + 1 < order.size(); i += 2) {
            String field = order.getString(i);
            Comparator<JSONObject> by = Comparator.comparingInt(d -> d.getJSONObject("groupApp").getIntValue(field));
            c = c.thenComparing("desc".equalsIgnoreCase(order.getString(i + 1)) ? by.reversed() : by);
        }
        return c;
    }

    /** The page (from 1) of pageSize items that the request asks for, with the whole count. */
    private static JSONObject page(List<JSONObject> all, JSONObject in) {
        int size = in.getIntValue("pageSize") > 0 ? in.getIntValue("pageSize") : 20;
        int from = Math.min(all.size(), (Math.max(1, in.getIntValue("page")) - 1) * size);
        JSONObject r = result(0, "ok", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        r.put("count", all.size());
        return r;
    }

    private static JSONObject result(int code, String message, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }
}
