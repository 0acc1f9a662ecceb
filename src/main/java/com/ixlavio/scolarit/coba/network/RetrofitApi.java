package com.ixlavio.scolarit.coba.network;

import com.ixlavio.scolarit.coba.model.TeacherAbsenceList;
import com.ixlavio.scolarit.coba.model.network.BaseNetworkModel;
import com.ixlavio.scolarit.coba.model.network.NetworkAccessAllowed;
import com.ixlavio.scolarit.coba.model.network.NetworkAgenda;
import com.ixlavio.scolarit.coba.model.network.NetworkCanceledSession;
import com.ixlavio.scolarit.coba.model.network.NetworkDownloadAttachment;
import com.ixlavio.scolarit.coba.model.network.NetworkEvaluation;
import com.ixlavio.scolarit.coba.model.network.NetworkEvaluationSee;
import com.ixlavio.scolarit.coba.model.network.NetworkFollowUp;
import com.ixlavio.scolarit.coba.model.network.NetworkFollowUpTemplate;
import com.ixlavio.scolarit.coba.model.network.NetworkGenericResponse;
import com.ixlavio.scolarit.coba.model.network.NetworkInboxFolder;
import com.ixlavio.scolarit.coba.model.network.NetworkInboxMessage;
import com.ixlavio.scolarit.coba.model.network.NetworkInboxReceiver;
import com.ixlavio.scolarit.coba.model.network.NetworkInfoTabsList;
import com.ixlavio.scolarit.coba.model.network.NetworkListNotifications;
import com.ixlavio.scolarit.coba.model.network.NetworkLogin;
import com.ixlavio.scolarit.coba.model.network.NetworkMessageList;
import com.ixlavio.scolarit.coba.model.network.NetworkSearch;
import com.ixlavio.scolarit.coba.model.network.NetworkSemester;
import com.ixlavio.scolarit.coba.model.network.NetworkSession;
import com.ixlavio.scolarit.coba.model.network.NetworkStudent;
import com.ixlavio.scolarit.coba.model.network.NetworkStudentAbsence;
import com.ixlavio.scolarit.coba.model.network.NetworkStudentInfos;
import com.ixlavio.scolarit.coba.model.network.NetworkTeacherAbsence;
import com.ixlavio.scolarit.coba.model.network.NetworkUser;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Interface defining all Retrofit API calls
 */
public interface RetrofitApi {

    /**
     * Send login request to server
     *
     * @param Username  Login
     * @param Password  Password
     * @param GrantType Type of grant
     * @return Data to auth the user
     */
    @FormUrlEncoded
    @POST("token")
    Call<NetworkLogin> login(
            @Field("username") String Username,
            @Field("password") String Password,
            @Field("grant_type") String GrantType
    );

    /**
     * Retrieve user infos
     *
     * @return User infos
     */
    @GET("api/informations")
    Call<NetworkUser> getUser();

    /**
     * Retrieve list of students of a class
     *
     * @param Classe Class key
     * @return List of students
     */
    @GET("api/listeclasse")
    Call<List<NetworkStudent>> getStudentList(
            @Query("cleClasse") String Classe
    );

    /**
     * Retrieve school year semesters
     *
     * @return List of semesters
     */
    @GET("api/periodesEtudes")
    Call<List<NetworkSemester>> getSemesters();

    /**
     * Retrieve inbox folders
     *
     * @return List of inbox folders
     */
    @GET("api/messagerie/dossiers")
    Call<List<NetworkInboxFolder>> getInboxFolders();

    /**
     * Retrieve messages in specific folder
     *
     * @param NoDossier       Folder number
     * @param DernierMessages Message number
     * @return List of folder's messages
     */
    @GET("api/messagerie/messages")
    Call<List<NetworkInboxMessage>> getInboxMessagesByFolder(
            @Query("numeroDossier") int NoDossier,
            @Query("numeroMessage") int DernierMessages
    );

    /**
     * Retrieve list of messages
     *
     * @return List of messages
     */
    @GET("api/messagerie/listeMessages")
    Call<List<NetworkMessageList>> getMessageList();

