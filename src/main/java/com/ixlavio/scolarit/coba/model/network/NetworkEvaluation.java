package com.ixlavio.scolarit.coba.model.network;

import com.ixlavio.scolarit.coba.model.EvaluationCategory;

import java.util.List;

/**
 * The evaluation results of a student (fields as in Evaluation).
 */
public class NetworkEvaluation extends BaseNetworkModel {

    public List<EvaluationCategory> categoryList;
}
