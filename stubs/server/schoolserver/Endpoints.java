package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import schoolserver.SchoolServer.Failure;
import schoolserver.SchoolServer.Request;

/**
 * The web-service endpoints of the stub school server (see SchoolServer), each computed from the
 * seed data and the request.
 */
final class Endpoints {

    private Endpoints() {
    }

    static void register(final SchoolServer s) {
        s.route("POST", "token", s::login);
        s.route("GET", "api/informations", r -> s.account.get("profile"));

        // sessions, agenda, class lists
        s.route("GET", "api/inscriptions", r -> {
            JsonArray sessions = new JsonArray();
            for (JsonElement session : s.array("sessions")) {
                JsonObject o = session.getAsJsonObject();
                if (o.get("period").getAsString().equals(r.param("periodeEtudes"))
                        && SchoolServer.contains(o.getAsJsonArray("users"), r.param("cleUniqueEleve"))) {
                    sessions.add(o);
                }
            }
            return sessions;
        });
        s.route("GET", "api/agenda", r -> agenda(s, SchoolServer.parseDate(r.param("dateDebut")),
                SchoolServer.parseDate(r.param("dateFin")), r.param("cleUniqueEleve")));
        s.route("GET", "api/listeclasse", r -> students(s, r.param("cleClasse")));

        // attendance
        s.route("GET", "api/absence/listeAbsences", r -> {
            JsonObject declaration = absence(s, r.param("cleClasse"), r.param("date"), r.param("noPeriode"));
            JsonObject answer = new JsonObject();
            answer.add("studentList", declaration == null ? new JsonArray() : declaration.get("studentList"));
            return answer;
        });
        s.route("POST", "api/absence/modifierAbsence", r -> {
            JsonArray classStudents = students(s, r.param("CleClasse"));
            JsonArray items = new JsonParser().parse(r.param("Eleves")).getAsJsonArray();
            for (JsonElement item : items) {
                if (SchoolServer.find(classStudents, "studentKey", item.getAsJsonObject().get("studentKey").getAsString()) == null) {
                    throw new Failure(400, "student not in " + r.param("CleClasse"));
                }
            }
            if (r.param("TypeDeclaration").equals("0") != (items.size() == 0)) {
                throw new Failure(400, "declaration type does not match the students");
            }
            JsonObject declaration = absence(s, r.param("CleClasse"), r.param("Date"), r.param("NoPeriode"));
            if (declaration == null) {
                declaration = new JsonObject();
                declaration.addProperty("key", r.param("CleClasse"));
                declaration.addProperty("date", r.param("Date"));
                declaration.addProperty("period", r.param("NoPeriode"));
                s.array("absences").add(declaration);
            }
            declaration.add("studentList", items);
            return ok();
        });

        // follow-ups
        s.route("GET", "api/ListesSuivi", r -> s.array("followUpTemplates"));
        s.route("GET", "api/suivi/liste", r -> {
            JsonArray followUps = new JsonArray();
            for (JsonElement followUp : s.array("followUps")) {
                if (followUp.getAsJsonObject().get("student").getAsString().equals(r.param("cleUniqueEleve"))) {
                    followUps.add(followUp);
                }
            }
            return followUps;
        });
        s.route("POST", "api/suivi/modifierSuivi", r -> saveFollowUp(s, r));

        // documents and evaluations
        s.route("GET", "api/classe/document", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", s.url() + "files/" + document(s, "key", r.param("cleDocument")).get("file").getAsString());
            return answer;
        });
        s.route("GET", "files/", r -> {
            JsonElement content = document(s, "file", r.path.substring("/files/".length())).get("content");
            if (content == null) {
                throw new Failure(404, "file missing");
            }
            return content.getAsString().getBytes(StandardCharsets.UTF_8);
        });
        s.route("GET", "api/inscription/evaluations", r -> {
            JsonObject answer = new JsonObject();
            answer.add("categoryList", new JsonArray());
            for (JsonElement evaluation : s.array("evaluations")) {
                JsonObject o = evaluation.getAsJsonObject();
                if (o.get("session").getAsString().equals(r.param("cleClasse")) && o.get("student").getAsString().equals(r.param("cleUniqueEleve"))
                        && o.get("step").getAsString().equals(r.param("Etape")) && o.get("skill").getAsString().equals(r.param("Competence"))) {
                    answer.add("categoryList", o.get("categoryList"));
                }
            }
            return answer;
        });

