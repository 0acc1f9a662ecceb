package com.ixlavio.scolarit.coba.fragment.chart;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.callbacks.ChartWidgetListener;
import com.ixlavio.scolarit.coba.model.Evaluation;
import com.ixlavio.scolarit.coba.model.EvaluationCategory;
import com.ixlavio.scolarit.coba.model.EvaluationWork;
import com.ixlavio.scolarit.coba.model.EvaluationWrapper;
import com.ixlavio.scolarit.coba.utils.Logg;
import com.ixlavio.scolarit.coba.utils.NumberUtils;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericRecyclerAdapter;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericWidgetView;
import com.ixlavio.scolarit.coba.widget.CategoryChartWidget;
import com.ixlavio.scolarit.coba.widget.PieChartWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Evaluation pie chart fragment.
 */
public class EvaluationPieChartFragment extends BaseFragment implements ChartWidgetListener {
	private static final String TAG = EvaluationPieChartFragment.class.getName();
	@Bind(R.id.recycler_view)
	RecyclerView mRecycler;
	private GenericRecyclerAdapter<List<EvaluationWrapper>> mAdapter;
	// result
	@Bind(R.id.result_layout)
	ViewGroup mResultLayout;
	@Bind(R.id.work_description_text)
	TextView mDescriptionText;
	@Bind(R.id.work_points_text)
	TextView mPointsText;
	@Bind(R.id.work_final_note_text)
	TextView mPointsOfFinalText;
	// data
	private String mSessionKey;
	private String mStep;
	private String mSkillKey;
	private String mStudentKey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must be bound first. initRecyclerView must run before initData, because initData
		// adds rows to mAdapter.
		View rootView = inflater.inflate(R.layout.fragment_evaluation_pie_chart, container, false);
		ButterKnife.bind(this, rootView);
		// get extras from bundle
		mSessionKey = getArguments().getString("EXTRA_EVALUATION_KEY");
		mStep = getArguments().getString("EXTRA_EVALUATION_STEP");
		mSkillKey = getArguments().getString("EXTRA_EVALUATION_SKILL");
		mStudentKey = getArguments().getString("EXTRA_STUDENT_KEY");
		Logg.d(TAG, "mSessionKey=" + mSessionKey + " mStep=" + mStep + " mSkillKey=" + mSkillKey);
		initRecyclerView();
		initData();

