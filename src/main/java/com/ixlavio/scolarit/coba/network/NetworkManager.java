/*
 * Wraps every web-service call: each public method builds a request through api(), then enqueue
 * runs it and, on a successful HTTP status, first hands the body to a Store (a DatabaseManager
 * replace, a Prefs write or nothing) and then to the caller's GenericNetworkCallback. Failures and
 * non-success statuses become a NetworkError with the status, or -1 when no answer came. Retrofit
 * callbacks are posted to the main looper, so storing and callbacks both run on the main thread.
 * The token and server URL are read from Prefs on each use, so login and a server change apply to
 * later calls.
 */
package com.ixlavio.scolarit.coba.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.events.ReloadHomeEvent;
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
import com.ixlavio.scolarit.coba.model.NotificationSettings;
import com.ixlavio.scolarit.coba.model.SearchResult;
import com.ixlavio.scolarit.coba.model.Session;
import com.ixlavio.scolarit.coba.model.Student;
import com.ixlavio.scolarit.coba.model.TeacherAbsence;
import com.ixlavio.scolarit.coba.model.TeacherAbsenceItem;
import com.ixlavio.scolarit.coba.model.TeacherAbsenceList;
import com.ixlavio.scolarit.coba.model.network.NetworkAgenda;
import com.ixlavio.scolarit.coba.model.network.NetworkCanceledSession;
import com.ixlavio.scolarit.coba.model.network.NetworkDownloadAttachment;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkEvaluation;
import com.ixlavio.scolarit.coba.model.network.NetworkFollowUp;
import com.ixlavio.scolarit.coba.model.network.NetworkFollowUpTemplate;
import com.ixlavio.scolarit.coba.model.network.NetworkGenericResponse;
import com.ixlavio.scolarit.coba.model.network.NetworkInboxFolder;
import com.ixlavio.scolarit.coba.model.network.NetworkInboxMessage;
import com.ixlavio.scolarit.coba.model.network.NetworkInboxReceiver;
import com.ixlavio.scolarit.coba.model.network.NetworkInfoTabsList;
import com.ixlavio.scolarit.coba.model.network.NetworkListNotifications;
import com.ixlavio.scolarit.coba.model.network.NetworkLogin;
import com.ixlavio.scolarit.coba.model.network.NetworkSearch;
import com.ixlavio.scolarit.coba.model.network.NetworkSession;
import com.ixlavio.scolarit.coba.model.network.NetworkStudent;
import com.ixlavio.scolarit.coba.model.network.NetworkTeacherAbsence;
import com.ixlavio.scolarit.coba.model.network.NetworkUser;
import com.ixlavio.scolarit.coba.utils.DateUtils;
import com.ixlavio.scolarit.coba.utils.LangUtils;
import com.ixlavio.scolarit.coba.utils.Logg;
import com.pixplicity.easyprefs.library.Prefs;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import io.realm.RealmObject;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls the web service through RetrofitApi, stores each answer through DatabaseManager, then
 * gives it to the callback on the main thread.
 */
public class NetworkManager {

    private static final String TAG = NetworkManager.class.getName();

    /**
     * Shared Gson used by the Retrofit converter; every Date in an answer must be in
     * DateUtils.WEBSERVICE_FORMAT to parse.
     */
    public static final Gson GSON = new GsonBuilder().setDateFormat(DateUtils.WEBSERVICE_FORMAT).create();

    /**
     * Created lazily by getInstance; all callers share it and so share the cached mApi.
     */
    private static NetworkManager sInstance;

    private final DatabaseManager mDatabaseManager = DatabaseManager.getInstance();
    /**
     * The built API and the base URL it was built for; api() rebuilds both when the
     * PREF_SERVER_URL setting no longer matches mBaseUrl.
     */
    private RetrofitApi mApi;
    private String mBaseUrl;

    /**
     * Stores an answer before the callback hears of it.
     */
    private interface Store<T> {
        /**
         * Called with the response body only on a successful status, before the callback gets the
         * same body.
         */
        void store(T data);
    }