        // messages
        s.route("GET", "api/messagerie/destinataires/eleves", r -> {
            JsonArray receivers = new JsonArray();
            for (JsonElement student : students(s, r.param("cleClasse"))) {
                JsonObject o = student.getAsJsonObject();
                JsonObject receiver = new JsonObject();
                receiver.add("id", o.get("studentKey"));
                receiver.addProperty("name", o.get("firstname").getAsString() + " " + o.get("lastname").getAsString());
                receivers.add(receiver);
            }
            return receivers;
        });
        s.route("GET", "api/messagerie/dossiers", r -> s.array("folders"));
        s.route("GET", "api/messagerie/messages", r -> {
            JsonArray messages = new JsonArray();
            for (JsonElement message : s.array("messages")) {
                JsonObject o = message.getAsJsonObject();
                if (o.get("owner").equals(s.account.get("key")) && o.get("folder").getAsString().equals(r.param("numeroDossier"))
                        && o.get("number").getAsInt() > Integer.parseInt(r.param("numeroMessage"))) {
                    messages.add(o);
                }
            }
            return messages;
        });
        s.route("POST", "api/messagerie/nouveauMessage", r -> {
            if (r.param("NoSeqWebDestinataireA").isEmpty() || r.param("Objet").trim().isEmpty()) {
                throw new Failure(400, "a message needs receivers and a subject");
            }
            JsonObject profile = s.account.getAsJsonObject("profile");
            String sender = profile.get("firstname").getAsString() + " " + profile.get("lastname").getAsString();
            for (String receiver : r.param("NoSeqWebDestinataireA").split(",")) {
                deliver(s, receiver, 1, sender, r);
            }
            deliver(s, s.account.get("key").getAsString(), 2, sender, r);
            return ok();
        });