		return rootView;
	}

	/**
	 * New instance evaluation pie chart fragment.
	 *
	 * @param sessionKey the session key
	 * @param step       the step
	 * @param skillKey   the skill key
	 * @param studentKey the student key
	 * @return the evaluation pie chart fragment
	 */
	public static EvaluationPieChartFragment newInstance(String sessionKey, String step, String skillKey, String studentKey) {
		// These keys must match those read in onCreateView; any key not set reads back as null.
		EvaluationPieChartFragment fragment = new EvaluationPieChartFragment();
		Bundle args = new Bundle();
		args.putString("EXTRA_EVALUATION_KEY", sessionKey);
		args.putString("EXTRA_EVALUATION_STEP", step);
		args.putString("EXTRA_EVALUATION_SKILL", skillKey);
		args.putString("EXTRA_STUDENT_KEY", studentKey);
		fragment.setArguments(args);
		return fragment;
	}

	private void initRecyclerView() {
		mRecycler.setHasFixedSize(true);
		mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Rows follow the same model as the mean deviation chart: a one-element CATEGORY list as a
		// header, then one list holding all WORK wrappers of that category, drawn as a single pie.
		mAdapter = new GenericRecyclerAdapter<List<EvaluationWrapper>>(getActivity()) {
			// multiple type implementation
			@Override
			public int getItemViewType(int position) {
				// The first element decides the type, so lists must not mix types. An empty list
				// would throw.
				return get(position).get(0).getType() == EvaluationWrapper.TYPE.CATEGORY ? 0 : 1;
			}

			@Override
			public GenericWidgetView<List<EvaluationWrapper>> getItemView(ViewGroup parent, int viewType) {
				return viewType == 0 ? new CategoryChartWidget(getActivity()) : new PieChartWidget(getActivity());
			}

			@Override
			public void manageView(List<EvaluationWrapper> data, ViewHolder holder, int position) {
				// check if widget = pie chart
				if (getItemViewType(position) == 1) {
					// The listener is set on every bind, so recycled pie widgets keep reporting
					// clicks here.
					PieChartWidget widget = (PieChartWidget) holder.widgetView;
					// add listener
					widget.setListener(EvaluationPieChartFragment.this);
				}
			}
		};
		mRecycler.setAdapter(mAdapter);
	}

	private void initData() {
		// load all categories
		Evaluation evaluation = mDatabaseManager.getEvaluation(mSessionKey, mStep, mSkillKey, mStudentKey);
		if (evaluation != null) {
			for (EvaluationCategory category : evaluation.getCategoryList()) {
				// load all work
				List<EvaluationWrapper> evaluationWorkList = new ArrayList<>();
				// No work is filtered out here, so absent work with a zero note also appears in
				// the pie.
				for (EvaluationWork work : category.getEvaluationWorkList()) {
					// add work
					evaluationWorkList.add(new EvaluationWrapper(EvaluationWrapper.TYPE.WORK, null, work));
				}
				// Categories without any work get no header row.
				if (!evaluationWorkList.isEmpty()) {
					// add category
					List<EvaluationWrapper> categoryList = new ArrayList<>();
					categoryList.add(new EvaluationWrapper(EvaluationWrapper.TYPE.CATEGORY, category, null));
					mAdapter.add(categoryList);
					// then add work
					mAdapter.add(evaluationWorkList);
				}
			}
		}
	}

	/**
	 * List callback when user click on a chart item.
	 *
	 * @param work note selected
	 */
	@Override
	public void onChartItemClick(EvaluationWork work) {
		mResultLayout.setVisibility(View.VISIBLE);
		mDescriptionText.setText(work.getDescription());
		mPointsText.setText(getNote(work));
		// Points on the final note are shown only for graded work, meaning a non-empty state.
		mPointsOfFinalText.setText(work.getState().isEmpty() ? "" : String.valueOf(work.getPointOnFinalNote()));
		mPointsText.setTextColor(getColorFromState(getContext(), work));
	}

	/**
	 * Get color int based on work state.
	 *
	 * @param context the context
	 * @param work    the work
	 * @return the int
	 */
	public static int getColorFromState(Context context, EvaluationWork work) {
		// State "E" maps to red and "R" to green. Any other state, including empty and "A", maps
		// to gray. Only the context is needed to resolve the color.
		int resColors = R.color.chart_gray;
		if (work.getState().equals("E")) {
			resColors = R.color.chart_red;
		} else if (work.getState().equals("R")) {
			resColors = R.color.chart_green;
		}
		return context.getResources().getColor(resColors);
	}

	/**
	 * List callback when user hit empty list.
	 */
	@Override
	public void onChartNothingClick() {
		// INVISIBLE keeps the layout's space reserved, so surrounding views do not move.
		mResultLayout.setVisibility(View.INVISIBLE);
	}

	private String getNote(EvaluationWork work) {
		String pointsText;
		// These rules match the mean deviation fragment. Ungraded work shows the max points. A
		// zero note with a comment and state "A" or "E" shows the comment. Otherwise it shows
		// note, max and percent rounded up, e.g. 4.5 of 20 gives 22.5, shown as 23.
		if (work.getNote() == 0.0 && work.getState().isEmpty()) {
			// work has not been graded, update text to display number of points
			pointsText = mLangUtils.getString(R.string.evaluation_max_points_format, NumberUtils.formatDouble(work.getNoteMax()));
		} else if (work.getNote() == 0.0 && !work.getComment().isEmpty() && (work.getState().equals("A") || work.getState().equals("E"))) {
			// work has been graded, and the student has not done it, update note string
			// with the comment stored
			pointsText = work.getComment();
		} else {
			// update everything text that is displayed in this textview
			int resPercent = (int) Math.ceil(work.getNote() * 100 / work.getNoteMax());
			pointsText = mLangUtils.getString(R.string.evaluation_points_format_same_line, NumberUtils.formatDouble(work.getNote()), NumberUtils.formatDouble(work.getNoteMax()), resPercent);
		}
		return pointsText;
	}
}