    /**
     * Get all possible receivers of other users
     *
     * @param PeriodeEtudes Period number
     * @param TypeAutre     Type of other receivers
     * @return List of all other's receivers possibilities
     */
    @GET("api/messagerie/destinataires/autres")
    Call<List<NetworkInboxReceiver>> getInboxReceiversOthers(
            @Query("periodeEtudes") String PeriodeEtudes,
            @Query("typeAutres") String TypeAutre
    );

    /**
     * Get all possible receivers of departments
     *
     * @param PeriodeEtudes Period number
     * @return List of all department receivers possibilities
     */
    @GET("api/messagerie/destinataires/departement")
    Call<List<NetworkInboxReceiver>> getInboxReceiversDepartment(
            @Query("periodeEtudes") String PeriodeEtudes
    );

    /**
     * Get all possible receivers of parents
     *
     * @param CleUniqueEleve Student ID
     * @return List of parent receivers
     */
    @GET("api/messagerie/destinataires/responsables")
    Call<List<NetworkInboxReceiver>> getInboxReceiversParent(
            @Query("cleUniqueEleve") String CleUniqueEleve
    );

    /**
     * Get all possible student receivers
     *
     * @param PeriodeEtudes Period number
     * @param ClasseEleve   Class ID
     * @return List of all students
     */
    @GET("api/messagerie/destinataires/eleves")
    Call<List<NetworkInboxReceiver>> getInboxReceiversStudent(
            @Query("periodeEtudes") String PeriodeEtudes,
            @Query("cleClasse") String ClasseEleve
    );

    /**
     * Change message's folder
     *
     * @param cur Original folder number
     * @param msg Message ID
     * @param dst Destination folder number
     * @return Operation status: success?
     */
    @POST("api/messagerie/deplacerMessage")
    @FormUrlEncoded
    Call<NetworkGenericResponse> moveMessage(
            @Field("noDossier") int cur,
            @Field("noMessage") int msg,
            @Field("noDossierDestination") int dst
    );

    /**
     * Send new message to others
     *
     * @param ToReceivers  Main "To" receivers
     * @param CcReceivers  CC'ed receivers
     * @param CciReceivers Invisible CC'ed receivers
     * @param Subject      Message's subject
     * @param Text         Message's content
     * @param Urgent       Urgency
     * @param MessageKey   Related message ID if any
     * @param Attachments  Message's attachments (if any)
     * @return Operation status: success?
     */
    @POST("api/messagerie/nouveauMessage")
    @Multipart
    Call<NetworkGenericResponse> sendMessage(
            @Part("NoSeqWebDestinataireA") RequestBody ToReceivers,
            @Part("NoSeqWebDestinataireCC") RequestBody CcReceivers,
            @Part("NoSeqWebDestinataireCCi") RequestBody CciReceivers,
            @Part("Objet") RequestBody Subject,
            @Part("Texte") RequestBody Text,
            @Part("Urgent") RequestBody Urgent,
            @Part("CleUniqueMessageSource") RequestBody MessageKey,
            @PartMap Map<String, RequestBody> Attachments
    );

    /**
     * Mark message as read
     *
     * @param Folder  Folder of message
     * @param Message Message ID
     * @return Operation status: success?
     */
    @POST("api/messagerie/messageLu")
    @FormUrlEncoded
    Call<NetworkGenericResponse> sendMessageReadState(
            @Field("noDossier") int Folder,
            @Field("noMessage") int Message
    );

    /**
     * Download attachment of specified folder/message
     *
     * @param Folder Message's folder ID
     * @param Msg    Message ID
     * @param Att    Attachment ID
     * @return Attachment data
     */
    @GET("api/messagerie/piecejointe")
    Call<NetworkDownloadAttachment> getAttachment(
            @Query("noDossier") int Folder,
            @Query("noMessage") int Msg,
            @Query("noPieceJointe") String Att
    );

