/*
 * Builds a scrolling list of chart rows for one evaluation. The evaluation is fetched from the
 * database using the session, step, skill and student keys passed in the arguments bundle. Each
 * category with work left after filtering becomes two adapter rows: a one-element header list,
 * then the list of its work. Bar chart rows report clicks back to this fragment, which fills a
 * result panel with the work's points, its average and a color that compares the two. onCreateView
 * must bind views first, and the adapter must exist before initData adds rows to it.
 */
package com.ixlavio.scolarit.coba.fragment.chart;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pixplicity.easyprefs.library.Prefs;
import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.callbacks.ChartWidgetListener;
import com.ixlavio.scolarit.coba.model.Evaluation;
import com.ixlavio.scolarit.coba.model.EvaluationCategory;
import com.ixlavio.scolarit.coba.model.EvaluationWork;
import com.ixlavio.scolarit.coba.model.EvaluationWrapper;
import com.ixlavio.scolarit.coba.utils.ImageUtils;
import com.ixlavio.scolarit.coba.utils.Logg;
import com.ixlavio.scolarit.coba.utils.NumberUtils;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericRecyclerAdapter;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericWidgetView;
import com.ixlavio.scolarit.coba.widget.CategoryChartWidget;
import com.ixlavio.scolarit.coba.widget.MeanDeviationBarChartWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Evaluation mean deviation chart fragment.
 */