        // canceled sessions, search, information tabs, notification choices, suggestions
        s.route("GET", "api/coursAnnules", r -> {
            Date start = SchoolServer.parseDate(r.param("DateDebut"));
            JsonArray canceled = new JsonArray();
            for (JsonElement cancellation : s.array("canceledSessions")) {
                JsonObject o = cancellation.getAsJsonObject();
                if (!SchoolServer.parseDate(o.get("date").getAsString()).before(start)) {
                    JsonObject session = SchoolServer.find(s.array("sessions"), "key", o.get("session").getAsString());
                    JsonObject answer = new JsonObject();
                    answer.add("code", session.get("code"));
                    answer.add("title", session.get("title"));
                    answer.add("date", o.get("date"));
                    canceled.add(answer);
                }
            }
            return canceled;
        });
        s.route("GET", "api/recherche", r -> {
            String query = r.param("Recherche").toLowerCase(Locale.ROOT);
            JsonArray results = new JsonArray();
            for (JsonElement student : s.array("students")) {
                JsonObject o = student.getAsJsonObject();
                found(results, query, o.get("firstname").getAsString() + " " + o.get("lastname").getAsString(), o.get("studentKey"));
            }
            for (JsonElement session : s.array("sessions")) {
                found(results, query, session.getAsJsonObject().get("title").getAsString(), session.getAsJsonObject().get("code"));
            }
            return results;
        });
        s.route("GET", "info/onglets.json", r -> s.array("infoTabs"));
        s.route("GET", "api/configuration/listeNotifications", r -> s.data.get("notifications"));
        s.route("POST", "api/configuration/notifications", r -> {
            for (Map.Entry<String, JsonElement> choice : s.data.getAsJsonObject("notifications").entrySet()) {
                choice.setValue(new JsonPrimitive(Boolean.parseBoolean(r.param(choice.getKey()))));
            }
            return ok();
        });
        s.route("POST", "api/commentaire", r -> {
            s.array("suggestions").add(r.param("commentaire"));
            return ok();
        });
    }

    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /** Entries of the user's sessions whose slots fall between start and end. */
    private static JsonArray agenda(SchoolServer s, Date start, Date end, String userKey) throws Failure {
        JsonArray entries = new JsonArray();
        for (Calendar day = SchoolServer.calendar(start); !day.getTime().after(end); day.add(Calendar.DAY_OF_MONTH, 1)) {
            for (JsonElement session : s.array("sessions")) {
                JsonObject o = session.getAsJsonObject();
                if (!SchoolServer.contains(o.getAsJsonArray("users"), userKey)) {
                    continue;
                }
                for (JsonElement slot : o.getAsJsonArray("schedule")) {
                    JsonObject sl = slot.getAsJsonObject();
                    int weekday = sl.get("weekday").getAsInt();
                    String[] from = sl.get("start").getAsString().split(":");
                    String[] to = sl.get("end").getAsString().split(":");
                    Calendar begin = (Calendar) day.clone();
                    begin.set(Calendar.HOUR_OF_DAY, Integer.parseInt(from[0]));
                    begin.set(Calendar.MINUTE, Integer.parseInt(from[1]));
                    begin.set(Calendar.SECOND, 0);
                    if ((weekday != 0 && weekday != day.get(Calendar.DAY_OF_WEEK)) || begin.getTime().before(start) || begin.getTime().after(end)) {
                        continue;
                    }
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", o.get("key").getAsString() + "-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(begin.getTime()) + "-" + sl.get("periodNumber").getAsString());
                    entry.add("key", o.get("key"));
                    entry.add("title", o.get("title"));
                    entry.add("code", o.get("code"));
                    entry.add("group", o.get("group"));
                    entry.add("periodNumber", sl.get("periodNumber"));
                    entry.addProperty("date", SchoolServer.formatDate(begin.getTime()));
                    entry.addProperty("year", begin.get(Calendar.YEAR));
                    entry.addProperty("month", begin.get(Calendar.MONTH) + 1);
                    entry.addProperty("day", begin.get(Calendar.DAY_OF_MONTH));
                    entry.addProperty("startHour", Integer.parseInt(from[0]));
                    entry.addProperty("startMin", Integer.parseInt(from[1]));
                    entry.addProperty("endHour", Integer.parseInt(to[0]));
                    entry.addProperty("endMin", Integer.parseInt(to[1]));
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    /** The students of a session, or of a foyer when the key names one. */
    private static JsonArray students(SchoolServer s, String classKey) throws Failure {
        JsonObject session = SchoolServer.find(s.array("sessions"), "key", classKey);
        if (session == null && SchoolServer.find(s.account.getAsJsonObject("profile").getAsJsonArray("foyers"), "key", classKey) == null) {
            throw new Failure(404, "no class " + classKey);
        }
        JsonArray students = new JsonArray();
        for (JsonElement student : s.array("students")) {
            JsonObject o = student.getAsJsonObject();
            if (session == null ? o.get("foyer").getAsString().equals(classKey) : SchoolServer.contains(session.getAsJsonArray("users"), o.get("studentKey").getAsString())) {
                students.add(o);
            }
        }
        return students;
    }

    private static JsonObject absence(SchoolServer s, String classKey, String date, String period) {
        for (JsonElement declaration : s.array("absences")) {
            JsonObject o = declaration.getAsJsonObject();
            if (o.get("key").getAsString().equals(classKey) && o.get("date").getAsString().equals(date) && o.get("period").getAsString().equals(period)) {
                return o;
            }
        }
        return null;
    }

    /**
     * A student's key creates a follow-up for that student, a follow-up's key updates it. The keys
     * of grouping, comment and consequence must be in the template of the student's school, and
     * the points within its range.
     */
    private static Object saveFollowUp(SchoolServer s, Request r) throws Failure {
        JsonObject followUp = SchoolServer.find(s.array("followUps"), "key", r.param("CleUniqueSuivi"));
        String studentKey = followUp == null ? r.param("CleUniqueSuivi") : followUp.get("student").getAsString();
        JsonObject student = SchoolServer.find(s.array("students"), "studentKey", studentKey);
        if (student == null) {
            throw new Failure(404, "no follow-up or student " + studentKey);
        }
        JsonObject template = SchoolServer.find(s.array("followUpTemplates"), "school", student.get("school").getAsString());
        int points = Integer.parseInt(r.param("NombrePoints"));
        if (template == null || points < template.get("minPoints").getAsInt() || points > template.get("maxPoints").getAsInt()) {
            throw new Failure(400, "points out of range");
        }
        JsonObject grouping = choice(template, "groupingList", r.param("CleUniqueRegroupement"));
        JsonObject comment = choice(template, "commentList", r.param("CleUniqueCommentaire"));
        String consequenceKey = r.params.containsKey("CleUniqueConsequence") ? r.param("CleUniqueConsequence") : "";
        JsonObject consequence = consequenceKey.isEmpty() ? null : choice(template, "consequenceList", consequenceKey);
        if (followUp == null) {
            followUp = new JsonObject();
            followUp.addProperty("key", "SU" + (s.array("followUps").size() + 1));
            followUp.addProperty("student", studentKey);
            followUp.addProperty("editable", true);
            s.array("followUps").add(followUp);
        }
        String[] hour = r.param("Heure").split(":");
        followUp.addProperty("date", SchoolServer.formatDate(SchoolServer.parseDate(r.param("Date"))));
        followUp.addProperty("hour", Integer.parseInt(hour[0]));
        followUp.addProperty("min", Integer.parseInt(hour[1]));
        followUp.add("groupingKey", grouping.get("key"));
        followUp.add("grouping", grouping.get("grouping"));
        followUp.add("commentKey", comment.get("key"));
        followUp.add("comment", comment.get("comment"));
        followUp.addProperty("consequenceKey", consequenceKey);
        followUp.addProperty("consequence", consequence == null ? "" : consequence.get("consequence").getAsString());
        followUp.addProperty("pointsCount", points);
        followUp.addProperty("details", r.params.containsKey("Details") ? r.param("Details") : "");
        return ok();
    }

    private static JsonObject choice(JsonObject template, String list, String key) throws Failure {
        JsonObject choice = SchoolServer.find(template.getAsJsonArray(list), "key", key);
        if (choice == null) {
            throw new Failure(400, "no " + key + " in " + list);
        }
        return choice;
    }

    private static JsonObject document(SchoolServer s, String field, String value) throws Failure {
        for (JsonElement session : s.array("sessions")) {
            JsonObject document = SchoolServer.find(session.getAsJsonObject().getAsJsonArray("documentList"), field, value);
            if (document != null) {
                return document;
            }
        }
        throw new Failure(404, "no document " + value);
    }

    private static void deliver(SchoolServer s, String owner, int folder, String sender, Request r) throws Failure {
        JsonArray messages = s.array("messages");
        JsonObject message = new JsonObject();
        message.addProperty("owner", owner);
        message.addProperty("folder", folder);
        message.addProperty("number", messages.size() + 1);
        message.addProperty("key", "M" + (messages.size() + 1));
        message.addProperty("from", sender);
        message.addProperty("to", r.param("NoSeqWebDestinataireA"));
        message.addProperty("subject", r.param("Objet"));
        message.addProperty("text", r.param("Texte"));
        message.addProperty("urgent", Boolean.parseBoolean(r.param("Urgent")));
        message.addProperty("source", r.param("CleUniqueMessageSource"));
        message.addProperty("date", SchoolServer.formatDate(new Date()));
        message.addProperty("read", false);
        messages.add(message);
    }

    /** Adds a search result when its title or description holds the query. */
    private static void found(JsonArray results, String query, String title, JsonElement description) {
        if ((title + " " + description.getAsString()).toLowerCase(Locale.ROOT).contains(query)) {
            JsonObject result = new JsonObject();
            result.addProperty("title", title);
            result.add("description", description);
            results.add(result);
        }
    }
}