    /**
     * Delete specified message
     *
     * @param Msg Message ID
     * @return Operation status: success?
     */
    @POST("api/messagerie/epurerMessage")
    @FormUrlEncoded
    Call<NetworkGenericResponse> deleteMessage(
            @Field("noMessage") int Msg
    );

    /**
     * Retrieve student absences
     *
     * @param Year  Year
     * @param Month Month
     * @param Eleve Student ID
     * @return List of absences
     */
    @GET("api/absence/liste")
    Call<List<NetworkStudentAbsence>> getStudentAbsences(
            @Query("annee") String Year,
            @Query("mois") String Month,
            @Query("cleUniqueEleve") String Eleve
    );

    /**
     * Retrieve student's sessions (registered) for specified period
     *
     * @param Period  Period number
     * @param Student Student ID
     * @return List of student sessions for period
     */
    @GET("api/inscriptions")
    Call<List<NetworkSession>> getSessions(
            @Query("periodeEtudes") String Period,
            @Query("cleUniqueEleve") String Student
    );

    /**
     * Retrieve canceled sessions
     *
     * @param Start Start date
     * @return List of canceled sessions
     */
    @GET("api/coursAnnules")
    Call<List<NetworkCanceledSession>> getCanceledSessions(
            @Query("DateDebut") String Start
    );

    /**
     * Get ressources documents
     *
     * @param Cle Document key
     * @return Encoded document
     */
    @GET("api/classe/document")
    Call<NetworkDownloadAttachment> getDocument(
            @Query("cleDocument") String Cle
    );

    /**
     * Get student agenda for period
     *
     * @param Start Period start date
     * @param End   Period end date
     * @param Eleve Student ID
     * @return List of tasks from this period
     */
    @GET("api/agenda")
    Call<List<NetworkAgenda>> getAgenda(
            @Query("dateDebut") String Start,
            @Query("dateFin") String End,
            @Query("cleUniqueEleve") String Eleve
    );

    /**
     * Retrieve student absences of specific teacher
     *
     * @param Class  Current class (from students)
     * @param Date   Specific date
     * @param Period Period number
     * @return List of teacher's students with declaration status
     */
    @GET("api/absence/listeAbsences")
    Call<NetworkTeacherAbsence> getTeacherAbsences(
            @Query("cleClasse") String Class,
            @Query("date") String Date,
            @Query("noPeriode") String Period
    );

    /**
     * Send absences to server
     *
     * @param Class  Current class (from students)
     * @param Date   Declaration date
     * @param Period Period number
     * @param Type   Declaration type
     * @param Eleves List of students with their declarations
     * @return Operation status: success?
     */
    @POST("api/absence/modifierAbsence")
    @FormUrlEncoded
    Call<NetworkGenericResponse> sendAbsences(
            @Field("CleClasse") String Class,
            @Field("Date") String Date,
            @Field("NoPeriode") String Period,
            @Field("TypeDeclaration") int Type,
            @Field("Eleves") TeacherAbsenceList Eleves
    );

    /**
     * Retrieve data related to student for specified information type
     *
     * @param Eleve  Student ID
     * @param Offset Information type
     * @return Student information of the requested type
     */
    @GET("api/eleve/information")
    Call<NetworkStudentInfos> getStudentInfos(
            @Query("cleUniqueEleve") String Eleve,
            @Query("typeInformation") int Offset
    );

    /**
     * Get infos tabs data
     *
     * @return List of all informations
     */
    @GET("info/onglets.json")
    Call<List<NetworkInfoTabsList>> getInfoTabs();

    /**
     * Retrieve list of events on follow up
     *
     * @param CleUniqueEleve Student ID
     * @return List of follow-up events for student
     */
    @GET("api/suivi/liste")
    Call<List<NetworkFollowUp>> getNetworkFollowUp(
            @Query("cleUniqueEleve") String CleUniqueEleve
    );

    /**
     * Get list of possible follow-up types
     *
     * @return List of all possible types
     */
    @GET("api/ListesSuivi")
    Call<List<NetworkFollowUpTemplate>> getFollowUpTemplate();