public class EvaluationMeanDeviationChartFragment extends BaseFragment implements ChartWidgetListener {
	private static final String TAG = EvaluationMeanDeviationChartFragment.class.getName();
	@Bind(R.id.recycler_view)
	RecyclerView mRecycler;
	/**
	 * Each adapter item is a whole list of wrappers, and the type of its first element decides
	 * which widget draws the row.
	 */
	private GenericRecyclerAdapter<List<EvaluationWrapper>> mAdapter;
	// result
	@Bind(R.id.result_layout)
	ViewGroup mResultLayout;
	@Bind(R.id.work_description_text)
	TextView mDescriptionText;
	@Bind(R.id.work_points_text)
	TextView mPointsText;
	@Bind(R.id.work_average_text)
	TextView mAverageText;
	@Bind(R.id.work_average_header_text)
	TextView mAverageHeaderText;
	/**
	 * The orange and green dots are tinted in initDots with the same two colors that
	 * onChartItemClick applies to the points text.
	 */
	@Bind(R.id.dot_note_orange)
	View mDotNoteOrange;
	@Bind(R.id.dot_note_green)
	View mDotNoteGreen;
	// data
	private String mSessionKey;
	private String mStep;
	private String mSkillKey;
	private String mStudentKey;
	// preferences
	private boolean mShowAverage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_evaluation_mean_deviation_chart, container, false);
		// Binding must happen before the init calls below, because they use mRecycler and the dot
		// views.
		ButterKnife.bind(this, rootView);
		// get extras from bundle
		mSessionKey = getArguments().getString("EXTRA_EVALUATION_KEY");
		mStep = getArguments().getString("EXTRA_EVALUATION_STEP");
		mSkillKey = getArguments().getString("EXTRA_EVALUATION_SKILL");
		mStudentKey = getArguments().getString("EXTRA_STUDENT_KEY");
		// PREF_USER_SHOW_RANG5 is read here only for the log line, with a default of true.
		Logg.d(TAG, "mSessionKey=" + mSessionKey + " mStep=" + mStep + " mSkillKey=" + mSkillKey + " rang5=" + Prefs.getBoolean("PREF_USER_SHOW_RANG5", true));
		// initRecyclerView must come before initData, which adds rows to mAdapter.
		initRecyclerView();
		initDots();
		initData();

		return rootView;
	}

	/**
	 * New instance evaluation mean deviation chart fragment.
	 *
	 * @param sessionKey the session key
	 * @param step       the step
	 * @param skillKey   the skill key
	 * @param studentKey the student key
	 * @return the evaluation mean deviation chart fragment
	 */
	public static EvaluationMeanDeviationChartFragment newInstance(String sessionKey, String step, String skillKey, String studentKey) {
		EvaluationMeanDeviationChartFragment fragment = new EvaluationMeanDeviationChartFragment();
		Bundle args = new Bundle();
		// These argument keys must match the strings onCreateView reads back.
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
		mAdapter = new GenericRecyclerAdapter<List<EvaluationWrapper>>(getActivity()) {
			// multiple type implementation
			@Override
			public int getItemViewType(int position) {
				// A list starting with a category wrapper gives type 0 and any other list gives
				// type 1; get(0) relies on every list being non-empty, which initData ensures.
				return get(position).get(0).getType() == EvaluationWrapper.TYPE.CATEGORY ? 0 : 1;
			}

			@Override
			public GenericWidgetView<List<EvaluationWrapper>> getItemView(ViewGroup parent, int viewType) {
				return viewType == 0 ? new CategoryChartWidget(getActivity()) : new MeanDeviationBarChartWidget(getActivity());
			}

			@Override
			public void manageView(List<EvaluationWrapper> data, ViewHolder holder, int position) {
				// check if widget = bar chart
				if (getItemViewType(position) == 1) {
					// The cast holds because getItemView creates a MeanDeviationBarChartWidget for
					// every type 1 row.
					MeanDeviationBarChartWidget widget = (MeanDeviationBarChartWidget) holder.widgetView;
					// add listener
					widget.setListener(EvaluationMeanDeviationChartFragment.this);
					// set min & max values
					widget.setMinValue(-100);
					// Together with the minimum above, this fixes every bar row's scale at -100 to
					// 100, and both values are set again each time a row is bound.
					widget.setMaxValue(100);
				}
			}
		};
		mRecycler.setAdapter(mAdapter);
	}

	private void initData() {
		// The preference is read once per view creation and defaults to false, so averages are
		// hidden unless the user turned them on.
		mShowAverage = Prefs.getBoolean("PREF_USER_SHOW_AVERAGE", false);
		// load all categories
		Evaluation evaluation = mDatabaseManager.getEvaluation(mSessionKey, mStep, mSkillKey, mStudentKey);
		// With no matching evaluation, no rows are added and the list stays empty.
		if (evaluation != null) {
			for (EvaluationCategory category : evaluation.getCategoryList()) {
				// load all work
				List<EvaluationWrapper> evaluationWorkList = new ArrayList<>();
				for (EvaluationWork work : category.getEvaluationWorkList()) {
					// add work
					if (work.getState().equals("A") && work.getNote() == 0) {
						// Work in state "A" with a zero note is dropped; state "A" with a note of
						// 3 is kept.
						continue;
					}
					evaluationWorkList.add(new EvaluationWrapper(EvaluationWrapper.TYPE.WORK, null, work));
				}
				// Categories with no remaining work get neither a header nor a row, which keeps
				// every adapter list non-empty.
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

	private void initDots() {
		// The same white circle is tinted twice, giving separate green and orange drawables.
		Drawable green = ImageUtils.changeDrawableColor(getActivity(), R.drawable.circle_white, getResources().getColor(R.color.chart_green));
		Drawable orange = ImageUtils.changeDrawableColor(getActivity(), R.drawable.circle_white, getResources().getColor(R.color.chart_orange));
		// check if api level is Jelly Bean or above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// setBackground needs Jelly Bean; older devices use setBackgroundDrawable instead.
			mDotNoteOrange.setBackground(orange);
			mDotNoteGreen.setBackground(green);
		} else {
			mDotNoteOrange.setBackgroundDrawable(orange);
			mDotNoteGreen.setBackgroundDrawable(green);
		}
	}

	private String getNote(EvaluationWork work) {
		String pointsText;
		// The cases are checked in order: a zero note with an empty state shows only the maximum
		// points; a zero note with a comment and state "A" or "E" shows the comment; anything else
		// shows the note, the maximum and a percentage.
		if (work.getNote() == 0 && work.getState().isEmpty()) {
			// work has not been graded, update text to display number of points
			pointsText = mLangUtils.getString(R.string.evaluation_max_points_format, NumberUtils.formatDouble(work.getNoteMax()));
		} else if (work.getNote() == 0 && !work.getComment().isEmpty() && (work.getState().equals("A") || work.getState().equals("E"))) {
			// work has been graded, and the student has not done it, update note string
			// with the comment stored
			pointsText = work.getComment();
		} else {
			// update everything text that is displayed in this textview
			int resPercent = (int) Math.ceil(work.getNote() * 100 / work.getNoteMax());
			// The percentage rounds up, so a note of 7 out of 9 gives 77.8, shown as 78.
			pointsText = mLangUtils.getString(R.string.evaluation_points_format_same_line, NumberUtils.formatDouble(work.getNote()), NumberUtils.formatDouble(work.getNoteMax()), resPercent);
		}
		return pointsText;
	}

	@Override
	public void onChartItemClick(EvaluationWork work) {
		mResultLayout.setVisibility(View.VISIBLE);
		mDescriptionText.setText(work.getDescription());
		// The average's percentage rounds to the nearest value instead of up: an average of 6.54
		// out of 10 gives 65, while getNote would show 66.
		int resPercentAverage = (int) Math.round(work.getAverage() * 100 / work.getNoteMax());
		mPointsText.setText(getNote(work));
		// Work with an empty state shows a blank average.
		mAverageText.setText(work.getState().isEmpty() ? "" : mLangUtils.getString(R.string.evaluation_points_format_same_line, NumberUtils.formatDouble(work.getAverage()), NumberUtils.formatDouble(work.getNoteMax()), resPercentAverage));
		// if the user don't want us to show the average, hide the textviews
		if (!mShowAverage) {
			// These views are only ever hidden here, so with the preference on they keep whatever
			// visibility the layout gives them.
			mAverageText.setVisibility(View.GONE);
			mAverageHeaderText.setVisibility(View.GONE);
		}
		int textColor;
		// Work with an empty state is gray; otherwise it is green when the note is at or above the
		// average (a tie counts as green), and orange below it.
		if (work.getState().isEmpty()) {
			textColor = R.color.chart_gray;
		} else {
			if (work.getNote() >= work.getAverage()) {
				textColor = R.color.chart_green;
			} else {
				textColor = R.color.chart_orange;
			}
		}
		mPointsText.setTextColor(getResources().getColor(textColor));
	}

	@Override
	public void onChartNothingClick() {
		// INVISIBLE keeps the panel's layout space, unlike GONE.
		mResultLayout.setVisibility(View.INVISIBLE);
	}
}