    public static NetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    /**
     * The API at the address of the PREF_SERVER_URL setting, sending the stored token.
     */
    private RetrofitApi api() {
        // Falls back to the server_url string resource when the setting is unset; read again on
        // every call.
        String baseUrl = Prefs.getString("PREF_SERVER_URL", LangUtils.getInstance().getString(R.string.server_url));
        if (mApi == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    // The token is read per request, not when the client is built, so the token
                    // login stores reaches every later request without a rebuild; with no token
                    // the request goes out without an Authorization header.
                    String token = Prefs.getString("PREF_TOKEN", null);
                    if (token != null) {
                        builder.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(builder.build());
                }
            }).build();
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Retrofit requires a base URL whose path ends in '/', so a PREF_SERVER_URL with a
            // path and no trailing slash makes this build throw.
            mApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting to the main looper runs onResponse and onFailure, and with
                            // them each Store and callback, on the main thread.
                            mainHandler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .build()
                    .create(RetrofitApi.class);
            mBaseUrl = baseUrl;
        }
        return mApi;
    }

    /**
     * Stores the answer (a list, or one object) in place of the stored objects of that class that
     * have those field values (name, value, ...).
     */
    private <T> Store<T> replacing(final Class<? extends RealmObject> clazz, final Object... fieldValues) {
        return new Store<T>() {
            @Override
            public void store(T data) {
                // A single-object answer is wrapped in a one-element list; a null body, not being
                // a List, becomes a list holding null. For example replacing(Session.class,
                // "period", p, "userKey", u) gives DatabaseManager.replace the name-value sequence
                // period, p, userKey, u.
                mDatabaseManager.replace(clazz, data instanceof List ? (List<?>) data : Collections.singletonList(data), fieldValues);
            }
        };
    }

    /**
     * store may be null for calls whose answer is not kept.
     */
    private <T> void enqueue(Call<T> call, final GenericNetworkCallback<T> callback, final Store<T> store) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                // Only 2xx statuses count as success; the body is stored first so the callback
                // already finds the new rows in the database.
                if (response.isSuccessful()) {
                    if (store != null) {
                        store.store(response.body());
                    }
                    callback.onNetworkResult(response.body());
                } else {
                    // A non-success status, e.g. 503, becomes NetworkError(503, message), which
                    // isServiceClosed reports as closed.
                    onError(call, new NetworkError(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // No usable HTTP answer (no network, timeout, unparsable body) gives code -1 and
                // the exception message.
                onError(call, new NetworkError(-1, t.getMessage()));
            }

            private void onError(Call<T> call, NetworkError error) {
                // Every error is logged with the request URL before the callback hears of it.
                Logg.w(TAG, call.request().url() + " failed: " + error);
                callback.onNetworkError(error);
            }
        });
    }

    /**
     * Signs in; the token is stored for the next calls.
     */
    public void login(String username, String password, GenericNetworkCallback<NetworkLogin> callback) {
        enqueue(api().login(username, password, "password"), callback, new Store<NetworkLogin>() {
            @Override
            public void store(NetworkLogin data) {
                // Stored before the callback runs, so a call made from onNetworkResult already
                // sends the new token.
                Prefs.putString("PREF_TOKEN", data.access_token);
            }
        });
    }

    /**
     * Loads the account: its profile goes to Prefs, its users and foyers to the database.
     */
    public void getUser(GenericNetworkCallback<NetworkUser> callback) {
        enqueue(api().getUser(), callback, new Store<NetworkUser>() {
            @Override
            public void store(NetworkUser data) {
                // Each profile field goes to its own Prefs key; currentPeriod becomes
                // PREF_USER_PERIOD_SCHEDULE, which getAgenda reads.
                Prefs.putString("PREF_USER_FIRSTNAME", data.firstname);
                Prefs.putString("PREF_USER_LASTNAME", data.lastname);
                Prefs.putString("PREF_USER_EMAIL", data.email);
                Prefs.putString("PREF_USER_TYPE", data.userType);
                Prefs.putString("PREF_USER_PERIOD_SCHEDULE", data.currentPeriod);
                Prefs.putString("PREF_USER_SERVICE_DESCRIPTION", data.serviceDescription);
                Prefs.putString("PREF_USER_DA_NUMBER", data.daNumber);
                Prefs.putString("PREF_USER_PROGRAMME_DESCRIPTION", data.programDescription);
                Prefs.putString("PREF_USER_PERMANENT_CODE", data.permanentCode);
                Prefs.putString("PREF_USER_PERIOD_ID_CARD", data.idCardPeriod);
                Prefs.putString("PREF_USER_EXPIRATION_ID_CARD", data.idCardExpiration);
                Prefs.putString("PREF_USER_PICTURE_URL", data.pictureUrl);
                Prefs.putString("PREF_USER_BARCODE_URL", data.barcodeUrl);
                Prefs.putBoolean("PREF_USER_SHOW_AVERAGE", data.showAverage);
                Prefs.putBoolean("PREF_ABSENCE_IS_PRIMAIRE", data.absencePrimaire);
                // users and foyers are passed with no selecting field values.
                mDatabaseManager.replace(InfoStudent.class, data.users);
                mDatabaseManager.replace(InfoFoyer.class, data.foyers);
                // Posted after Prefs and the database are written and before the caller's
                // callback, so a home reload sees the new account.
                EventBus.getDefault().post(new ReloadHomeEvent());
            }
        });
    }

    public void getSessions(String period, String userKey, GenericNetworkCallback<List<NetworkSession>> callback) {
        // Stored sessions of that period and user are replaced by the answer.
        enqueue(api().getSessions(period, userKey), callback, replacing(Session.class, "period", period, "userKey", userKey));
    }

    /**
     * Loads a user's agenda from start to end, then the sessions of the current period that its
     * entries point to.
     */
    public void getAgenda(final Date start, final Date end, final String userKey, final GenericNetworkCallback<List<NetworkAgenda>> callback) {
        // Start and end go out in the web-service date format; this call stores the agenda itself
        // and chains getSessions before the caller hears of it.
        enqueue(api().getAgenda(DateUtils.formatToWebserviceFormat(start), DateUtils.formatToWebserviceFormat(end), userKey),
                new GenericNetworkCallback<List<NetworkAgenda>>() {
                    @Override
                    public void onNetworkResult(final List<NetworkAgenda> agenda) {
                        // Uses the period saved by getUser, or an empty string if getUser has not
                        // run; the caller gets the agenda only after the sessions it points to are
                        // stored.
                        getSessions(Prefs.getString("PREF_USER_PERIOD_SCHEDULE", ""), userKey, new GenericNetworkCallback<List<NetworkSession>>() {
                            @Override
                            public void onNetworkResult(List<NetworkSession> data) {
                                callback.onNetworkResult(agenda);
                            }

                            @Override
                            public void onNetworkError(NetworkError error) {
                                // A session failure reaches the caller as an error even though the
                                // agenda was already stored.
                                callback.onNetworkError(error);
                            }
                        });
                    }

                    @Override
                    public void onNetworkError(NetworkError error) {
                        callback.onNetworkError(error);
                    }
                }, new Store<List<NetworkAgenda>>() {
                    @Override
                    public void store(List<NetworkAgenda> data) {
                        // The user's stored entries in the start-to-end range are deleted first,
                        // then the answer is stored tagged with userKey, so the range holds only
                        // what this answer returned.
                        mDatabaseManager.deleteAgenda(userKey, start, end);
                        mDatabaseManager.store(Agenda.class, data, "userKey", userKey);
                    }
                });
    }

    public void getStudentList(String key, GenericNetworkCallback<List<NetworkStudent>> callback) {
        // Rows are replaced under the class or foyer key.
        enqueue(api().getStudentList(key), callback, replacing(Student.class, "key", key));
    }

    public void getTeacherAbsences(String key, String period, String date, GenericNetworkCallback<NetworkTeacherAbsence> callback) {
        // RetrofitApi.getTeacherAbsences takes the date before the period, unlike this method; the
        // answer replaces stored rows with that key, period and date.
        enqueue(api().getTeacherAbsences(key, date, period), callback, replacing(TeacherAbsence.class, "key", key, "period", period, "date", date));
    }

    /**
     * Declares the absences of a class or foyer for a period and a day; the declaration type says
     * whether anybody is absent (1) or not (0).
     */
    public void sendAbsences(String key, String date, String period, boolean hasAbsences, List<TeacherAbsenceItem> items, GenericNetworkCallback<NetworkGenericResponse> callback) {
        // TeacherAbsenceList's string form is the Gson JSON of the items; the response is not
        // stored.
        enqueue(api().sendAbsences(key, date, period, hasAbsences ? 1 : 0, new TeacherAbsenceList(items)), callback, null);
    }

    public void getFollowUpTemplate(GenericNetworkCallback<List<NetworkFollowUpTemplate>> callback) {
        // The template list is stored with no selecting field values.
        enqueue(api().getFollowUpTemplate(), callback, replacing(FollowUpTemplate.class));
    }

    public void getFollowUps(String userKey, GenericNetworkCallback<List<NetworkFollowUp>> callback) {
        // Follow-ups of that user are replaced by the answer.
        enqueue(api().getNetworkFollowUp(userKey), callback, replacing(FollowUp.class, "userKey", userKey));
    }

    /**
     * Creates a follow-up when key is a student's, or updates the follow-up of that key.
     */
    public void sendFollowUp(String key, FollowUp followUp, GenericNetworkCallback<NetworkGenericResponse> callback) {
        // Time is sent as HH:mm with Locale.US so digits stay ASCII on any device locale: hour 9,
        // minute 5 gives "09:05". Nothing is stored.
        enqueue(api().sendFollowUp(key,
                DateUtils.formatToWebserviceFormat(followUp.getDate()),
                String.format(Locale.US, "%02d:%02d", followUp.getHour(), followUp.getMin()),
                followUp.getGroupingKey(),
                followUp.getCommentKey(),
                followUp.getPointsCount(),
                followUp.getDetails(),
                followUp.getConsequenceKey()), callback, null);
    }

    public void getEvaluation(String sessionKey, String studentKey, String step, String skillKey, GenericNetworkCallback<NetworkEvaluation> callback) {
        // Results are replaced under all four keys, so each combination of session, step, skill
        // and student is kept apart.
        enqueue(api().getEvaluation(sessionKey, studentKey, step, skillKey), callback, replacing(Evaluation.class,
                "sessionKey", sessionKey, "step", step, "skillKey", skillKey, "studentKey", studentKey));
    }

    public void downloadDocument(String documentKey, GenericNetworkCallback<NetworkDownloadAttachment> callback) {
        // The answer holds the file's URL and is not stored; fetching the file itself is left to
        // the caller.
        enqueue(api().getDocument(documentKey), callback, null);
    }

    public void getInboxReceiversStudent(String period, String sessionKey, GenericNetworkCallback<List<NetworkInboxReceiver>> callback) {
        // Receivers are replaced by period and session key.
        enqueue(api().getInboxReceiversStudent(period, sessionKey), callback, replacing(InboxReceiver.class, "period", period, "sessionKey", sessionKey));
    }

    public void getInboxFolders(GenericNetworkCallback<List<NetworkInboxFolder>> callback) {
        // Folders are stored with no selecting field values.
        enqueue(api().getInboxFolders(), callback, replacing(InboxFolder.class));
    }

    public void getInboxMessages(int folder, GenericNetworkCallback<List<NetworkInboxMessage>> callback) {
        // Messages of that folder number are replaced by the answer.
        enqueue(api().getInboxMessagesByFolder(folder, 0), callback, replacing(InboxMessage.class, "folder", folder));
    }

    /**
     * Sends a message to the receivers; messageKey names the message it answers, if any.
     */
    public void sendMessage(List<InboxReceiver> receivers, String subject, String text, boolean urgent, String messageKey, GenericNetworkCallback<NetworkGenericResponse> callback) {
        // Receiver ids are joined with commas: ids a and b give "a,b", and an empty list gives an
        // empty string.
        List<String> ids = new ArrayList<>();
        for (InboxReceiver receiver : receivers) {
            ids.add(receiver.getId());
        }
        // Each value goes as its own text/plain part; two parts are always empty, urgent becomes
        // "true" or "false", a null messageKey becomes an empty string, and the empty map adds no
        // further parts.
        enqueue(api().sendMessage(part(TextUtils.join(",", ids)), part(""), part(""), part(subject), part(text),
                part(String.valueOf(urgent)), part(messageKey == null ? "" : messageKey), new HashMap<String, RequestBody>()), callback, null);
    }

    private static RequestBody part(String value) {
        // OkHttp adds charset=utf-8 to a text/plain type with no charset and encodes the value as
        // UTF-8; value must not be null.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Sessions canceled from that date on.
     */
    public void getCanceledSessions(String startDate, GenericNetworkCallback<List<NetworkCanceledSession>> callback) {
        // Stored rows are replaced under the same startDate string sent to the server.
        enqueue(api().getCanceledSessions(startDate), callback, replacing(CanceledSession.class, "startDate", startDate));
    }

    public void startSearch(String query, GenericNetworkCallback<List<NetworkSearch>> callback) {
        // Results are kept per query, replacing earlier results of the same query.
        enqueue(api().startSearch(query), callback, replacing(SearchResult.class, "query", query));
    }

    public void getInfoTabs(GenericNetworkCallback<List<NetworkInfoTabsList>> callback) {
        // Tabs are stored with no selecting field values.
        enqueue(api().getInfoTabs(), callback, replacing(InfoTab.class));
    }

    public void getNotifications(GenericNetworkCallback<NetworkListNotifications> callback) {
        // The answer is one object, so replacing wraps it in a one-element list before storing it
        // as NotificationSettings.
        enqueue(api().getNotifications(), callback, replacing(NotificationSettings.class));
    }

    /**
     * Registers to the notifications whose choice is true, in the order of NotificationSettings.getChoices().
     */
    public void sendNotificationRegistrations(boolean[] choices, GenericNetworkCallback<NetworkGenericResponse> callback) {
        // choices needs at least eight entries, or the array access throws before any request;
        // entries past the eighth are ignored.
        enqueue(api().sendNotificationRegistrations(choices[0], choices[1], choices[2], choices[3], choices[4], choices[5], choices[6], choices[7]), callback, null);
    }

    public void sendSuggestion(String text, GenericNetworkCallback<NetworkGenericResponse> callback) {
        // Nothing is stored; only the callback hears the result.
        enqueue(api().sendSuggestion(text), callback, null);
    }
}