    /**
     * Send modification to follow-up
     *
     * @param Suivi         Follow up ID
     * @param Date          Date of event
     * @param Heure         Hour of event
     * @param Type          Grouping key
     * @param Commentaire   Comment Key
     * @param Points        Count of points
     * @param Details       Event description
     * @param Consequence   Consequence key
     * @return Operation status: success?
     */
    @POST("api/suivi/modifierSuivi")
    @FormUrlEncoded
    Call<NetworkGenericResponse> sendFollowUp(
            @Field("CleUniqueSuivi") String Suivi,
            @Field("Date") String Date,
            @Field("Heure") String Heure,
            @Field("CleUniqueRegroupement") String Type,
            @Field("CleUniqueCommentaire") String Commentaire,
            @Field("NombrePoints") int Points,
            @Field("Details") String Details,
            @Field("CleUniqueConsequence") String Consequence
    );

    /**
     * Delete specified follow up
     *
     * @param CleUniqueSuivi Follow Up ID
     * @return Operation status: success?
     */
    @POST("api/suivi/supprimerSuivi")
    @FormUrlEncoded
    Call<NetworkGenericResponse> removeFollowUp(
            @Field("CleUniqueSuivi") String CleUniqueSuivi
    );

    /**
     * Get list of possible notifications
     *
     * @return List of all possible notifications to register
     */
    @GET("api/configuration/listeNotifications")
    Call<NetworkListNotifications> getNotifications();

    /**
     * Send notification registrations
     *
     * @param NouveauMessage            true if new message
     * @param NouveauMessageDuCollege   true if new message from college
     * @param NouvelleRessource         true if new resource
     * @param nouveauResultat           true if new result
     * @param CoursAnnules              true if canceled session
     * @param ChangementDeLocal         true if local change
     * @param Absences                  true if declared abs
     * @param Suivi                     true if new follow-up
     * @return Operation status: success?
     */
    @POST("api/configuration/notifications")
    @FormUrlEncoded
    Call<NetworkGenericResponse> sendNotificationRegistrations(
            @Field("NouveauMessage") boolean NouveauMessage,
            @Field("NouveauMessageDuCollege") boolean NouveauMessageDuCollege,
            @Field("NouvelleRessource") boolean NouvelleRessource,
            @Field("NouveauResultat") boolean nouveauResultat,
            @Field("CoursAnnules") boolean CoursAnnules,
            @Field("ChangementDeLocal") boolean ChangementDeLocal,
            @Field("Absences") boolean Absences,
            @Field("Suivi") boolean Suivi
    );

    /**
     * Send user suggestion
     *
     * @param Commentaire   User's suggestion
     * @return Operation status: success?
     */
    @POST("api/commentaire")
    @FormUrlEncoded
    Call<NetworkGenericResponse> sendSuggestion(
        @Field("commentaire") String Commentaire
    );

    /**
     * Start a search
     *
     * @param Recherche Search query
     * @return List of search results
     */
    @GET("api/recherche")
    Call<List<NetworkSearch>> startSearch(
            @Query("Recherche") String Recherche
    );

    /**
     * Retrieve list of grades
     *
     * @param cleClasse         Student class
     * @param cleUniqueEleve    Student key
     * @param cleEtape          Period's key
     * @param cleCompetence     Course's key
     *
     * @return Network formatted evaluations
     */
    @GET("api/inscription/evaluations")
    Call<NetworkEvaluation> getEvaluation(
            @Query("cleClasse") String cleClasse,
            @Query("cleUniqueEleve") String cleUniqueEleve,
            @Query("Etape") String cleEtape,
            @Query("Competence") String cleCompetence
    );

    @FormUrlEncoded
    @POST("api/inscription/evaluationsConsultees")
    Call<NetworkEvaluationSee> evaluationSee(
            @Field("cleClasse") String cleClasse
    );

    /**
     * Checks if the login is valid/allowed
     */
    @GET("api/accesPermis")
    Call<NetworkAccessAllowed> checkAllowLogin();

    /**
     * Checks if the service is enabled or disabled
     */
    @GET("api/fermetureActive")
    Call<BaseNetworkModel> checkServiceEnabled();
}
