/*
 * Gson-parsed session of a user; its teacher, document and skill lists are parsed straight into
 * Realm model types, and getSessions stores the answer list as Session records selected by period
 * and userKey.
 */
package com.ixlavio.scolarit.coba.model.network;

import com.ixlavio.scolarit.coba.model.SessionResource;
import com.ixlavio.scolarit.coba.model.SessionSkill;
import com.ixlavio.scolarit.coba.model.Teacher;

import java.util.List;

/**
 * A session of a user (fields as in Session).
 */
public class NetworkSession extends BaseNetworkModel {

    public String key;
    public String code;
    public String group;
    public String title;
    public int currentStep;
    public List<Teacher> teacherList;
    public List<SessionResource> documentList;
    public List<SessionSkill> skillList;
}
