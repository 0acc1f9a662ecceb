/*
 * Wraps Realm's default instance in a lazily created singleton. It stores web-service objects and
 * reads them back with equality queries on named fields. Filters are passed as alternating
 * name/value varargs. query turns each pair into an equalTo condition, and store writes the same
 * pairs into each item's JSON before it becomes a Realm object, so stored rows carry the values
 * that later queries filter on. Writes such as store, replace, clear and addNotification go
 * straight to the realm, so they must run inside a write transaction, for instance one opened by
 * executeInTransaction.
 */
package com.ixlavio.scolarit.coba.database;

import com.google.gson.JsonObject;
import com.ixlavio.scolarit.coba.callbacks.RealmTransactionCallback;
import com.ixlavio.scolarit.coba.model.Agenda;
import com.ixlavio.scolarit.coba.model.CanceledSession;
import com.ixlavio.scolarit.coba.model.Evaluation;
import com.ixlavio.scolarit.coba.model.FollowUp;
import com.ixlavio.scolarit.coba.model.FollowUpTemplate;
import com.ixlavio.scolarit.coba.model.InboxFolder;
import com.ixlavio.scolarit.coba.model.InboxMessage;
import com.ixlavio.scolarit.coba.model.InboxReceiver;
import com.ixlavio.scolarit.coba.model.InfoFoyer;
import com.ixlavio.scolarit.coba.model.InfoStudent;
import com.ixlavio.scolarit.coba.model.InfoTab;
import com.ixlavio.scolarit.coba.model.Notification;
import com.ixlavio.scolarit.coba.model.NotificationSettings;
import com.ixlavio.scolarit.coba.model.SearchResult;
import com.ixlavio.scolarit.coba.model.Session;
import com.ixlavio.scolarit.coba.model.SessionResource;
import com.ixlavio.scolarit.coba.model.Student;
import com.ixlavio.scolarit.coba.model.TeacherAbsence;
import com.ixlavio.scolarit.coba.network.NetworkManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

/**
 * Stores what the web service answers and reads it back for the screens.
 */
public class DatabaseManager {

    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static DatabaseManager sInstance;

    public static DatabaseManager getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseManager();
        }
        return sInstance;
    }

    /**
     * Each call returns Realm's default instance for the calling thread, so the objects and
     * queries built from it belong to that thread.
     */
    private Realm realm() {
        return Realm.getDefaultInstance();
    }

    /**
     * Runs the callback inside one Realm write transaction, which Realm commits when the callback
     * returns and cancels if it throws.
     */
    public void executeInTransaction(final RealmTransactionCallback callback) {
        realm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                callback.onTransactionBegin();
            }
        });
    }

    /**
     * Removes everything stored, as on logout.
     */
    public void clear() {
        // Deletes every object of every class in the default realm, so it needs a write
        // transaction.
        realm().deleteAll();
    }

    /**
     * Replaces the stored objects of a class that have the given field values (name, value, ...)
     * with copies of the items, which take those values too.
     */
    public <E extends RealmObject> void replace(Class<E> clazz, List<?> items, Object... fieldValues) {
        // Deletes before storing so that the new copies, which match the same filter, are not
        // removed with the old ones. Example: replace(Session.class, list, "period", p, "userKey",
        // u) drops and rewrites only the sessions of that period and user.
        query(clazz, fieldValues).findAll().deleteAllFromRealm();
        store(clazz, items, fieldValues);
    }

    /**
     * Stores copies of the items, which take the given field values (name, value, ...).
     */
    public <E extends RealmObject> void store(Class<E> clazz, List<?> items, Object... fieldValues) {
        for (Object item : items) {
            // Serializing with the shared Gson lets any object be stored whose JSON field names
            // match the Realm class, such as a network model.
            JsonObject json = NetworkManager.GSON.toJsonTree(item).getAsJsonObject();
            // Reads the pairs two at a time: index i is the field name and i + 1 its value. An odd
            // count fails on the last name with an index out of bounds, and a name that is not a
            // String fails the cast.
            for (int i = 0; i < fieldValues.length; i += 2) {
                // A filter value replaces any field of the same name taken from the item, which is
                // what lets filtered queries find these rows later.
                json.add((String) fieldValues[i], NetworkManager.GSON.toJsonTree(fieldValues[i + 1]));
            }
            realm().copyToRealm(NetworkManager.GSON.fromJson(json, clazz));
        }
    }

    /**
     * With no pairs the query matches every object of the class. Each pair adds an equality
     * condition, and all the conditions must hold together.
     */
    public <E extends RealmObject> RealmQuery<E> query(Class<E> clazz, Object... fieldValues) {
        RealmQuery<E> query = realm().where(clazz);
        for (int i = 0; i < fieldValues.length; i += 2) {
            query.equalTo((String) fieldValues[i], fieldValues[i + 1]);
        }
        return query;
    }

    public List<InfoStudent> getInfoStudentList() {
        return query(InfoStudent.class).findAll();
    }

    public InfoStudent getInfoStudent(String key) {
        // findFirst gives null when no student is stored under that key.
        return query(InfoStudent.class, "key", key).findFirst();
    }

    public List<InfoFoyer> getInfoFoyer() {
        return query(InfoFoyer.class).findAll();
    }

    public Session getSession(String key) {
        return query(Session.class, "key", key).findFirst();
    }

    public List<Session> getSessionList(String period, String userKey) {
        return query(Session.class, "period", period, "userKey", userKey).findAll();
    }

    public void updateDocumentLocalPath(final SessionResource sessionResource, final String path) {
        executeInTransaction(new RealmTransactionCallback() {
            @Override
            public void onTransactionBegin() {
                // A managed object's field may only change inside a write transaction, hence the
                // wrapper.
                sessionResource.setLocalPath(path);
            }
        });
    }

    public Agenda getAgenda(String id) {
        return query(Agenda.class, "id", id).findFirst();
    }

    /**
     * Entries of that day, for every user.
     */
    public List<Agenda> getAgendaForDate(Calendar day) {
        // Calendar.MONTH counts from zero, hence the + 1. Example: a day in March has MONTH 2, so
        // the query asks for month 3.
        return query(Agenda.class, "year", day.get(Calendar.YEAR), "month", day.get(Calendar.MONTH) + 1,
                "day", day.get(Calendar.DAY_OF_MONTH)).findAll();
    }

    /**
     * Entries of a user from start to end (both included, as the server answers), in time order.
     */
    public List<Agenda> getAgendaList(String userKey, Date start, Date end) {
        // Filters by user in the query, then checks the date range in memory.
        List<Agenda> agendaList = query(Agenda.class, "userKey", userKey).findAll();
        // Walks from the end so that removing index i does not shift entries not yet checked.
        for (int i = agendaList.size() - 1; i >= 0; i--) {
            Date date = agendaList.get(i).getDate();
            // before and after are strict comparisons, so an entry exactly at start or end is
            // kept.
            if (date.before(start) || date.after(end)) {
                agendaList.remove(i);
            }
        }
        Collections.sort(agendaList, new Comparator<Agenda>() {
            @Override
            public int compare(Agenda lhs, Agenda rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });
        return agendaList;
    }

    public void deleteAgenda(String userKey, Date start, Date end) {
        // Uses getAgendaList's range, so the same inclusive ends apply. Each deletion needs a
        // write transaction.
        for (Agenda agenda : getAgendaList(userKey, start, end)) {
            agenda.deleteFromRealm();
        }
    }

    public List<Student> getStudentList(String sessionKeyOrFoyer) {
        return query(Student.class, "key", sessionKeyOrFoyer).findAll();
    }

    public TeacherAbsence getTeacherAbsence(String key, String period, String date) {
        return query(TeacherAbsence.class, "key", key, "period", period, "date", date).findFirst();
    }

    public FollowUpTemplate getFollowUpTemplate(int school) {
        return query(FollowUpTemplate.class, "school", school).findFirst();
    }

    public FollowUp getFollowUp(String key) {
        return query(FollowUp.class, "key", key).findFirst();
    }

    public List<FollowUp> getFollowUpList(String userKey) {
        return query(FollowUp.class, "userKey", userKey).findAll();
    }

    public Evaluation getEvaluation(String sessionKey, String step, String skillKey, String studentKey) {
        return query(Evaluation.class, "sessionKey", sessionKey, "step", step, "skillKey", skillKey,
                "studentKey", studentKey).findFirst();
    }

    public List<InboxReceiver> getInboxStudentReceivers(String period, String sessionKey) {
        return query(InboxReceiver.class, "period", period, "sessionKey", sessionKey).findAll();
    }

    public List<InboxFolder> getInboxFolders() {
        return query(InboxFolder.class).findAll();
    }

    public List<InboxMessage> getInboxMessages(int folder) {
        return query(InboxMessage.class, "folder", folder).findAll();
    }

    public void addNotification(Notification notification) {
        realm().copyToRealm(notification);
    }

    public List<Notification> getNotificationList() {
        return query(Notification.class).findAll();
    }

    public long getUnReadNotificationCount() {
        // Counts in the query without loading the objects, matching only rows whose read field is
        // false.
        return query(Notification.class, "read", false).count();
    }

    public List<CanceledSession> getCanceledSessions(String startDate) {
        return query(CanceledSession.class, "startDate", startDate).findAll();
    }

    public List<SearchResult> getSearchResults(String query) {
        return query(SearchResult.class, "query", query).findAll();
    }

    public List<InfoTab> getInfoTabs() {
        return query(InfoTab.class).findAll();
    }

    public NotificationSettings getNotificationSettings() {
        // Returns the first stored settings object, or null when none is stored.
        return query(NotificationSettings.class).findFirst();
    }
}
